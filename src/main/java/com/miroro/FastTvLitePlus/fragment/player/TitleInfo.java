/*
 * Fragment that shows a back button and a title and tells its host, which must implement
 * TitleInfoListener, when back is tapped. The title comes from the "title_key" argument when the
 * view is created and can be changed later through setTitle.
 */
package com.miroro.FastTvLitePlus.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miroro.FastTvLitePlus.R;

public class TitleInfo extends Fragment implements View.OnClickListener {
    private TitleInfoListener listener;
    private TextView titleView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (TitleInfoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnTitleClickListener");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered, so any other id reaching here throws
        // IllegalArgumentException.
        int id = view.getId();
        switch (id) {
            case R.id.image_view_back_button:
                // The host receives the clicked view's id, which is always the back button id
                // here.
                listener.onBackClicked(view.getId());
                break;
            default:
                throw new IllegalArgumentException("no such case found for id " + id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_title_info, container, false);
        ImageView backButton = view.findViewById(R.id.image_view_back_button);
        backButton.setOnClickListener(this);
        titleView = view.findViewById(R.id.text_view_movie_title);
        if (getArguments() != null) {
            String title = getArguments().getString("title_key");
            titleView.setText(title);
        }
        return view;
    }

    /**
     * A null title is ignored. So is a call before onCreateView, because the view is not yet
     * found; a title known that early has to go in through the "title_key" argument.
     */
    public void setTitle(String title) {
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
    }

    public interface TitleInfoListener {
        void onBackClicked(int resourceId);
    }
}
