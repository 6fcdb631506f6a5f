package com.miroro.FastTvLitePlus.players;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.miroro.FastTvLitePlus.BaseActivity;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.fragment.player.Brightness;
import com.miroro.FastTvLitePlus.fragment.player.PlayerController;
import com.miroro.FastTvLitePlus.fragment.player.TitleInfo;

import java.io.File;
import java.util.Locale;

/**
 * Plays a downloaded movie from its local file (extra "downloaded_movie", a path), which the movie
 * screen opens instead of the streaming player when the device is offline. It has the streaming
 * players' overlay (title and back, play/pause and 15 s skips, the tap that shows or hides them)
 * and seek bar, without ads, subtitles or reports.
 */
public class PlayDownloadActivity extends BaseActivity implements TitleInfo.TitleInfoListener,
        PlayerController.PlayerControlListener, Brightness.BrightnessCallback, SeekBar.OnSeekBarChangeListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private ExoPlayer player;
    private PlayerView playerView;
    private PlayerController playerController;
    private View controls;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView endTimeText;
    private boolean playWhenReady;
    private long position;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            if (player == null || player.getDuration() <= 0) return;
            seekBar.setMax((int) (player.getDuration() / 1000));
            endTimeText.setText(formatTime(player.getDuration() / 1000));
            seekBar.setProgress((int) (player.getCurrentPosition() / 1000));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        path = getIntent().getStringExtra("downloaded_movie");
        if (path == null) {
            finish();
            return;
        }
        playerView = findViewById(R.id.exo_player_view);
        playerView.setUseController(false);
        controls = findViewById(R.id.frame_layout_player_root_controller);
        findViewById(R.id.image_view_subtitle).setVisibility(View.GONE);
        seekBar = findViewById(R.id.seek_bar_video);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeText = findViewById(R.id.text_view_video_current_time);
        endTimeText = findViewById(R.id.text_view_video_end_time);

        TitleInfo titleInfo = new TitleInfo();
        Bundle titleArgs = new Bundle();
        titleArgs.putString("title_key", new File(path).getName());
        titleInfo.setArguments(titleArgs);
        playerController = new PlayerController();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_brightness, new Brightness())
                .add(R.id.fragment_title_info, titleInfo)
                .add(R.id.fragment_player_controller, playerController)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (path == null) return;
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                playerController.updateBufferingState(state);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                findViewById(R.id.root_player).setVisibility(View.GONE);
                findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
            }
        });
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))), position);
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
        handler.post(progressTicker);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(progressTicker);
        if (player != null) {
            position = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    private static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        currentTimeText.setText(formatTime(progress));
        if (fromUser && player != null) player.seekTo(progress * 1000L);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onPlayPauseToggled(boolean state) {
        playWhenReady = state;
        if (player != null) player.setPlayWhenReady(state);
    }

    @Override
    public void onSkipNext() {
        if (player != null) player.seekTo(player.getCurrentPosition() + 15000);
    }

    @Override
    public void onSkipPrevious() {
        if (player != null) player.seekTo(Math.max(0, player.getCurrentPosition() - 15000));
    }

    @Override
    public void onTapConfirmed() {
        controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onBackClicked(int resourceId) {
        finish();
    }
}
