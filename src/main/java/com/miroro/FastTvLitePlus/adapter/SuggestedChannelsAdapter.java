/*
 * Shows a fixed list of channels as logo tiles, slides each new tile in the first time it is bound
 * while scrolling forward, and reports taps to a listener. The list comes only from the
 * constructor, and no method replaces it. Each bind starts a Glide load of the channel's full logo
 * that hides the tile's spinner when it finishes. A tap passes the channel at the current adapter
 * position with code 0.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miroro.FastTvLitePlus.GlideApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.util.glide.GlideOptions;

import java.util.List;

public class SuggestedChannelsAdapter
        extends RecyclerView.Adapter<SuggestedChannelsAdapter.SuggestedViewHolder> {

    private TypedPositionListener<Channel> listener;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    private Activity activity;
    private List<Channel> channels;

    public SuggestedChannelsAdapter(Activity activity, List<Channel> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    private void animateView(View viewToAnimate) {
        // Loads the slide-in animation again for each view it starts on.
        Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.slide_right_transaction_fade_in);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public SuggestedChannelsAdapter.SuggestedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_suggested_channels, parent, false);
        return new SuggestedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SuggestedViewHolder holder, int position) {
        final Channel channel = channels.get(position);

        // No load starts while the activity is finishing. Unlike the other adapters, no cross-fade
        // and no crop-and-round options are applied here.
        if (!activity.isFinishing()) {
            GlideApp.with(holder.itemView)
                    .asBitmap()
                    .load(channel.getFullLogo())
                    .apply(GlideOptions.defaultOptions())
                    .error(R.drawable.ic_broken_image)
                    .listener(new RequestListener<Bitmap>() {
                        // Returning false lets Glide still set the bitmap or the error drawable on
                        // the logo.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.logo);
        }

        // Only positions past the highest one animated so far slide in, so scrolling back replays
        // nothing. Example: binding 0, 1 and 2 animates each and leaves the marker at 2; binding 1
        // again after scrolling back does not animate.
        if (lastAnimatedPosition < position) {
            animateView(holder.itemView);
            lastAnimatedPosition = position;
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return channels != null ? channels.size() : 0;
    }

    public void setListener(TypedPositionListener<Channel> listener) {
        this.listener = listener;
    }

    class SuggestedViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        ProgressBar progress;

        public SuggestedViewHolder(View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.image_view_channels_logo);
            progress = itemView.findViewById(R.id.progress_bar_channel_image_loader);
            ImageView logoTint = itemView.findViewById(R.id.image_view_channels_logo_tint);

            itemView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                // Drops a tap that arrives while the adapter has no position for this row, as
                // happens during a data change.
                if (p == RecyclerView.NO_POSITION) return;
                listener.onTypedPosition(channels.get(p), 0);
            });
        }
    }
}
