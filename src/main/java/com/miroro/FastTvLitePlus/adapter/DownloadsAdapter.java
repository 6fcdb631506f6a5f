/*
 * Lists downloaded Movie2 entries in a drag-and-swipe RecyclerView, and a drag starts from the
 * logo image. Rows bind from the items field, which only updateItems sets, so no row is filled
 * before the first updateItems call, even though the constructor hands initialItems to the base
 * class. updateItems diffs the base class's current data set against the new list with
 * ListDiffCallback, swaps the data set, then dispatches the changes. Rows whose file no longer
 * exists on disk are hidden. Taps on a row or on its delete button go to the
 * DownloadActionListener.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter;
import com.miroro.FastTvLitePlus.GlideApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.diff.ListDiffCallback;
import com.miroro.FastTvLitePlus.database.Movie2;
import com.miroro.FastTvLitePlus.util.glide.GlideOptions;

import java.io.File;
import java.util.List;

public class DownloadsAdapter extends DragDropSwipeAdapter<Movie2, DownloadsAdapter.DownloadViewHolder> {

    /**
     * Follows the base class data set after each updateItems; null before the first call.
     */
    private List<Movie2> items;

    private DownloadActionListener listener;

    public DownloadsAdapter(List<? extends Movie2> initialItems, DownloadActionListener listener) {
        super(initialItems);
        this.listener = listener;
    }

    @Override
    protected DownloadViewHolder getViewHolder(View view) {
        return new DownloadViewHolder(view);
    }


    @Override
    protected View getViewToTouchToStartDraggingItem(Movie2 item, DownloadViewHolder holder, int position) {
        // Touching the logo is what starts a drag of this row.
        return holder.logoView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(Movie2 item, DownloadViewHolder holder, int position) {
        if (items == null) return;
        // The row is read from items by position; the item parameter passed in by the base class
        // is not used.
        Movie2 movie = items.get(position);
        File file = new File(movie.getFilePath());
        // Existence is checked on every bind, so a file removed elsewhere hides its row at the
        // next rebind while the row still counts toward the item total.
        if (!file.exists()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // A recycled holder may have been hidden for a missing file
        holder.itemView.setVisibility(View.VISIBLE);
        // The name text comes from getImage, the length from getSubtitle, the size from getUrl and
        // the logo source from getName.
        holder.nameView.setText(movie.getImage());
        holder.lengthView.setText("Length: " + movie.getSubtitle());
        holder.sizeView.setText("Size: " + movie.getUrl());
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory cacheOptions = builder.build();
        GlideApp.with(holder.itemView)
                .asBitmap()
                .transition(BitmapTransitionOptions.withCrossFade(cacheOptions))
                .load(movie.getName())
                .apply(GlideOptions.defaultOptions())
                .error(R.drawable.ic_broken_image)
                .into(holder.logoView);

        holder.itemView.setOnClickListener(v -> listener.onItemClick(movie));
        holder.deleteButton.setOnClickListener(v -> listener.onDeleteClick(movie));
    }


    public void updateItems(List<Movie2> newItems) {
        this.items = newItems;
        // The diff must be computed before setDataSet, while getDataSet still returns the old
        // list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ListDiffCallback<>(getDataSet(), newItems)
        );
        setDataSet(newItems);
        // Dispatching after the swap sends item-level change events instead of a full refresh.
        diffResult.dispatchUpdatesTo(this);
    }


    static class DownloadViewHolder extends DragDropSwipeAdapter.ViewHolder {
        TextView nameView;
        TextView lengthView;
        TextView sizeView;
        ImageView logoView;
        ImageView deleteButton;

        public DownloadViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.image_view_movie_logo_download);
            nameView = view.findViewById(R.id.text_view_movie_name_download);
            lengthView = view.findViewById(R.id.text_view_movie_length_download);
            sizeView = view.findViewById(R.id.text_view_movie_size_download);
            deleteButton = view.findViewById(R.id.delete_button);
        }
    }

    public interface DownloadActionListener {
        void onItemClick(Movie2 movie);
        void onDeleteClick(Movie2 movie);
    }
}
