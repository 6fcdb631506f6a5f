/*
 * Shows movie posters with name, rating and a watch-progress bar, choosing a regular or
 * full-screen row layout. setMovies replaces the list and sets the layout mode, while updateMovies
 * replaces only the list, dispatching DiffUtil changes computed against the old one. Posters load
 * through Glide with center crop and rounded corners, and progress comes from the
 * "movie_continue_watch" preferences keyed by movie id. Clicks on a row pass the movie at the
 * bound position to the listener with the code 5001.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.miroro.FastTvLitePlus.GlideApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.diff.ListDiffCallback;
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.util.glide.GlideOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MovieViewHolder> {

    private Activity activity;
    private List<Movie> movies;
    private TypedPositionListener<Movie> clickListener;
    private SharedPreferences prefs;
    /**
     * Set only by setMovies and read by getItemViewType; a change reaches existing rows through
     * the notifyDataSetChanged in setMovies.
     */
    private boolean fullScreen;

    public MoviesAdapter(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("movie_continue_watch", Context.MODE_PRIVATE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        Movie movie = movies.get(position);
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory cacheOptions = builder.build();
        // Crops to fill first, then rounds the corners with a 16-pixel radius; rounding before the
        // crop would lose corners that the crop trims.
        RequestOptions transformOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));
        // Skips the poster request while the activity is finishing; the spinner and any recycled
        // poster stay as they were.
        if (!activity.isFinishing()) {
            GlideApp.with(holder.rootView)
                    .applyOptions(transformOptions)
                    .asBitmap()
                    .transition(BitmapTransitionOptions.withCrossFade(cacheOptions))
                    .load(movie.getLogo())
                    .apply(GlideOptions.defaultOptions())
                    .error(R.drawable.ic_broken_image)
                    .listener(new RequestListener<Bitmap>() {
                        // Both callbacks return false, so Glide still puts the error drawable or
                        // the bitmap into posterView after the spinner is hidden.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.posterProgress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            holder.posterProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.posterView);
        }
        holder.nameView.setText(movie.getName());
        // Concatenating with "" turns the rating into its string form.
        holder.ratingView.setText(movie.getRating() + "");
        // The lambda uses the position given to this bind call, not the holder's current adapter
        // position.
        holder.rootView.setOnClickListener(view -> clickListener.onTypedPosition(movies.get(position), 5001));

        // Progress is stored in milliseconds under the movie id and the finished flag under id +
        // "_is_finished"; missing values read as 0 and false.
        long progress = prefs.getLong(movie.getId(), 0);
        boolean isFinished = prefs.getBoolean(movie.getId() + "_is_finished", false);
        if (progress > 0) {
            // The bar counts whole minutes against the parsed duration, so getDuration must be an
            // integer string. Example: 2,700,000 ms is 45 minutes; with a duration of "90" the bar
            // is half full.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(progress);
            holder.progressBar.setMax(Integer.parseInt(movie.getDuration()));
            holder.progressBar.setProgress((int) minutes);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else if (isFinished) {
            // Without a saved position, a finished movie shows a full bar, 100 of 100.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(100);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.starRating.setVisibility(View.VISIBLE);
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 100:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_movies, parent, false);
                // The root's id is set to the view type, but MovieViewHolder looks up the same
                // view ids in either layout and does not read it.
                view.setId(100);
                break;
            case 101:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_movies_full_screen, parent, false);
                view.setId(101);
                break;
        }
        return new MovieViewHolder(view);
    }

    public void setMovies(List<Movie> movies, boolean fullScreen) {
        this.movies = movies;
        this.fullScreen = fullScreen;
        notifyDataSetChanged();
    }

    public void setClickListener(TypedPositionListener<Movie> clickListener) {
        this.clickListener = clickListener;
    }

    public void updateMovies(List<Movie> newMovies) {
        // The diff must be computed before movies is replaced, because ListDiffCallback is given
        // the old list together with newMovies.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ListDiffCallback<>(movies, newMovies)
        );
        // newMovies is copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        movies = new ArrayList<>();
        movies.addAll(newMovies);
        // The diff updates are dispatched first and notifyDataSetChanged then rebinds every row;
        // fullScreen keeps its value.
        diffResult.dispatchUpdatesTo(this);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return movies != null ? movies.size() : 0;
    }

    // 100: list_item_movies, 101: list_item_movies_full_screen
    @Override
    public int getItemViewType(int position) {
        // fullScreen true selects type 101, list_item_movies_full_screen. False selects 100.
        return fullScreen ? 101 : 100;
    }

    /**
     * Static, so it holds only views and no reference to the adapter; rootView is the inflated row
     * itself.
     */
    static class MovieViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView posterView;
        ProgressBar posterProgress;
        ProgressBar progressBar;
        TextView nameView;
        TextView ratingView;
        LinearLayout starRating;

        public MovieViewHolder(View view) {
            super(view);
            posterView = view.findViewById(R.id.image_view_movie_image);
            posterProgress = view.findViewById(R.id.progress_bar_movie_image_loader);
            progressBar = view.findViewById(R.id.progress_bar_movie_continue_watch);
            nameView = view.findViewById(R.id.text_view_movie_name);
            ratingView = view.findViewById(R.id.text_view_rating);
            starRating = view.findViewById(R.id.linear_layout_movie_star_rate);
            rootView = view;
        }
    }
}
