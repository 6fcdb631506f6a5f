/*
 * Downloads screen that lists stored movie rows from ListViewModel in a DownloadsAdapter and
 * reacts to the adapter's delete and item-click callbacks. The observer set up in onCreate keeps
 * the latest list in downloadedMovies and pushes it to the adapter. It also toggles an empty-state
 * text based on whether any row's file is on disk. A delete asks for confirmation in a dialog,
 * removes the row on a background thread and then deletes its file. A click opens
 * MovieDetailActivity with the stored movie. The adapter and view model must exist before the
 * observer first fires, which onCreate's order ensures.
 */
package com.miroro.FastTvLitePlus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.adapter.DownloadsAdapter;
import com.miroro.FastTvLitePlus.database.Movie2;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.util.AppUtils;
import com.miroro.FastTvLitePlus.util.ScreenHelper;
import com.miroro.FastTvLitePlus.viewmodel.ListViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class DownloadActivity extends AppCompatActivity implements DownloadsAdapter.DownloadActionListener {
    private static final String TAG = DownloadActivity.class.getSimpleName();
    /**
     * Last list delivered by the observer; null until it first fires, and used by the dialog's
     * cancel button to redraw the adapter.
     */
    private List<Movie2> downloadedMovies;
    private DownloadsAdapter adapter;
    private Dialog deleteDialog;
    private ListViewModel viewModel;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar_more_tab);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The back arrow is shown only while a network is connected; offline, only the title
            // is set.
            if (AppUtils.isNetworkConnected(this)) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            actionBar.setTitle("Downloads");
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDeleteDialog(Movie2 item) {
        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.dialog_delete_download_movie);
        Objects.requireNonNull(deleteDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back press nor an outside touch closes the dialog, so it ends only through one
        // of its two buttons.
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);

        int screenWidth = new ScreenHelper(this).getScreenWidth();
        // The dialog width is the screen width passed through ScreenHelper's scaling, with height
        // fitted to content.
        int width = new ScreenHelper(this).scaleDimension(screenWidth);
        deleteDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) deleteDialog.findViewById(R.id.text_view_movie_name_to_delete))
                .setText(
                        Html.fromHtml(
                                "Are you sure you want to delete " +
                                        "<b>" + item.getImage() + "</b>"));

        MaterialButton cancel = deleteDialog.findViewById(R.id.material_button_cancel_delete);
        cancel.setOnClickListener(v -> {
            // Redraws the adapter from the last observed list before closing.
            adapter.updateItems(downloadedMovies);
            deleteDialog.dismiss();
            deleteDialog = null;
        });

        MaterialButton deleteMovie = deleteDialog.findViewById(R.id.material_button_delete_movie);
        deleteMovie.setOnClickListener(v -> {
            // The row is deleted on a new thread rather than the main thread; the dialog closes at
            // once without waiting for it.
            new Thread(() -> {
                long deletedMovie = viewModel.delete(item);
                // The file at the row's path is removed only when delete reports a count above
                // zero; no adapter update is made here, so the list changes only when the observer
                // receives new data.
                if (deletedMovie > 0) {
                    Timber.tag(TAG).d("Movie deleted successfully");
                    AppUtils.deleteMovieFile(item.getFilePath());
                } else {
                    Timber.tag(TAG).d("Failed to delete movie");
                }
            }).start();

            deleteDialog.dismiss();
            deleteDialog = null;
        });

        deleteDialog.show();
    }

    private void setupRecyclerView() {
        // Starts with an empty list; real rows arrive from the observer in onCreate.
        adapter = new DownloadsAdapter(new ArrayList<>(), this);

        DragDropSwipeRecyclerView recyclerView = findViewById(R.id.recycler_view_download_movie);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        // All four drag and swipe directions are turned off, so rows can't be moved or swiped
        // away.
        recyclerView.disableDragDirection(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.UP);
        recyclerView.disableDragDirection(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.DOWN);
        recyclerView.disableSwipeDirection(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.RIGHT);
        recyclerView.disableSwipeDirection(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.LEFT);
    }

    @Override
    public void onDeleteClick(Movie2 item) {
        showDeleteDialog(item);
    }

    @Override
    public void onItemClick(Movie2 item) {
        Intent intent = new Intent(this, MovieDetailActivity.class);
        // The movie is rebuilt from the JSON stored in the row and passed as a Parcelable, while
        // the whole row is sent again as JSON alongside the is_download flag.
        Movie movie = new Gson().fromJson(item.getMovie(), Movie.class);
        intent.putExtra("movie", (Parcelable) movie);
        intent.putExtra("is_download", true);
        intent.putExtra("downloaded_movie", new Gson().toJson(item));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        setupToolbar();

        setupRecyclerView();

        TextView description = findViewById(R.id.text_view_download_description);
        // The view model is assigned before observing so the dialog's delete button can use it.
        viewModel = new ViewModelProvider(this).get(ListViewModel.class);
        viewModel.getAll().observe(this, downloaded -> {
            Timber.tag(TAG).d("Downloaded movie size: %s", downloaded.size());
            try {
                downloadedMovies = downloaded;
                adapter.updateItems(downloaded);
                // For example, two rows whose files are both missing from disk leave fileExists
                // false and show the text even though the adapter lists two rows.
                boolean fileExists = false;
                for (Movie2 item : downloaded) {
                    if (new File(item.getFilePath()).exists()) {
                        fileExists = true;
                        break;
                    }
                }

                // Show the empty-state text when no downloaded file is present on disk
                // and hide it again once one is.
                if (downloaded.size() <= 0 || !fileExists) {
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
