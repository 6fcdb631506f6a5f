/*
 * Plays a movie, its trailer or a subtitled version with ExoPlayer, and mixes in three kinds of
 * campaign ads: an unskippable video ad before the movie, skippable video ads at fractions of the
 * running time, and pop-up image banners at other fractions. A mid-roll ad saves the movie
 * position and releases the main player. When the ad ends or is skipped, the ad player is released
 * and the main one is rebuilt at that position. A one-second progress ticker drives the seek bar,
 * counts watched seconds and fires the scheduled ads, while a second ticker drives the ad's skip
 * countdown. onStart checks the link and then plays a pending ad or the movie; onStop saves watch
 * hours and the resume point, releases both players and sends the collected ad events.
 */
package com.miroro.FastTvLitePlus.players;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.bannerads.view.PopUpBannerView;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.BaseActivity;
import com.miroro.FastTvLitePlus.PiningActivity;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.fragment.player.Brightness;
import com.miroro.FastTvLitePlus.fragment.player.PlayerController;
import com.miroro.FastTvLitePlus.fragment.player.TitleInfo;
import com.miroro.FastTvLitePlus.fragment.player.Volume;
import com.miroro.FastTvLitePlus.model.CheckVersion;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.MovieCategory;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.model.WatchHour;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.network.OkHttpClientFactory;
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder;
import com.miroro.FastTvLitePlus.newversion.campaign.AdPlacements;
import com.miroro.FastTvLitePlus.newversion.campaign.AdType;
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType;
import com.miroro.FastTvLitePlus.newversion.campaign.EventType;
import com.miroro.FastTvLitePlus.newversion.model.Campaign;
import com.miroro.FastTvLitePlus.newversion.model.Placement;
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent;
import com.miroro.FastTvLitePlus.util.AdLinkDialog;
import com.miroro.FastTvLitePlus.util.DeviceInfo;
import com.miroro.FastTvLitePlus.util.ScreenHelper;
import com.miroro.FastTvLitePlus.util.UrlChecker;

import es.dmoral.toasty.Toasty;

import app.fade.ClickHandler;
import app.fade.FadeInHandler;
import app.location.address.LocationAddress;
import app.location.storage.LocationAddressStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The activity implements the listeners for its own fragments, the main seek bar, the main player,
 * clicks, dialogs and API callbacks, so every control event arrives here.
 */
