/*
 * Lays out one scrolling list of up to three sections in a fixed order: TV channels, movies and
 * series. getItemViewType maps a position to one of six view types (100 to 105).
 * onCreateViewHolder inflates the matching layout and sets that type as the view's id, and the
 * holder constructor reads the id to find only the views that layout has. onBindViewHolder turns
 * the position back into an index in the section's list and loads the item's image with Glide.
 * setData replaces all three lists together, and a tap on an item row hands the item and a section
 * code to the click listener.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.util.glide.GlideOptions;

import java.util.List;

public class MainContentAdapter extends RecyclerView.Adapter<MainContentAdapter.MainViewHolder> {
    /**
     * Used only to check whether the screen is finishing before an image load is started.
     */
    private Activity activity;
    private List<Channel> channels;
    private List<Movie> movies;
    private List<Series> series;
    /**
     * Must be set before the first tap on an item row, because the tap handlers call it directly.
     */
    private TypedPositionListener clickListener;

    public MainContentAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public MainContentAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type picks a layout, and the three header types share the text layout. Setting
        // the id to the view type is what tells MainViewHolder which views to find, so a new type
        // needs a case here and in the holder's switch.
        View v = null;
        switch (viewType) {
            case 100:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
                v.setId(100);
                break;
            case 101:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_channels, parent, false);
                v.setId(101);
                break;
            case 102:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
                v.setId(102);
                break;
            case 103:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_movies_full_screen, parent, false);
                v.setId(103);
                break;
            case 104:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
                v.setId(104);
                break;
            case 105:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_series, parent, false);
                v.setId(105);
                break;
        }
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MainContentAdapter.MainViewHolder holder, int position) {
        // Crops to fill the view first and then rounds the corners by 16 pixels, so the rounding
        // applies to the cropped image; only the movie and series requests apply these options.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(16));
        // A new cross-fade factory is built on every bind and shared by whichever image request
        // this row starts.
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory fadeFactory = builder.build();
        switch (holder.getItemViewType()) {
            case 100:
                holder.textView.setText("TV Channel");
                // The header row stays in the list even when its section is empty; hiding its text
                // with GONE is what keeps it from showing.
                if (channels != null && channels.size() > 0)
                    holder.textView.setVisibility(View.VISIBLE);
                else holder.textView.setVisibility(View.GONE);

                break;
            case 101:
                // Channel rows start right after the channel header at position 0, so position 1
                // is channel 0.
                final Channel channel = channels.get(position - 1);

                // No image load is started while the activity is finishing; the row then keeps
                // whatever its image view already shows.
                if (!activity.isFinishing()) {
                    GlideApp.with(holder.itemView)
                            .asBitmap()
                            .transition(BitmapTransitionOptions.withCrossFade(fadeFactory))
                            .load(channel.getLogo())
                            .apply(GlideOptions.defaultOptions())
                            .error(R.drawable.ic_broken_image)
                            .listener(new RequestListener<Bitmap>() {
                                // Both callbacks only hide the spinner and return false, so Glide
                                // still puts the loaded bitmap, or the broken-image drawable on
                                // failure, into the target.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    holder.channelProgress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.channelProgress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(holder.channelLogo);

                }

                // The click passes the bound channel object with code 5000. The lambda is replaced
                // on each bind, so a reused holder never reports an item it showed earlier.
                holder.itemView.setOnClickListener(view -> clickListener.onTypedPosition(channel, 5000));

                break;
            case 102:
                holder.textView.setText("Movies");

                if (movies != null && movies.size() > 0)
                    holder.textView.setVisibility(View.VISIBLE);
                else holder.textView.setVisibility(View.GONE);
                break;
            case 103:
                // Movie rows follow the channel header, the channels and the movie header.
                // Example: with 2 channels the movie header is at 3, so position 4 gives index 4 -
                // 2 - 2 = 0.
                int index = channels != null ? position - channels.size() - 2 : position - 2;
                final Movie movie = movies.get(index);

                if (!activity.isFinishing()) {

                    GlideApp.with(holder.itemView)
                            .applyOptions(requestOptions)
                            .asBitmap()
                            .transition(BitmapTransitionOptions.withCrossFade(fadeFactory))
                            .load(movie.getLogo())
                            .apply(GlideOptions.defaultOptions())
                            .error(R.drawable.ic_broken_image)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    holder.movieProgress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.movieProgress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(holder.movieImage);

                }

                holder.movieName.setText(movie.getName());
                // The rating icon is hidden on every movie row in this list.
                holder.rateIcon.setVisibility(View.GONE);

                // Movie taps report the bound movie with code 5001.
                holder.itemView.setOnClickListener(view -> clickListener.onTypedPosition(movie, 5001));

                break;
            case 104:
                holder.textView.setText("Series");

                if (series != null && series.size() > 0)
                    holder.textView.setVisibility(View.VISIBLE);
                else holder.textView.setVisibility(View.GONE);
                break;
            case 105:
                int index1;

                // Skip the channel and movie items and the three header rows
                if (channels != null && movies != null) {
                    // Example: with 2 channels and 3 movies the series header sits at position 7
                    // and the first series at 8, which gives 8 - 2 - 3 - 3 = 0.
                    index1 = position - channels.size() - movies.size() - 3;
                } else if (channels != null) {
                    index1 = position - channels.size() - 3;
                } else if (movies != null) {
                    index1 = position - movies.size() - 3;
                } else
                    index1 = position - 3;

                // The local name shadows the field, so the list is reached through this.series.
                final Series series = this.series.get(index1);

                if (!activity.isFinishing()) {

                    GlideApp.with(holder.itemView)
                            .applyOptions(requestOptions)
                            .asBitmap()
                            .transition(BitmapTransitionOptions.withCrossFade(fadeFactory))
                            .load(series.getLogo())
                            .apply(GlideOptions.defaultOptions())
                            .error(R.drawable.ic_broken_image)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    holder.seriesProgress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.seriesProgress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(holder.seriesLogo);

                }

                holder.seriesName.setText(series.getName());

                // Series taps report the bound series with code 5002, the same code SeriesAdapter
                // sends.
                holder.itemView.setOnClickListener(view -> clickListener.onTypedPosition(series, 5002));
                break;
        }

    }

    /**
     * Lists are stored as given. If any of them is null, getItemCount() reports zero rows.
     */
    public void setData(List<Channel> channels, List<Movie> movies, List<Series> series) {
        this.channels = channels;
        this.movies = movies;
        this.series = series;
        // Every row is redrawn because a change in any one list shifts the positions of every
        // section after it.
        notifyDataSetChanged();
    }

    public void setClickListener(TypedPositionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // The row count is the items of all three lists plus one header per section. Example: 2
        // channels, 3 movies and 1 series give 2 + 3 + 1 + 3 = 9 rows. With all three lists empty
        // the count is zero, so no lone headers appear.
        if (channels != null && movies != null && series != null)
            if (channels.size() > 0 || movies.size() > 0 || series.size() > 0)
                return channels.size() + movies.size() + series.size() + 3;
        return 0;
    }

    // Each section is a header row followed by its items: channels, movies, then series.
    @Override
    public int getItemViewType(int position) {

        // The branches cover each of the eight patterns of null lists. A null list drops its whole
        // section, header included, and the later sections move up. Any position outside the
        // ranges throws.
        if (channels == null && movies == null && series == null) {
            // With no lists at all, positions 0, 1 and 2 are the three headers.
            if (position == 0)
                return 100;
            else if (position == 1)
                return 102;
            else if (position == 2)
                return 104;
            throw new IllegalArgumentException("No such case found");
        } else if (channels != null && movies == null && series == null) {

            // Only channels are set: the header is at 0 and one row per channel follows, so with 2
            // channels positions 1 and 2 are channels.
            if (position == 0) {
                return 100;
            } else if (position >= 1 && channels.size() >= position) {
                return 101;
            }

            throw new IllegalArgumentException("No such case found");

        } else if (channels == null && movies != null && series == null) {

            if (position == 0) {
                return 102;
            } else if (position >= 1 && movies.size() >= position) {
                return 103;
            }

            throw new IllegalArgumentException("No such case found");

        } else if (channels == null && movies == null && series != null) {
            if (position == 0) {
                return 104;
            } else if (position >= 1 && series.size() >= position) {
                return 105;
            }

            throw new IllegalArgumentException("No such case found");

        } else if (channels == null) {
            if (position == 0) {
                return 102;
            } else if (position >= 1 && movies.size() >= position) {
                return 103;
            } else if (position == movies.size() + 1) {
                return 104;
            } else if (position >= movies.size() + 2 && movies.size() + series.size() + 1 >= position) {
                return 105;
            }
            throw new IllegalArgumentException("No such case found");
        } else if (movies == null) {
            // Movies are null, so the series header comes right after the last channel, at channel
            // count + 1.
            if (position == 0) {
                return 100;
            } else if (position >= 1 && channels.size() >= position) {
                return 101;
            } else if (position == channels.size() + 1) {
                return 104;
            } else if (position >= channels.size() + 2 && channels.size() + series.size() + 1 >= position) {
                return 105;
            }
            throw new IllegalArgumentException("No such case found");
        } else if (series == null) {
            // Series are null, so the list ends with the movie section after the channels.
            if (position == 0) {
                return 100;
            } else if (position >= 1 && channels.size() >= position) {
                return 101;
            } else if (position == channels.size() + 1) {
                return 102;
            } else if (position >= channels.size() + 2 && channels.size() + movies.size() + 1 >= position) {
                return 103;
            }
            throw new IllegalArgumentException("No such case found");
        }

        // All three lists are set. Example with 2 channels, 3 movies and 1 series: 0 is the
        // channel header, 1 and 2 are channels, 3 is the movie header, 4 to 6 are movies, 7 is the
        // series header and 8 is the series row.
        if (position == 0) {
            return 100;
        } else if (position >= 1 && channels.size() >= position) {
            return 101;
        } else if (position == channels.size() + 1) {
            return 102;
        } else if (position >= channels.size() + 2 && channels.size() + movies.size() + 1 >= position) {
            return 103;
        } else if (position == channels.size() + movies.size() + 2) {
            return 104;
        } else if (position >= channels.size() + movies.size() + 3 && channels.size() + movies.size() + series.size() + 3 >= position) {
            return 105;
        }

        // Any position past the series range, or a negative one, ends here.
        throw new IllegalArgumentException("No such case found");
    }

    /**
     * One holder class serves all six view types. Only the fields for its own layout are looked
     * up, and the rest stay null.
     */
    static class MainViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView movieName;
        ImageView movieImage;
        ImageView channelLogo;
        ProgressBar movieProgress;
        ProgressBar channelProgress;
        ProgressBar seriesProgress;
        ImageView rateIcon;
        TextView seriesName;
        ImageView seriesLogo;

        public MainViewHolder(View itemView) {
            super(itemView);

            // The id was set to the view type in onCreateViewHolder, so it tells which layout's
            // views exist here.
            switch (itemView.getId()) {
                case 100:
                case 102:
                case 104:

                    textView = itemView.findViewById(R.id.text_view_list_of_text);
                    break;

                case 101:
                    channelLogo = itemView.findViewById(R.id.image_view_channels_logo);
                    channelProgress = itemView.findViewById(R.id.progress_bar_channel_image_loader);
                    break;

                case 103:
                    movieImage = itemView.findViewById(R.id.image_view_movie_image);
                    movieName = itemView.findViewById(R.id.text_view_movie_name);
                    movieProgress = itemView.findViewById(R.id.progress_bar_movie_image_loader);
                    rateIcon = itemView.findViewById(R.id.image_view_rate);
                    break;

                case 105:
                    seriesLogo = itemView.findViewById(R.id.image_view_series_logo);
                    seriesName = itemView.findViewById(R.id.text_view_series_name);
                    seriesProgress = itemView.findViewById(R.id.progress_bar_series_image_loader);
                    break;
            }

        }
    }
}
