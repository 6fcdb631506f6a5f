/*
 * Fragment that shows a horizontal list of channels taken from the ChannelsDataSource in its
 * "related_channel" argument. It reports to its host, which must implement RelatedChannelListener,
 * each tapped channel and, on API 23 and later, each scroll of the list.
 */
package com.miroro.FastTvLitePlus.fragment.player;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.adapter.SuggestedChannelsAdapter;
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ChannelsDataSource;

public class RelatedChannel extends Fragment implements TypedPositionListener<Channel> {
    private RelatedChannelListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (RelatedChannelListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnTitleClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related_category, container, false);
        // Starts with an adapter built on a null list; it is replaced only when the argument
        // bundle holds a data source.
        SuggestedChannelsAdapter adapter = new SuggestedChannelsAdapter(getActivity(), null);
        adapter.setListener(this);
        if (getArguments() != null) {

            ChannelsDataSource dataSource = getArguments().getParcelable("related_channel");
            if (dataSource != null) {
                adapter = new SuggestedChannelsAdapter(getActivity(), dataSource.getChannels());
            }
        }
        // Set again because the adapter may have been replaced above, and the new instance has no
        // listener yet.
        adapter.setListener(this);
        RecyclerView channelList = view.findViewById(R.id.suggested_channels);
        channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Declares that the list's size does not change with adapter contents, so item changes do
        // not force a relayout of the RecyclerView itself.
        channelList.setHasFixedSize(true);
        channelList.setAdapter(adapter);

        // View.setOnScrollChangeListener exists only from API 23, so older devices never send
        // onScrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            channelList.setOnScrollChangeListener(
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> listener.onScrolled());
        }

        return view;
    }

    @Override
    public void onTypedPosition(Channel data, int position) {
        listener.onChannelSelected(data);
    }

    public interface RelatedChannelListener {
        void onScrolled();

        void onChannelSelected(Channel channel);
    }
}
