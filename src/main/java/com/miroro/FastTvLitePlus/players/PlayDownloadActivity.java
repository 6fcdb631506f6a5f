package com.miroro.FastTvLitePlus.players;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.BaseActivity;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.database.Movie2;

import java.io.File;

/**
 * Plays a downloaded movie from its local file (extra "downloaded_movie": the stored download, a
 * Movie2 as JSON, as the Downloads list hands it on through the movie screen), which the movie
 * screen opens instead of the streaming player when the device is offline: the player view with
 * its own controls, without ads, subtitles or reports.
 */
public class PlayDownloadActivity extends BaseActivity {
    private String path;
    private ExoPlayer player;
    private PlayerView playerView;
    private long position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        String download = getIntent().getStringExtra("downloaded_movie");
        path = download == null ? null : new Gson().fromJson(download, Movie2.class).getFilePath();
        if (path == null) {
            finish();
            return;
        }
        playerView = findViewById(R.id.exo_player_view);
        playerView.setUseController(true);
        findViewById(R.id.frame_layout_player_root_controller).setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (path == null) return;
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                findViewById(R.id.root_player).setVisibility(View.GONE);
                findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
            }
        });
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))), position);
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            position = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }
}