public class MoviePlayerActivity extends BaseActivity
        implements TitleInfo.TitleInfoListener,
        PlayerController.PlayerControlListener,
        Brightness.BrightnessCallback,
        Volume.VolumeListener,
        SeekBar.OnSeekBarChangeListener,
        Player.Listener,
        View.OnClickListener, ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback {

    /**
     * Milliseconds the controller stays visible after showControls before hideControlsTask fades
     * it out.
     */
    private static final long CONTROL_HIDE_TIMEOUT = 4000;

    /**
     * Both players are built on first use by playMainVideo, playVideoWithSubtitle and playAd, and
     * are set back to null on release, so a null field means the next play call builds a new
     * instance.
     */
    private SimpleExoPlayer mainPlayer;
    private SimpleExoPlayer adPlayer;

    private PlayerView mainPlayerView;
    private PlayerView adPlayerView;

    private PlayerController playerController;

    private FrameLayout controllerRoot;
    private FrameLayout adContainer;

    private SeekBar seekBar;
    /**
     * Playback position in whole seconds, written by progressTicker and by onTouchDown.
     */
    private int progressSeconds;
    /**
     * Null whenever the progress ticker is stopped; startProgressTicker only starts a chain when
     * it is null, which keeps one chain running at most.
     */
    private Handler progressHandler;

    private SeekBar adSeekBar;
    private TextView adCurrentTimeText;
    private TextView adEndTimeText;
    private TextView skipAfterText;
    private TextView adAfterText;
    /**
     * Same rule as progressHandler: null while no ad ticker runs.
     */
    private Handler adTimerHandler;

    private TextView currentTimeText;
    private TextView endTimeText;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, each progress
     * change keeps the controls on screen.
     */
    private boolean seeking;

    private PopUpBannerView popUpBanner;
    /**
     * True while a pop-up banner is up; progressTicker skips the pop-up check then, so a second
     * banner cannot start over the first.
     */
    private boolean popUpShowing;
    MediaPlayer whooshSound;

    /**
     * The unskippable ad found in onCreate. It stays set until it ends, so an onStop and onStart
     * in the middle plays it again from adPosition.
     */
    private Placement pendingAd;
    /**
     * The skippable ad playing now, taken from skipAds when its time mark is reached and cleared
     * when it ends or is skipped.
     */
    private Placement currentAd;
    /**
     * Positions in milliseconds, saved when a player is released and used to seek the rebuilt
     * player.
     */
    private long adPosition;
    private long mainPosition;
    private int adWindow;
    /**
     * Set during the short countdown before a skippable ad; the user control handlers return early
     * while it is true.
     */
    private boolean adPlaying = false;
    private List<Placement> popUpAds = new ArrayList<>();
    private List<Placement> skipAds = new ArrayList<>();
    /**
     * Ad events gathered through RowBuilder and sent together in onStop.
     */
    private final List<SaveEvent> saveEvents = new ArrayList<>();

    boolean controlsShown;

    private TitleInfo titleInfo;

    private Movie movie;
    private String type;

    /**
     * Seconds left on the skip label: the whole ad length for the pending ad, five seconds for a
     * skippable one.
     */
    private long skipCountdown;
    /**
     * Holds the duration of a player that has no source yet (unknown, C.TIME_UNSET) until
     * STATE_READY replaces it with seconds; onStop saves watch hours only when it is positive.
     */
    private long mediaDuration;
    /**
     * One is added per progress tick, so it approximates seconds of playback while the ticker
     * runs; onStop resets it to zero.
     */
    private long watchedSeconds;

    // CONTINUE WATCHING
    private long savedPosition;
    /**
     * Makes the resume-point lookup run only on the first main-player state change of this
     * activity instance.
     */
    private boolean continueChecked;
    private Dialog continueDialog;
    /**
     * Ticks counted by continueTicker. It is not reset, and the dialog is shown at most once per
     * instance because continueChecked is never cleared.
     */
    private int continueTicks;
    private Handler continueHandler;

    /**
     * Server flags from the cached version check; saveWatchHours sends nothing unless they allow
     * saving movie hours.
     */
    private CheckVersion.RequestsBean requests;

    private Dialog subtitleDialog;
    /**
     * Null means no subtitle; otherwise playMainVideo passes the build to playVideoWithSubtitle so
     * the subtitle is merged in.
     */
    private String subtitleLink;

    /**
     * Saved on release so a rebuilt player keeps the play or pause state it had.
     */
    private boolean mainPlayWhenReady = true;
    private boolean adPlayWhenReady = true;
    private int mainWindow;

    /**
     * Set by a back press and cleared two seconds later; a second press inside that time exits.
     */
    private boolean exitPending;

    /**
     * Index into popUpAds of the next banner. It may equal the list size, and the fade-in handler
     * treats that as 0.
     */
    int popUpIndex = 0;
    /**
     * Makes the first banner use index 0, because maybeShowPopUp advances the index before the
     * banner appears.
     */
    private boolean firstPopUp = true;

    /**
     * Each remote value is a fraction of the movie length; multiplied by the duration in minutes
     * it gives the minute a pop-up appears. With a 120-minute movie, 0.25 gives minute 30.
     */
    private final double[] popUpAdTimes = {
            RemoteConfigKey.MOVIE_POP_UP_AD_1.getDouble(),
            RemoteConfigKey.MOVIE_POP_UP_AD_2.getDouble(),
            RemoteConfigKey.MOVIE_POP_UP_AD_3.getDouble(),
            RemoteConfigKey.MOVIE_POP_UP_AD_4.getDouble(),
            RemoteConfigKey.MOVIE_POP_UP_AD_5.getDouble(),
            RemoteConfigKey.MOVIE_POP_UP_AD_6.getDouble()
    };

    /**
     * Parallel to popUpAdTimes; it marks a slot as used so each time mark shows one banner.
     */
    private final boolean[] popUpAdShown = new boolean[popUpAdTimes.length];

    /**
     * Fractions for the skippable ads; slot i pairs with skipAds.get(i).
     */
    private final double[] skipAdTimes = {
            RemoteConfigKey.MOVIE_SKIP_ABLE_AD_START.getDouble(),
            RemoteConfigKey.MOVIE_SKIP_ABLE_AD_END.getDouble()
    };

    /**
     * Parallel to skipAdTimes; a slot is marked once its ad starts.
     */
    private final boolean[] skipAdShown = new boolean[skipAdTimes.length];

    /**
     * Number shown in the "Ad in" text. The countdown lowers it on each tick, and it is set back
     * to 5 when the ad starts.
     */
    private int adCountdown = 5;

    // Updates the main seek bar every second and triggers the scheduled ads
    private final Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            try {
                // Reposting first keeps the chain alive when a later step throws, because the
                // catch below swallows the error; stopProgressTicker removes this pending post
                // when an ad takes over.
                progressHandler.postDelayed(this, 1000);
                // Content position in milliseconds, turned into whole seconds because the seek
                // bar's max is set in seconds.
                progressSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(mainPlayer.getContentPosition());
                seekBar.post(() -> seekBar.setProgress(progressSeconds));

                // Counted on every tick, whether or not the player is actually playing.
                watchedSeconds++;

                // currentMinute holds the whole minutes of getCurrentPosition(), and
                // currentSeconds holds whole seconds of the same value. Both ad checks compare
                // minute marks.
                long currentMinute = TimeUnit.MILLISECONDS.toMinutes(mainPlayer.getCurrentPosition());
                long currentSeconds = TimeUnit.MILLISECONDS.toSeconds(mainPlayer.getCurrentPosition());

                // The movie's duration field is read as minutes. A value that does not parse
                // throws and ends this tick's ad checks, while the repost above keeps the ticker
                // going.
                long totalDurationMinutes = Long.parseLong(movie.getDuration());

                // A started skippable ad ends the tick, so no pop-up is checked in the same
                // second.
                if (maybeShowSkipAd(totalDurationMinutes, currentMinute, currentSeconds)) return;

                // No new banner while one shows. The pending slot stays unmarked and can still
                // fire later in the same minute.
                if (popUpShowing) return;

                maybeShowPopUp(totalDurationMinutes, currentMinute);

            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Runs once per second while an ad plays: it counts the skip label down and moves the ad seek
     * bar.
     */
    private final Runnable adTicker = new Runnable() {

        @Override
        public void run() {
            // For a skippable ad READY sets 5; the ticks then show 4, 3, 2, 1 and 0, and the tick
            // that reaches 0 enables the label.
            skipCountdown--;
            if (skipCountdown >= 0L) {
                skipAfterText.setText("Skip after " + skipCountdown);
            }

            // Only a skippable ad becomes skippable. With the pending ad the label keeps counting
            // down and is never enabled.
            if (pendingAd == null && skipCountdown <= 0L) {
                skipAfterText.setText("Skip ad");
                skipAfterText.setEnabled(true);
            }

            // Ad position in whole seconds, matching the ad seek bar max set on READY.
            int currentSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(adPlayer.getContentPosition());

            adSeekBar.post(() -> adSeekBar.setProgress(currentSeconds));

            adTimerHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Kept as one instance so removeCallbacks can cancel an earlier scheduled hide.
     */
    private final Runnable hideControlsTask = this::hideControls;

    /**
     * Listener for the ad player only. On READY it sets the countdown and the ad bar length, and
     * on ENDED it returns to the movie and records the view.
     */
    private final Player.Listener adPlayerListener = new Player.Listener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            switch (playbackState) {
                case Player.STATE_READY:
                    startAdTicker();
                    // The countdown is set only when none is running, so a READY after rebuffering
                    // does not restart it.
                    if (skipCountdown <= 0L) {
                        if (pendingAd != null) {
                            // The unskippable ad counts down its whole length: a 30000 ms ad gives
                            // 30 seconds, bar max 30 and end text 0:30.
                            skipCountdown = TimeUnit.MILLISECONDS.toSeconds(adPlayer.getDuration());
                            skipAfterText.setText("Skip after " + skipCountdown);
                            int durationSec = (int) adPlayer.getDuration() / 1000;
                            adSeekBar.setMax(durationSec);
                            adEndTimeText.setText(formatTime(durationSec));

                        } else if (currentAd != null) {
                            // An enabled label means the skip time has already passed, so it is
                            // not set back to five.
                            if (!skipAfterText.isEnabled()) {
                                skipCountdown = 5L;
                                skipAfterText.setText("Skip after " + skipCountdown);
                                int durationSec = (int) adPlayer.getDuration() / 1000;
                                adSeekBar.setMax(durationSec);
                                adEndTimeText.setText(formatTime(durationSec));
                            }
                        }
                    }
                    break;

                case Player.STATE_ENDED:
                    // The movie is rebuilt at mainPosition before the view event is saved.
                    resetToMainVideo();
                    showControls();
                    // Clearing the ad keeps onStart from playing it again. When both fields are
                    // set the pending ad counts first, in the same order onStart uses.
                    if (pendingAd != null) {
                        RowBuilder.INSTANCE.findOrCreateSaveEvent(MoviePlayerActivity.this, pendingAd, EventType.VIDEO_VIEW.getType(), saveEvents);
                        pendingAd = null;
                    } else if (currentAd != null) {
                        RowBuilder.INSTANCE.findOrCreateSaveEvent(MoviePlayerActivity.this, currentAd, EventType.VIDEO_VIEW.getType(), saveEvents);
                        currentAd = null;
                    }
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {

        }

    };

    /**
     * Builds the main player if needed, prepares the movie merged with an SRT side source, and
     * seeks to the saved window and position. Both callers pass subtitleLink as subtitleUrl, so on
     * null the hand-off to playMainVideo builds a plain player and does not come back here.
     */
    private void playVideoWithSubtitle(String videoUrl, String subtitleUrl) {

        if (mainPlayer == null) {

            if (subtitleUrl == null) {
                playMainVideo(resolveLink(type));
                return;
            }

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this));
            playerBuilder.setTrackSelector(new DefaultTrackSelector(this, trackSelectionFactory));

            mainPlayer = playerBuilder.build();
            mainPlayer.addListener(this);

            mainPlayerView.setPlayer(mainPlayer);
            mainPlayer.setPlayWhenReady(mainPlayWhenReady);

            // The player has no source yet, so this is the unknown duration; the real one comes
            // with STATE_READY.
            mediaDuration = mainPlayer.getDuration();
        }

        // The video and the subtitle are separate sources that the merge below plays as one.
        MediaSource mainSource = buildMediaSource(Uri.parse(videoUrl));
        MediaSource subtitleSource = buildSubtitleSource(Uri.parse(subtitleUrl));

        // Merge video and subtitle into one source
        MergingMediaSource mergedSource = new MergingMediaSource(mainSource, subtitleSource);

        // resetPosition false keeps the player from jumping to its default start, and the seek
        // right after restores the position saved by releaseMainPlayer.
        mainPlayer.prepare(mergedSource, false, false);
        mainPlayer.seekTo(mainWindow, mainPosition);

    }

    /**
     * A link counts only when it is non-empty and not the text "null"; this decides which
     * languages the subtitle dialog lists.
     */
    private boolean isValidLink(String value) {
        return value != null && !value.isEmpty() && !value.equalsIgnoreCase("null");
    }

    /**
     * Fires at most one banner per call: the first unused slot whose minute equals the current
     * minute. Each slot fires once, and the index moves on before the banner shows.
     */
    private void maybeShowPopUp(long totalDuration, long currentMinute) {
        for (int i = 0; i < popUpAdTimes.length; i++) {
            long triggerMinute = (long) (totalDuration * popUpAdTimes[i]);
            if (triggerMinute == currentMinute && !popUpAdShown[i]) {
                popUpAdShown[i] = true;
                advancePopUpIndex();
                showPopUpBanner();
                break;
            }
        }
    }

    /**
     * Runs each second. In the minute before a skip ad's mark it shows the "Ad in" countdown and
     * locks the controls; at the mark it swaps the movie for the ad. Returns true only when an ad
     * started.
     */
    private boolean maybeShowSkipAd(
            long totalDuration,
            long currentMinute,
            long currentSeconds
    ) {
        try {
            if (skipAds.isEmpty()) return false;

            for (int i = 0; i < skipAdTimes.length; i++) {
                // Slot i is passed over when it equals the list size, so with one skippable ad
                // only the first time mark is used; an empty list has already returned false.
                if (skipAds.size() != i) {
                    long triggerMinute = (long) (totalDuration * skipAdTimes[i]);

                    // futureMinutes differs from currentMinute only in the last five seconds of a
                    // minute. With a trigger at minute 30, the tick at 29:55 gives 1795 + 5 = 1800
                    // seconds, which is 30 minutes. The "Ad in" countdown then shows 5 down to 1
                    // on the ticks from 29:55 to 29:59.
                    long futureMinutes = TimeUnit.SECONDS.toMinutes(currentSeconds + 5);

                    // Count down during the last seconds before the ad starts
                    if (currentMinute + 1 == triggerMinute
                            && !skipAdShown[i] && futureMinutes != currentMinute
                    ) {
                        adAfterText.setVisibility(View.VISIBLE);

                        adAfterText.setText("Ad in " + adCountdown);
                        adCountdown--;

                        adPlaying = true;
                        hideControls();
                    }

                    if (triggerMinute == currentMinute && !skipAdShown[i]) {
                        // A null placement ends the check without marking the slot, so later ticks
                        // in that minute try it again.
                        if (skipAds.get(i) == null) {
                            return false;
                        }

                        skipAdShown[i] = true;

                        hideControls();

                        controllerRoot.setVisibility(View.GONE);
                        adPlayerView.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);

                        skipAfterText.setEnabled(false);
                        skipAfterText.setVisibility(View.VISIBLE);
                        adAfterText.setVisibility(View.GONE);
                        adCountdown = 5;

                        // The movie position is kept before the release so resetToMainVideo can
                        // return to it.
                        mainPosition = mainPlayer.getCurrentPosition();
                        stopProgressTicker();
                        releaseMainPlayer();
                        // The ad's video URL comes from getLogo.
                        playAd(skipAds.get(i).getLogo());

                        currentAd = skipAds.get(i);
                        // The visit-site link is hidden for ads that have no link and shown for
                        // the others.
                        if (currentAd.getLink().isEmpty()) {
                            View visitSiteAds = findViewById(R.id.text_view_visit_site_ads);
                            if (visitSiteAds != null) {
                                visitSiteAds.setVisibility(View.GONE);
                            }
                        } else {
                            View visitSiteAds = findViewById(R.id.text_view_visit_site_ads);
                            if (visitSiteAds != null) {
                                visitSiteAds.setVisibility(View.VISIBLE);
                            }
                        }
                        // The controls unlock once the ad view has taken over the screen.
                        adPlaying = false;
                        return true;
                    }
                }
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Main player state callback: the first call looks up a resume point, and each READY sets the
     * seek bar length.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Trailers never resume. Other types read the position saved in milliseconds under the
        // movie id.
        if (!continueChecked && !type.equalsIgnoreCase("trailer")) {
            continueChecked = true;

            SharedPreferences prefs = getSharedPreferences("movie_continue_watch", MODE_PRIVATE);
            savedPosition = prefs.getLong(movie.getId(), 0);

            // A position of zero means nothing was saved, so no dialog appears.
            if (savedPosition > 0) {
                showContinueDialog();
            }
        }
        if (playbackState == Player.STATE_READY) {
            // The duration is in seconds so the bar uses the same unit as progressTicker: a
            // 5400000 ms movie gives max 5400 and end text 1:30:00.
            mediaDuration = TimeUnit.MILLISECONDS.toSeconds(mainPlayer.getDuration());
            seekBar.setMax((int) mediaDuration);
            endTimeText.setText(formatTime(mediaDuration));
        }
        // The controller fragment shows or hides buffering from the raw state.
        playerController.updateBufferingState(playbackState);
    }

    /**
     * Formats seconds as m:ss, or as h:mm:ss from one hour up. 3725 gives 1:02:05 and 65 gives
     * 1:05; minutes are padded only when an hour part is shown.
     */
    private String formatTime(long seconds) {
        StringBuilder sb = new StringBuilder();
        long hour = 0;

        if (seconds >= 3600) {
            hour = seconds / 3600;
            seconds %= 3600;
            sb.append(hour).append(":");
        }

        long minute = seconds / 60;
        long second = seconds % 60;

        sb.append(hour > 0 && minute < 10 ? "0" + minute : minute).append(":");
        sb.append(second < 10 ? "0" + second : second);

        return sb.toString();
    }

    private void stopAdTicker() {
        if (adTimerHandler != null) {
            // The handler is nulled so startAdTicker can start a new chain later.
            adTimerHandler.removeCallbacks(adTicker);
            adTimerHandler = null;
        }
    }

    /**
     * Saves the ad's position, item index and play state before release, so the next playAd
     * resumes the same ad unless resetToMainVideo zeroes adPosition.
     */
    private void releaseAdPlayer() {

        if (adPlayer != null) {

            adPosition = adPlayer.getCurrentPosition();
            adWindow = adPlayer.getCurrentMediaItemIndex();
            adPlayWhenReady = adPlayer.getPlayWhenReady();

            adPlayer.removeListener(adPlayerListener);
            adPlayer.release();
            adPlayer = null;
        }

    }

    private void stopProgressTicker() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressTicker);
            progressHandler = null;
        }
    }

    /**
     * Saves position, index and play state for the next build. onStop calls saveContinueWatch
     * before this because that method needs the live player.
     */
    private void releaseMainPlayer() {
        if (mainPlayer != null) {

            mainPosition = mainPlayer.getCurrentPosition();
            mainWindow = mainPlayer.getCurrentMediaItemIndex();
            mainPlayWhenReady = mainPlayer.getPlayWhenReady();

            // Removing this activity as listener keeps onPlayerStateChanged from running for a released player.
            mainPlayer.removeListener(this);
            mainPlayer.release();
            mainPlayer = null;
        }
    }

    /**
     * Returns from an ad to the movie: the ad ticker and player stop, the movie is rebuilt and
     * seeks to the position saved when the ad began, and the controls come back.
     */
    private void resetToMainVideo() {
        stopAdTicker();
        releaseAdPlayer();

        startProgressTicker();

        playMainVideo(resolveLink(type));

        controllerRoot.setVisibility(View.VISIBLE);
        adPlayerView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);

        // The next ad therefore starts from its beginning.
        adPosition = 0;

        mainPlayer.seekTo(mainPosition);
    }

    @Override
    public void onBackClicked(int id) {
        // Only the back button id closes the screen; other ids are ignored.
        if (id == R.id.image_view_back_button) {
            finish();
        }
    }

    @Override
    public void onPlayPauseToggled(boolean isPlaying) {
        if (adPlaying) return;

        // Pausing, or a set pending ad, stops the progress ticker, so no ad time marks fire while
        // paused.
        if (isPlaying && pendingAd == null) {
            startProgressTicker();
        } else {
            stopProgressTicker();
        }

        showControls();
        if (mainPlayer != null) mainPlayer.setPlayWhenReady(isPlaying);
    }

    @Override
    public void onSkipPrevious() {
        if (adPlaying) return;
        // Seeks 15000 ms, fifteen seconds, back; onSkipNext moves the same amount forward.
        if (mainPlayer != null) mainPlayer.seekTo(mainPlayer.getCurrentPosition() - 15000);
        showControls();
    }

    @Override
    public void onSkipNext() {
        if (adPlaying) return;
        if (mainPlayer != null) mainPlayer.seekTo(mainPlayer.getCurrentPosition() + 15000);
        showControls();
    }

    /**
     * Moves to the next banner and wraps at the list size. With three banners the index goes 0, 1,
     * 2, 3, and the fade-in handler turns 3 into 0 before use.
     */
    void advancePopUpIndex() {
        if (popUpAds.size() == popUpIndex)
            popUpIndex = 0;
        else
            popUpIndex++;
    }

    @Override
    public void onTouchDown() {
        if (adPlaying) return;
        // Records the bar position at touch and keeps the controls visible.
        progressSeconds = seekBar.getProgress();
        showControls();
    }

    @Override
    public void onTapConfirmed() {
        if (adPlaying) return;

        // Each tap flips the controller, and the fullscreen flags are applied again afterwards.
        controlsShown = !controlsShown;
        if (!controlsShown)
            hideControls();
        else
            showControls();

        setFullscreenUi();

        if (adPlaying) {
            hideControls();
        }
    }

    /**
     * Keeps a resume point only in the middle of the movie: later than two minutes and not within
     * the last five. For a 100-minute movie (6000000 ms), 50 minutes is saved; 97 minutes (5820000
     * > 5700000) marks the movie finished and removes the point; 1 minute only removes it.
     */
    private void saveContinueWatch() {

        if (mainPlayer == null) return;
        if (type.equalsIgnoreCase("trailer")) return;

        savedPosition = mainPlayer.getCurrentPosition();
        long duration = mainPlayer.getDuration();

        SharedPreferences.Editor editor =
                getSharedPreferences("movie_continue_watch", MODE_PRIVATE).edit();

        if (savedPosition > 1000 * 60 * 2 &&
                savedPosition <= duration - (1000 * 60 * 5)) {

            editor.putLong(movie.getId(), savedPosition);

        } else {
            if (savedPosition > duration - (1000 * 60 * 5)) {
                editor.putBoolean(movie.getId() + "_is_finished", true);
            }
            editor.remove(movie.getId());
        }

        editor.apply();
    }

    /**
     * Sends one watch-hours record when more than a minute was counted, the type is not a trailer
     * and the server flags allow it; any error is swallowed.
     */
    private void saveWatchHours() {
        try {

            if (watchedSeconds <= 59) return;
            if (type.equalsIgnoreCase("trailer")) return;

            if (requests == null || !requests.isSaveMovieEpisodeHours()) {
                return;
            }

            LocationAddress address =
                    LocationAddressStore.INSTANCE.getAddress(this);

            // mediaDuration already holds seconds (set when the player is ready).
            long durationSeconds = mediaDuration;

            // The record combines movie id, durations in seconds, location parts and device info,
            // with each value turned into a string.
            WatchHour watchHour = new WatchHour(
                    movie.getId(),
                    durationSeconds + "",
                    watchedSeconds + "",
                    "movie",
                    address.getLatitude() + "",
                    address.getLongitude() + "",
                    address.getCountry() + "",
                    address.getCity() + "",
                    DeviceInfo.getUuid(),
                    DeviceInfo.getUserId(),
                    DeviceInfo.getAppVersionName(this, getPackageName()),
                    DeviceInfo.getOsName()
            );

            Gson gson = new Gson();
            String payload = gson.toJson(watchHour);

            // The payload is the record's Gson JSON, and the target URL comes from remote config.
            new ApiRequestTask(
                    this,
                    this,
                    this,
                    0,
                    payload
            ).execute(RemoteConfigKey.SAVE_EPISODE_MOVIE_WATCH_HOURS.toString());

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(Exception error, int requestType) {

    }

    /**
     * Restarts the banner's cycle and marks it showing; with no pop-up ads nothing starts.
     */
    private void showPopUpBanner() {
        if (popUpAds == null || popUpAds.isEmpty()) return;

        popUpBanner.restartCycle();
        popUpShowing = true;
    }

    /**
     * Lists each language whose subtitle link is usable, plus "None". Returns null when no
     * language has a link, so the caller shows a notice instead.
     */
    private Dialog createSubtitleDialog() {

        List<String> subtitleOptions = new ArrayList<>();

        if (isValidLink(movie.getTitleEnglishLink()))
            subtitleOptions.add("English");

        if (isValidLink(movie.getTitleArabicLink()))
            subtitleOptions.add("Arabic");

        if (isValidLink(movie.getTitleKurdishLink()))
            subtitleOptions.add("Kurdish");

        if (subtitleOptions.size() <= 0)
            return null;

        subtitleOptions.add("None");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Subtitle");

        builder.setItems(subtitleOptions.toArray(new CharSequence[0]),
                (dialog, which) -> {

                    // Both players and tickers stop before the choice is applied, so the movie is
                    // rebuilt with the new subtitle at the position saved on release.
                    releaseMainPlayer();
                    stopProgressTicker();
                    releaseAdPlayer();
                    stopAdTicker();

                    if (subtitleOptions.get(which).equalsIgnoreCase("English")) {
                        subtitleLink = movie.getTitleEnglishLink();
                    } else if (subtitleOptions.get(which).equalsIgnoreCase("Arabic")) {
                        subtitleLink = movie.getTitleArabicLink();
                    } else if (subtitleOptions.get(which).equalsIgnoreCase("Kurdish")) {
                        subtitleLink = movie.getTitleKurdishLink();
                    } else if (subtitleOptions.get(which).equalsIgnoreCase("None")) {
                        subtitleLink = null;
                    }

                    // With "None" the link is null, which leads to a plain player through
                    // playMainVideo.
                    playVideoWithSubtitle(resolveLink(type), subtitleLink);

                    startProgressTicker();

                    dialog.dismiss();
                });

        return builder.create();
    }

    /**
     * Single-file progressive source fetched through the shared OkHttp client with the
     * remote-config user agent; both the movie and the ads use it.
     */
    private MediaSource buildMediaSource(Uri uri) {

        String userAgent = RemoteConfigKey.PLAYER_USER_AGENT.toString();

        OkHttpDataSourceFactory baseDataSourceFactory =
                new OkHttpDataSourceFactory(
                        OkHttpClientFactory.getClient(),
                        userAgent
                );

        return new ProgressiveMediaSource.Factory(baseDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Side-loaded SRT track marked as the default selection, so the player picks it up without
     * user action; it is tagged "en" whatever language was chosen and has an unset duration.
     */
    private MediaSource buildSubtitleSource(Uri uri) {

        String userAgent = RemoteConfigKey.PLAYER_USER_AGENT.toString();

        if (uri.toString().contains("https://")) {
           userAgent = RemoteConfigKey.PLAYER_USER_AGENT.toString();
        }

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

        dataSourceFactory.setUserAgent(userAgent);

        return new SingleSampleMediaSource.Factory(dataSourceFactory)
                .createMediaSource(
                        new MediaItem.SubtitleConfiguration.Builder(uri)
                                .setMimeType("application/x-subrip")
                                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                .setLanguage("en")
                                .build(),
                        C.TIME_UNSET
                );
    }

    /**
     * Shows the resume prompt and starts continueTicker one second later. Yes seeks to the saved
     * point, No deletes it, and both stop the ticker.
     */
    private void showContinueDialog() {
        continueHandler = new Handler();
        continueHandler.postDelayed(continueTicker, 1000);

        continueDialog = new Dialog(this);
        continueDialog.setContentView(R.layout.dialog_movie_continue_watching);

        Objects.requireNonNull(continueDialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog width is derived from the screen width by ScreenHelper's scaling.
        int screenWidth = new ScreenHelper(this).getScreenWidth();
        int dialogWidth = new ScreenHelper(this).scaleDimension(screenWidth);

        continueDialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        MaterialButton btnNo = continueDialog.findViewById(R.id.material_text_no);
        MaterialButton btnYes = continueDialog.findViewById(R.id.material_text_yes);

        btnNo.setOnClickListener(v -> {

            SharedPreferences.Editor editor =
                    getSharedPreferences("movie_continue_watch", MODE_PRIVATE).edit();

            editor.remove(movie.getId());
            editor.apply();

            // No keeps the current position after deleting the saved point and makes sure playback
            // runs.
            mainPlayer.setPlayWhenReady(true);
            continueDialog.dismiss();

            if (continueHandler != null) {
                continueHandler.removeCallbacks(continueTicker);
            }

            continueHandler = null;
        });

        btnYes.setOnClickListener(v -> {

            // savedPosition here is the value read from preferences in onPlayerStateChanged.
            mainPlayer.seekTo(savedPosition);
            mainPlayer.setPlayWhenReady(true);

            continueDialog.dismiss();

            if (continueHandler != null) {
                continueHandler.removeCallbacks(continueTicker);
            }
            continueHandler = null;
        });

        continueDialog.show();
    }

    /**
     * Closes the prompt on its own: each run adds a tick, and the run that finds more than 20
     * (about 22 seconds after showing) removes the saved point and dismisses without seeking.
     */
    private final Runnable continueTicker = new Runnable() {
        @Override
        public void run() {

            if (continueTicks > 20) {

                SharedPreferences.Editor editor =
                        getSharedPreferences("movie_continue_watch", MODE_PRIVATE).edit();
                editor.remove(movie.getId());
                editor.apply();

                continueDialog.dismiss();

                if (continueHandler != null) {
                    continueHandler.removeCallbacks(this);
                }
            } else {

                continueHandler.postDelayed(this, 1000);
                continueTicks++;
            }
        }
    };

    /**
     * Fades the controller in and restarts the four-second auto-hide, so each interaction extends
     * the visible time.
     */
    private void showControls() {
        controllerRoot.setVisibility(View.VISIBLE);
        controllerRoot.animate().alpha(1f).setDuration(150).start();

        // The earlier pending hide is removed first; otherwise it would cut the new visible time
        // short.
        controllerRoot.removeCallbacks(hideControlsTask);
        controllerRoot.postDelayed(hideControlsTask, CONTROL_HIDE_TIMEOUT);
    }

    /**
     * Maps the type extra to a link. Plain and subtitled types use the main link, "english" and
     * "arabic" use their own links, and any other value, "trailer" included, gets the trailer
     * link.
     */
    private String resolveLink(String type) {

        if (type.equalsIgnoreCase("subtitle")) {
            return movie.getLink();
        }

        if (type.equalsIgnoreCase("english")) {
            return movie.getEnglishLink();
        }

        if (type.equalsIgnoreCase("arabic")) {
            return movie.getArabicLink();
        }

        if (type.equalsIgnoreCase("englishSubtitle") ||
                type.equalsIgnoreCase("arabicSubtitle") ||
                type.equalsIgnoreCase("kurdishSubtitle") ||
                type.equalsIgnoreCase("none")) {

            return movie.getLink();
        }

        return movie.getTrailerLink();
    }

    /**
     * Fades the controller out over 150 ms and then removes it from the layout.
     */
    private void hideControls() {
        if (controllerRoot != null) {
            controllerRoot.removeCallbacks(hideControlsTask);

            controllerRoot.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            controllerRoot.setVisibility(View.GONE);
                            controlsShown = false;
                            // The animator keeps its listener, so it is cleared here; otherwise
                            // the next fade-in from showControls would end by hiding the controls
                            // again.
                            controllerRoot.animate().setListener(null).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        }
    }

    /**
     * Immersive sticky fullscreen on the player view, applied again on resume, configuration
     * change and taps.
     */
    @SuppressLint("InlinedApi")
    private void setFullscreenUi() {
        mainPlayerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Does nothing while a chain runs, so the calls from onStart and from the ad player's READY
     * state share one chain.
     */
    private void startAdTicker() {
        if (adTimerHandler == null) {
            adTimerHandler = new Handler();
            adTimerHandler.postDelayed(adTicker, 1000);
        }
    }

    private void startProgressTicker() {
        if (progressHandler == null) {
            progressHandler = new Handler();
            progressHandler.postDelayed(progressTicker, 1000);
        }
    }

    /**
     * Builds the ad player on first use, prepares the ad, seeks to the saved ad position and shows
     * the ad view in place of the controls.
     */
    private void playAd(String adUrl) {
        if (adPlayer == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this));
            playerBuilder.setTrackSelector(new DefaultTrackSelector(this, trackSelectionFactory));

            adPlayer = playerBuilder.build();
            adPlayer.addListener(adPlayerListener);
            // An ad that fails to play brings up the same error screen as the movie, with the
            // retry icon as well.
            adPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.title_info, titleInfo);
                    fragmentTransaction.commit();
                    findViewById(R.id.root_player).setVisibility(View.GONE);
                    findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
                    findViewById(R.id.retry_icon).setVisibility(View.VISIBLE);
                }
            });

            adPlayerView.setPlayer(adPlayer);
            adPlayer.setPlayWhenReady(adPlayWhenReady);
        }

        MediaSource adSource = buildMediaSource(Uri.parse(adUrl));
        // resetPosition true clears the earlier position, and seekTo then applies adWindow and
        // adPosition.
        adPlayer.prepare(adSource, true, false);
        adPlayer.seekTo(adWindow, adPosition);

        hideControls();
        controllerRoot.setVisibility(View.GONE);

        adPlayerView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a plain main player when none exists, unless a subtitle is set, in which case
     * playVideoWithSubtitle does the building; in both cases the source is prepared and seeks to
     * the saved point.
     */
    private void playMainVideo(String url) {
        if (mainPlayer == null) {

            if (subtitleLink != null) {
                playVideoWithSubtitle(url, subtitleLink);
                return;
            }

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this));
            playerBuilder.setTrackSelector(new DefaultTrackSelector(this, trackSelectionFactory));

            mainPlayer = playerBuilder.build();
            mainPlayer.addListener(this);

            mainPlayerView.setPlayer(mainPlayer);
            mainPlayer.setPlayWhenReady(mainPlayWhenReady);

            mediaDuration = mainPlayer.getDuration();
        }

        MediaSource mainSource = buildMediaSource(Uri.parse(url));
        mainPlayer.prepare(mainSource, false, false);
        mainPlayer.seekTo(mainWindow, mainPosition);
    }

    @Override
    public void onChannelSelected(int position, ValueLabel valueLabel) {

    }

    @Override
    public void onNamedPosition(String named, int position) {

        // Opens PiningActivity with the given name and closes this player.
        Intent intent = new Intent(this, PiningActivity.class);
        intent.putExtra("value", named);
        startActivity(intent);
        finish();

    }

    @Override
    public void onPlayerError(PlaybackException error) {

        // The kept TitleInfo instance fills the title slot, and the error layout takes the
        // player's place.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.title_info, titleInfo);
        fragmentTransaction.commit();
        findViewById(R.id.root_player).setVisibility(View.GONE);
        findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in seconds, so the time label shows it through formatTime.
        currentTimeText.post(() ->
                currentTimeText.setText(formatTime(progress))
        );

        if (seeking) {
            showControls();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only warns; the flag then stays set for two seconds.
        if (exitPending) {
            super.onBackPressed();
        } else {
            Toasty.info(this, "Touch again to exit", Toast.LENGTH_SHORT, true).show();
        }

        exitPending = true;

        new Handler().postDelayed(() -> exitPending = false, 2000);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Skip records a view for the current skippable ad and returns to the movie.
            case R.id.text_view_skip_after:
                if (currentAd != null) {
                    RowBuilder.INSTANCE.findOrCreateSaveEvent(this, currentAd, EventType.VIDEO_VIEW.getType(), saveEvents);
                    currentAd = null;
                }
                resetToMainVideo();
                showControls();
                break;
            case R.id.text_view_visit_site_ads:
                // Visit-site uses the pending ad's link first and falls back to the skippable ad's
                // link.
                if (pendingAd != null && !pendingAd.getLink().isEmpty()) {
                    new AdLinkDialog().showDialog(this, this, saveEvents, pendingAd);
                } else if (currentAd != null && !currentAd.getLink().isEmpty()) {
                    new AdLinkDialog().showDialog(this, this, saveEvents, currentAd);
                }
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFullscreenUi();
    }

    /**
     * Reads the movie and type extras, wires views and fragments, picks ads from the cached
     * campaigns by the movie's categories, and sets the subtitle state and caption style; playback
     * starts in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);

        whooshSound = MediaPlayer.create(this, R.raw.swing_whoosh);

        movie = getIntent().getParcelableExtra("movie");
        type = getIntent().getStringExtra("type");

        mainPlayerView = findViewById(R.id.exo_player_view);
        adPlayerView = findViewById(R.id.exo_player_view_advertise);

        controllerRoot = findViewById(R.id.frame_layout_player_root_controller);
        // The controls start visible and hide after the timeout.
        controllerRoot.postDelayed(hideControlsTask, CONTROL_HIDE_TIMEOUT);

        skipAfterText = findViewById(R.id.text_view_skip_after);
        skipAfterText.setOnClickListener(this);
        adAfterText = findViewById(R.id.text_view_ad_after);

        adContainer = findViewById(R.id.frame_layout_advertise);
        adContainer.setOnClickListener(this);

        popUpBanner = findViewById(R.id.banner_view_movie_popup);

        long animMs = 500;
        popUpBanner.setTimings(animMs, animMs, 5000, 0);

        // Toggles the banner each time this handler fires. A visible banner is hidden and stopped;
        // a hidden one shows popUpAds at popUpIndex, plays the whoosh and records a VIEW event.
        popUpBanner.setOnFadeInListener(new FadeInHandler(integer -> {

            try {
                if (popUpBanner.getVisibility() == View.VISIBLE) {
                    popUpShowing = false;
                    popUpBanner.setVisibility(View.GONE);
                    popUpBanner.stopCycle();
                } else {
                    popUpShowing = true;
                    popUpBanner.setVisibility(View.VISIBLE);

                    // An index equal to the size, left by advancePopUpIndex, means wrap to the
                    // first banner.
                    if (popUpAds.size() == popUpIndex) {
                        popUpIndex = 0;
                    }

                    // The first banner uses index 0 even though maybeShowPopUp has already
                    // advanced the index.
                    if (firstPopUp) {
                        popUpIndex = 0;
                        firstPopUp = false;
                    }

                    popUpBanner.setImageUrl(popUpAds.get(popUpIndex).getLogo());
                    popUpBanner.setPosition(popUpIndex);

                    whooshSound.start();

                    RowBuilder.INSTANCE.findOrCreateSaveEvent(this, popUpAds.get(popUpIndex), EventType.VIEW.getType(), saveEvents);
                }

            } catch (Exception ignored) {

            }
            return null;
        }));

        // A click on a banner with a link opens the link dialog and closes the banner; a banner
        // without a link ignores the click.
        popUpBanner.setOnBannerClickListener(new ClickHandler(integer -> {
            Placement popUpAd = popUpAds.get(popUpIndex);
            if (popUpAd != null && !popUpAd.getLink().isEmpty()) {
                new AdLinkDialog().showDialog(this, this, saveEvents, popUpAd);
                popUpShowing = false;
                popUpBanner.setVisibility(View.GONE);
                popUpBanner.stopCycle();
            }
            return null;
        }));

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Two TitleInfo instances with the same title: one goes into the layout now, the other is
        // kept for the error screen's title slot.
        Fragment fragment = new TitleInfo();
        titleInfo = new TitleInfo();
        playerController = new PlayerController();
        Brightness brightness = new Brightness();

        String title = "IDLE";
        if (movie != null) {
            title = "" + movie.getName();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title_key", title);

        fragment.setArguments(bundle);
        titleInfo.setArguments(bundle);

        fragmentTransaction.add(R.id.fragment_title_info, fragment);
        fragmentTransaction.add(R.id.fragment_player_controller, playerController);
        fragmentTransaction.add(R.id.fragment_brightness, brightness);
        fragmentTransaction.commit();

        currentTimeText = findViewById(R.id.text_view_video_current_time);
        endTimeText = findViewById(R.id.text_view_video_end_time);

        seekBar = findViewById(R.id.seek_bar_video);
        seekBar.setOnSeekBarChangeListener(this);

        TextView visitSiteAds = findViewById(R.id.text_view_visit_site_ads);
        visitSiteAds.setPaintFlags(visitSiteAds.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        visitSiteAds.setOnClickListener(this);

        adCurrentTimeText = findViewById(R.id.text_view_video_current_time_ads);
        adEndTimeText = findViewById(R.id.text_view_video_end_time_ads);
        adSeekBar = findViewById(R.id.seek_bar_video_ads);
        // The ad seek bar only shows progress; returning true takes every touch so it cannot be
        // dragged.
        adSeekBar.setOnTouchListener((view, motionEvent) -> true);
        adSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adCurrentTimeText.post(() -> adCurrentTimeText.setText(formatTime(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Trailers get no ads. Each category with an id fills any ad kind that is still empty, the
        // loop stops once all three are found, and an error keeps whatever was already found.
        try {
            if (!type.equalsIgnoreCase("trailer")) {
                if (Cache.campaigns != null && !Cache.campaigns.isEmpty()) {
                    List<MovieCategory> currentMovieCategories = movie.getCategories();
                    for (MovieCategory category : currentMovieCategories) {
                        if (category.getId() == null) continue;
                        // The first category that yields skippable ads wins; a category with none
                        // leaves the list empty for the next one to try.
                        if (skipAds.isEmpty()) {
                            skipAds = AdPlacements.getPlacements(CampaignType.MOVIE, AdType.SKIP_AD, category.getId(), Cache.campaigns);
                        }

                        if (popUpAds.isEmpty()) {
                            List<Campaign> campaigns = AdPlacements.selectByCampaignType(Cache.campaigns, category.getId(), CampaignType.MOVIE);
                            popUpAds = AdPlacements.filterByAdType(campaigns, AdType.POPUP);
                        }

                        if (pendingAd == null) {
                            // The unskippable ad is the first placement from campaigns that pass
                            // filterUnSkipCampaigns and match this category.
                            List<Campaign> filterUnSkipCampaigns = AdPlacements.filterUnSkipCampaigns(Cache.campaigns);
                            if (filterUnSkipCampaigns != null) {
                                List<Campaign> campaigns = AdPlacements.filterByCampaignType(filterUnSkipCampaigns, category.getId(), CampaignType.MOVIE);
                                List<Placement> placements = AdPlacements.getPlacements(CampaignType.MOVIE, AdType.UN_SKIP_AD, category.getId(), campaigns);
                                if (!placements.isEmpty() && placements.get(0) != null) {
                                    pendingAd = placements.get(0);
                                    if (pendingAd.getLink().isEmpty()) {
                                        View visitSiteAds1 = findViewById(R.id.text_view_visit_site_ads);
                                        if (visitSiteAds1 != null) {
                                            visitSiteAds1.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                        if (!popUpAds.isEmpty() && !skipAds.isEmpty() && pendingAd != null) {
                            break;
                        }
                    }
                    // Preloads the banner image for the current index.
                    if (popUpAds != null && !popUpAds.isEmpty() && popUpAds.size() != popUpIndex) {
                        popUpBanner.setImageUrl(popUpAds.get(popUpIndex).getLogo());
                        popUpBanner.setPosition(popUpIndex);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        try {
            // When the cache data is missing, requests stays null and watch-hour saving is off.
            requests = Cache.checkVersion.getRequests();
        } catch (Exception ignore) {

        }

        ImageView imageViewSubtitle = findViewById(R.id.image_view_subtitle);
        imageViewSubtitle.setOnClickListener(view -> {

            subtitleDialog = createSubtitleDialog();

            if (subtitleDialog == null) {
                Toasty.normal(this, "Subtitle is not available", Toast.LENGTH_LONG).show();
            } else {
                subtitleDialog.show();
            }
        });

        // Subtitled types start with that language's subtitle; the other types start without one.
        if (type.equalsIgnoreCase("englishSubtitle")) {
            subtitleLink = movie.getTitleEnglishLink();
        } else if (type.equalsIgnoreCase("arabicSubtitle")) {
            subtitleLink = movie.getTitleArabicLink();
        } else if (type.equalsIgnoreCase("kurdishSubtitle")) {
            subtitleLink = movie.getTitleKurdishLink();
        }

        int foregroundColor = Color.WHITE;
        int backgroundColor = Color.TRANSPARENT;
        int windowColor = Color.TRANSPARENT;

        int edgeType = CaptionStyleCompat.EDGE_TYPE_OUTLINE;
        int edgeColor = Color.BLACK;

        // White bold text with a black outline on a transparent background.
        CaptionStyleCompat style = new CaptionStyleCompat(
                foregroundColor,
                backgroundColor,
                windowColor,
                edgeType,
                edgeColor,
                Typeface.DEFAULT_BOLD
        );

        SubtitleView subtitleView = mainPlayerView.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setStyle(style);
        }

        // Trailers hide the subtitle button.
        if (type.equalsIgnoreCase("trailer")) {
            imageViewSubtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (adPlaying) return;

        // The ticker stops so it does not move the bar under the finger.
        stopProgressTicker();

        showControls();

        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The ticker restarts after the drag, and the seek below applies the new position.
        startProgressTicker();

        if (mainPlayer != null) {
            // The seek bar counts seconds, since its max is set with toSeconds in onPlayerStateChanged, so progress
            // is scaled back by 1000. The long literal keeps the product from overflowing int.
            mainPlayer.seekTo(this.seekBar.getProgress() * 1000L);
        }

        seeking = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // mediaDuration is positive only after a READY; before that it holds the unknown duration.
        if (mediaDuration > 0) {
            saveWatchHours();
        }
        watchedSeconds = 0;
        // Order matters: watch hours read watchedSeconds and mediaDuration before the reset, and
        // the resume point reads the main player before its release.
        saveContinueWatch();
        releaseMainPlayer();
        releaseAdPlayer();
        stopProgressTicker();
        stopAdTicker();
        if (continueHandler != null) {
            continueHandler.removeCallbacks(continueTicker);
            continueHandler = null;
        }
        // Collected ad events go out after playback has stopped.
        AdPlacements.sendSaveEvents(saveEvents, this, this, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        new Thread(() -> {

            // The reachability check runs off the main thread, and the result is handled on the UI
            // thread.
            final boolean isReachable = UrlChecker.isUrlReachable(resolveLink(type));

            runOnUiThread(() -> {

                if (!isReachable) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.title_info, titleInfo);
                    fragmentTransaction.commit();
                    findViewById(R.id.root_player).setVisibility(View.GONE);
                    findViewById(R.id.layout_error).setVisibility(View.VISIBLE);

                } else {
                    // The pending ad plays first, then a skippable ad still in progress, and
                    // otherwise the movie with its progress ticker.
                    if (pendingAd != null) {
                        playAd(pendingAd.getLogo());
                        startAdTicker();
                    } else if (currentAd != null) {
                        playAd(currentAd.getLogo());
                        startAdTicker();
                    } else {
                        playMainVideo(resolveLink(type));
                        startProgressTicker();
                    }
                }
            });
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fullscreen flags are applied again whenever the screen returns.
        setFullscreenUi();
    }

}
