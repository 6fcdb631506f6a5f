/*
 * Lists episode names and, under each, a watch-progress bar read from the "series_continue_watch"
 * preferences, keyed by episode id. A saved position above zero shows a partial bar, a finished
 * flag alone shows a full bar, and otherwise the bar is hidden. Clicks pass the episode at the
 * holder's current adapter position to the listener.
 */
package com.miroro.FastTvLitePlus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.dialog.TypedPositionListener;
import com.miroro.FastTvLitePlus.model.Episodes;

import java.util.List;

public class EpisodesAdapter extends RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder> {

    private List<Episodes> episodes;
    private TypedPositionListener<Episodes> clickListener;
    private SharedPreferences prefs;

    public EpisodesAdapter(Activity activity) {
        this.prefs = activity.getSharedPreferences("series_continue_watch", Context.MODE_PRIVATE);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_episodes, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        Episodes episode = episodes.get(position);
        holder.nameView.setText(episode.getName());
        // Three keys per episode: the id holds the saved position, id + "_duration" the length and
        // id + "_is_finished" the finished flag; missing values read as 0 or false.
        long progress = prefs.getLong(episode.getId(), 0);
        boolean isFinished = prefs.getBoolean(episode.getId() + "_is_finished", false);

        // A saved position wins over the finished flag. Example: position 600000 with duration
        // 1200000 shows a half-full bar; both longs are cast to int first.
        if (progress > 0) {
            long duration = prefs.getLong(episode.getId() + "_duration", 0);
            holder.progressBar.setMax((int) duration);
            holder.progressBar.setProgress((int) progress);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else if (isFinished) {
            // A finished episode without a saved position gets a full bar, 100 of 100.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(100);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // GONE also clears a bar left visible on a recycled row.
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    public void setEpisodes(List<Episodes> episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    public void setClickListener(TypedPositionListener<Episodes> clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        return episodes != null ? episodes.size() : 0;
    }


    class EpisodeViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView nameView;

        public EpisodeViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text_view_episode);
            progressBar = view.findViewById(R.id.progress_bar_series_continue_watch);
            view.setOnClickListener(clicked -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                // The second argument is always 0 for episodes; clickListener must be set before
                // the first click.
                clickListener.onTypedPosition(episodes.get(adapterPosition), 0);
            });
        }
    }
}
