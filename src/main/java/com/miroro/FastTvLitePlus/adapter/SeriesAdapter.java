/*
 * Shows a list of Series as rows with a cropped, rounded logo, the name and the rating, and
 * reports taps on a row to a listener. setSeries replaces the list and redraws all rows. Each bind
 * starts a Glide load that hides the row's spinner once the image or its error drawable is set.
 * The tap handler looks the series up in the current list at tap time, so setListener must be
 * called before the first tap.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.miroro.FastTvLitePlus.GlideApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.util.glide.GlideOptions;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {

    /**
     * Held exactly as setSeries passes it in; a null list counts as empty.
     */
    private List<Series> seriesList;
    private Activity activity;
    private TypedPositionListener<Series> listener;

    public SeriesAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public SeriesAdapter.SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_series, parent, false);
        return new SeriesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SeriesAdapter.SeriesViewHolder holder, int position) {
        final Series series = seriesList.get(position);

        // Crops to fill first and then rounds the corners by 16 pixels; these options and the
        // cross-fade below are rebuilt on every bind.
        final RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(16));

        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory fadeFactory = builder.build();

        // No load starts while the activity is finishing; the logo view then keeps what it showed
        // before.
        if (!activity.isFinishing()) {
            GlideApp.with(holder.itemView)
                    .applyOptions(requestOptions)
                    .asBitmap()
                    .transition(BitmapTransitionOptions.withCrossFade(fadeFactory))
                    .load(series.getLogo())
                    .apply(GlideOptions.defaultOptions())
                    .error(R.drawable.ic_broken_image)
                    .listener(new RequestListener<Bitmap>() {
                        // Returning false from both callbacks lets Glide still set the bitmap or
                        // the broken-image drawable on the logo.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                         Target<Bitmap> target, boolean isFirstResource) {
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.logo);
        }

        holder.nameView.setText(series.getName());

        // Appending an empty string turns the rating into text whatever its type, so an int rating
        // is never read as a string resource id by setText.
        holder.ratingView.setText(series.getRating() + "");
        // Set on every bind so a reused row always shows the rating and the star row.
        holder.ratingView.setVisibility(View.VISIBLE);
        holder.starLayout.setVisibility(View.VISIBLE);
    }

    public void setListener(TypedPositionListener<Series> listener) {
        this.listener = listener;
    }

    /**
     * Every row is redrawn, because positions in the old list say nothing about the new one.
     */
    public void setSeries(List<Series> series) {
        this.seriesList = series;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return seriesList != null ? seriesList.size() : 0;
    }

    /**
     * Inner, not static, so the tap handler can read the adapter's current list and listener.
     */
    class SeriesViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        ProgressBar progress;
        TextView nameView;
        TextView ratingView;
        LinearLayout starLayout;

        public SeriesViewHolder(View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.image_view_series_logo);
            progress = itemView.findViewById(R.id.progress_bar_series_image_loader);
            nameView = itemView.findViewById(R.id.text_view_series_name);
            ratingView = itemView.findViewById(R.id.text_view_rating);
            starLayout = itemView.findViewById(R.id.linear_layout_series_star_rate);

            itemView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                // A tap during a layout change has no position and is dropped instead of reading
                // index -1.
                if (p == RecyclerView.NO_POSITION) return;
                // Code 5002 is the same code MainContentAdapter sends for its series rows.
                listener.onTypedPosition(seriesList.get(p), 5002);
            });

        }
    }
}
