/*
 * Shows channel logos in a list, loading each image with Glide and hiding the row's spinner once
 * the load ends either way. setChannels supplies the list and whether it is capped; unless
 * unlimited, at most the first nine channels are shown. Clicks resolve the channel from the
 * holder's current adapter position and pass it to the listener with a code that depends on the
 * fullScreen flag given at construction.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.miroro.FastTvLitePlus.GlideApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.util.glide.GlideOptions;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder> {

    private Activity activity;
    private List<Channel> channels;
    private boolean unlimited;
    /**
     * Fixed at construction; chooses 5 or 5000 as the second argument of each click callback.
     */
    private boolean fullScreen = false;
    private TypedPositionListener<Channel> clickListener;

    public ChannelsAdapter(Activity activity, boolean fullScreen) {
        this.activity = activity;
        this.fullScreen = fullScreen;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_channels, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        // A new cross-fade factory is built on every bind; with cross-fade enabled the previous
        // drawable fades out while the logo fades in.
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory cacheOptions = builder.build();
        Channel channel = channels.get(position);
        // Skips the image request while the activity is finishing, so a recycled row keeps its
        // previous image and spinner state.
        if (!activity.isFinishing()) {
            // The logo is loaded as a bitmap, with a half-size thumbnail shown first and
            // ic_broken_image used when the load fails.
            GlideApp.with(holder.itemView)
                    .asBitmap()
                    .transition(BitmapTransitionOptions.withCrossFade(cacheOptions))
                    .load(channel.getLogo())
                    .apply(GlideOptions.defaultOptions())
                    .error(R.drawable.ic_broken_image)
                    .thumbnail(0.5f)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still put the error drawable into
                            // logoView; the listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            // Returning false leaves the bitmap delivery to the target, so the
                            // logo is set as usual after the spinner is hidden.
                            return false;
                        }
                    }).into(holder.logoView);
        }
    }

    public void setChannels(List<Channel> channels, boolean unlimited) {
        this.channels = channels;
        // Read by getItemCount; the new cap takes effect through the notifyDataSetChanged call
        // below.
        this.unlimited = unlimited;
        notifyDataSetChanged();
    }

    public void setClickListener(TypedPositionListener<Channel> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Worked cases: 12 channels with unlimited false give 9 rows, 5 channels give 5, 12
        // channels with unlimited true give 12, and a null list gives 0. Only counted positions
        // are bound, so the cap hides the rest without copying the list.
        if (channels != null)
            if (channels.size() >= 9 && !unlimited)
                return 9;
            else
                return channels.size();
        else
            return 0;
    }


    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        ProgressBar progressBar;

        public ChannelViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.image_view_channels_logo);
            progressBar = view.findViewById(R.id.progress_bar_channel_image_loader);
            // The position from getAdapterPosition() indexes the current channels list at click time. clickListener
            // must be set before the first click.
            view.setOnClickListener(clicked -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                if (fullScreen) {
                    clickListener.onTypedPosition(channels.get(adapterPosition), 5);
                } else {
                    clickListener.onTypedPosition(channels.get(adapterPosition), 5000);
                }
            });
        }
    }
}
