/*
 * Plays one series episode with ExoPlayer and weaves in video ads and pop-up banner ads, then
 * records where the viewer stopped and how long they watched. onCreate reads the episode from the
 * intent, wires the views and fragments, and picks ad placements from Cache. onStart checks on a
 * background thread that the stream answers, then starts either the ad player or the main player.
 * While a video ad plays, the main player is released and its position kept in resumePosition and
 * playerWindowIndex, and resetToMainPlayer rebuilds it. A one-second progress runnable moves the
 * seek bar and starts skippable and pop-up ads; onStop saves continue-watch data and watch hours,
 * releases both players and sends the ad events gathered in saveEvents.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.example.bannerads.view.PopUpBannerView;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.DefaultLoadControl;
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
import com.miroro.FastTvLitePlus.filter.SeriesLoader;
import com.miroro.FastTvLitePlus.fragment.player.Brightness;
import com.miroro.FastTvLitePlus.fragment.player.PlayerController;
import com.miroro.FastTvLitePlus.fragment.player.TitleInfo;
import com.miroro.FastTvLitePlus.fragment.player.Volume;
import com.miroro.FastTvLitePlus.model.CheckVersion;
import com.miroro.FastTvLitePlus.model.Episodes;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.model.WatchHour;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.network.OkHttpClientFactory;
import com.miroro.FastTvLitePlus.newversion.campaign.AdPlacements;
import com.miroro.FastTvLitePlus.newversion.campaign.AdType;
import com.miroro.FastTvLitePlus.newversion.campaign.CampaignType;
import com.miroro.FastTvLitePlus.newversion.campaign.EventType;
import com.miroro.FastTvLitePlus.newversion.campaign.RowBuilder;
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
 * Activity that is the callback target for the title, controller, brightness and volume fragments,
 * the seek bar, the main player, view clicks, the channel and named-position dialogs and
 * ApiRequestTask, so most user and player events arrive through the overrides below.
 */
public class SeriesPlayerActivity extends BaseActivity implements TitleInfo.TitleInfoListener, PlayerController.PlayerControlListener, Brightness.BrightnessCallback, Volume.VolumeListener, SeekBar.OnSeekBarChangeListener, Player.Listener, View.OnClickListener, ChannelSelectListener, NamedPositionListener, ApiRequestTask.Callback {

    /**
     * Hosts the main player; its subtitle view gets the outlined caption style at the end of
     * onCreate.
     */
    private PlayerView playerView;
    /**
     * Shown only while a video ad plays and hidden again by resetToMainPlayer.
     */
    private PlayerView adPlayerView;
    /**
     * Main episode player; it is null between releasePlayer and the next playMainVideo or
     * playWithSubtitle, and the runnables and handlers check for that.
     */
    private SimpleExoPlayer player;
    /**
     * Ad player; it is built lazily by playAd and released by releaseAdPlayer.
     */
    private SimpleExoPlayer adPlayer;
    /**
     * Carried across releases of the main player so that a rebuilt player resumes in the same play
     * or pause state.
     */
    private boolean playWhenReady = true;
    /**
     * Written by releasePlayer and used by the seekTo after each prepare, so a rebuilt main player
     * resumes in the same window.
     */
    private int playerWindowIndex;
    /**
     * Main playback position in milliseconds at the last release; handleSkipAdTrigger also sets it
     * before an ad, and resetToMainPlayer seeks back to it.
     */
    private long resumePosition;
    private FrameLayout controllerLayout;
    private FrameLayout adLayout;
    private Episodes episode;
    private TextView skipButton;
    private TextView adAfterText;
    private TextView endTimeText;
    private TextView currentTimeText;
    private TextView adCurrentTimeText;
    private TextView adEndTimeText;
    private SeekBar seekBar;
    private SeekBar adSeekBar;
    private PopUpBannerView popupBanner;
    private TitleInfo titleInfoFragment;
    private PlayerController playerController;
    private String seriesId;
    /**
     * First holds player.getDuration() from a player that is not yet prepared, then becomes the
     * length in seconds once STATE_READY fires; onStop sends watch hours only when it is above
     * zero.
     */
    private long totalDuration;
    /**
     * Intent "type" value; getLinkForType dereferences it, so it must be non-null whenever a link
     * is resolved.
     */
    private String contentType;
    private boolean adPlayWhenReady = true;
    /**
     * Seconds left before the skip button unlocks, or before an un-skip ad ends;
     * adCountdownUpdater lowers it once per tick.
     */
    private long skipCountdown;
    private boolean seeking;
    /**
     * Main position in whole seconds from the latest tick or touch; the pop-up banner also
     * receives it as its position.
     */
    private int progressSeconds;
    private Dialog continueDialog;
    /**
     * Makes the saved-position lookup in onPlayerStateChanged run only once per activity instance.
     */
    private boolean continueChecked;
    private long continuePosition;
    /**
     * Un-skip ad placement picked in onCreate; while it is set, the countdown never enables the
     * skip button, and it is cleared when the ad ends.
     */
    private Placement adCampaign;
    /**
     * Skippable placement now playing; it is cleared when its ad ends or is skipped.
     */
    private Placement skipAdCampaign;
    /**
     * Skippable placements in slot order, matched by index to skipAdTimes and skipAdShown.
     */
    private List<Placement> skipAdCampaigns = new ArrayList<>();
    private List<Placement> popupCampaigns = new ArrayList<>();
    private Handler continueHandler;
    private String subtitleLink;
    private Dialog subtitleDialog;
    /**
     * Forces the first banner shown to use index 0, because advancePopupIndex has already moved
     * past 0 by the time the banner fades in.
     */
    private boolean firstPopup = true;
    /**
     * Index into popupCampaigns of the banner to show; it may briefly equal the list size and is
     * then wrapped to 0 before use.
     */
    private int popupIndex = 0;
    /**
     * Counts progress ticks, so it is roughly the seconds watched since the last onStop, which
     * resets it.
     */
    private long watchSeconds;
    private CheckVersion.RequestsBean requestsConfig;
    private final List<SaveEvent> saveEvents = new ArrayList<>();
    /**
     * Pop-up slots as fractions of the episode length; for example, 0.25 of a 40-minute episode
     * puts the banner in minute 10.
     */
    private final double[] popupAdTimes = new double[]{
            RemoteConfigKey.POP_UP_AD_1.getDouble(),
            RemoteConfigKey.POP_UP_AD_2.getDouble(),
            RemoteConfigKey.POP_UP_AD_3.getDouble(),
            RemoteConfigKey.POP_UP_AD_4.getDouble(),
            RemoteConfigKey.POP_UP_AD_5.getDouble(),
            RemoteConfigKey.POP_UP_AD_6.getDouble()
    };
    /**
     * One flag per pop-up slot so each slot fires at most once per activity instance.
     */
    private final boolean[] popupAdShown = new boolean[popupAdTimes.length];
    /**
     * Fractions of the episode length at which the two skippable ads start, read the same way as
     * popupAdTimes.
     */
    private final double[] skipAdTimes = new double[]{
            RemoteConfigKey.SKIP_ABLE_AD_START.getDouble(),
            RemoteConfigKey.SKIP_ABLE_AD_END.getDouble()
    };
    /**
     * One flag per skippable slot; a slot is marked only once its ad has actually started.
     */
    private final boolean[] skipAdShown = new boolean[skipAdTimes.length];
    /**
     * While true, progress ticks do not check pop-up slots, so only one banner runs at a time.
     */
    private boolean popupShowing;
    /**
     * The "Ad in N" warning value shown in the seconds before a skippable ad; it is reset to 5
     * when the ad starts.
     */
    private int adCountdown = 5;
    private Handler progressHandler;
    private Handler adCountdownHandler;
    /**
     * Set during the warning seconds before a skippable ad so that touch, seek and play/pause
     * handlers are ignored; it is cleared once the ad starts.
     */
    private boolean adPlaying = false;

    /**
     * Sound played each time a pop-up banner appears.
     */
    MediaPlayer swingSound;
    /**
     * Progress tick, one per second while the main player exists: it updates the seek bar, counts
     * watch time, then may start a skippable ad or a pop-up banner.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Returning before the repost ends the chain when the main player is gone;
            // startProgressUpdates can only restart it after cancelProgressUpdates has cleared the
            // handler.
            if (player == null) return;

            progressHandler.postDelayed(this, 1000); // Always schedule next run
            // Content position in whole seconds; for example, 605,400 ms gives 605 on the seek
            // bar.
            progressSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(player.getContentPosition());
            seekBar.post(() -> seekBar.setProgress(progressSeconds));
            watchSeconds++;
            // Minutes and seconds of the position, and the total length in whole minutes; the
            // local totalDuration hides the field, which holds seconds.
            long playerMinsCurrentTime = TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition());
            long playerSecsCurrentTime = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
            long totalDuration = TimeUnit.MILLISECONDS.toMinutes(player.getDuration());

            // Returning when a skippable ad starts keeps a pop-up from firing on the same tick.
            if (handleSkipAdTrigger(totalDuration, playerMinsCurrentTime, playerSecsCurrentTime)) {
                return;
            }
            if (!popupShowing) {
                checkPopupAdTrigger(totalDuration, playerMinsCurrentTime);
            }
        }
    };

    /**
     * Ad tick, one per second while an ad is loaded: it lowers skipCountdown, updates the skip
     * label and moves the ad seek bar.
     */
    private final Runnable adCountdownUpdater = new Runnable() {
        @Override
        public void run() {
            skipCountdown--;
            // Negative values are not shown, so the label stops changing after it reaches zero.
            if (skipCountdown >= 0) {
                skipButton.setText("Skip after " + skipCountdown);
            }
            // Only skippable ads unlock; for example, skipCountdown 5 reaches 0 after five ticks
            // and the label becomes "Skip ad".
            if (adCampaign == null) {
                if (skipCountdown <= 0) {
                    skipButton.setText("Skip ad");
                    skipButton.setEnabled(true);
                }
            }
            // The ad seek bar works in seconds, the same unit as its max set on STATE_READY.
            int adProgress = (int) TimeUnit.MILLISECONDS.toSeconds(adPlayer.getContentPosition());
            adSeekBar.post(() -> adSeekBar.setProgress(adProgress));
            adCountdownHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Posted on the controller layout to fade the controls out after a delay, and removed again by
     * showControls and hideControls.
     */
    private final Runnable hideControlsRunnable = () -> hideControls();
    /**
     * Listener on the ad player: the end of an ad returns to the episode and records a VIDEO_VIEW
     * event, and readiness sets up the countdown and ad seek bar.
     */
    private final Player.Listener adPlayerListener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                // The main player is rebuilt before the event is recorded; the placement field is
                // then cleared so onStart does not replay the same ad.
                resetToMainPlayer();
                showControls();
                if (adCampaign != null) {
                    RowBuilder.INSTANCE.findOrCreateSaveEvent(SeriesPlayerActivity.this, adCampaign, EventType.VIDEO_VIEW.getType(), saveEvents);
                    adCampaign = null;
                } else if (skipAdCampaign != null) {
                    RowBuilder.INSTANCE.findOrCreateSaveEvent(SeriesPlayerActivity.this, skipAdCampaign, EventType.VIDEO_VIEW.getType(), saveEvents);
                    skipAdCampaign = null;
                }
            } else if (playbackState == Player.STATE_READY) {
                // startAdCountdown does nothing if a countdown chain already runs, so repeated
                // READY states do not stack ticks.
                startAdCountdown();
                // The countdown is only set when it has run out, so an ad that becomes ready again
                // keeps its remaining count.
                if (skipCountdown <= 0) {
                    if (adCampaign != null) {
                        // An un-skip ad counts down its whole length; for example, 30,000 ms gives
                        // "Skip after 30" falling to 0 as the ad ends.
                        skipCountdown = TimeUnit.MILLISECONDS.toSeconds(adPlayer.getDuration());
                        skipButton.setText("Skip after " + skipCountdown);
                        int adDurationMillis = (int) adPlayer.getDuration();
                        int adDurationSeconds = adDurationMillis / 1000;
                        adSeekBar.setMax(adDurationSeconds);
                        adEndTimeText.setText(formatTime(adDurationSeconds));
                    } else {
                        if (skipAdCampaign != null && !skipButton.isEnabled()) {
                            // Skippable ads unlock after a fixed 5 seconds; the isEnabled check
                            // keeps an ad that is already skippable from being locked again.
                            skipCountdown =  5;
                            skipButton.setText("Skip after " + skipCountdown);
                            int adDurationMillis = (int) adPlayer.getDuration();
                            int adDurationSeconds = adDurationMillis / 1000;
                            adSeekBar.setMax(adDurationSeconds);
                            adEndTimeText.setText(formatTime(adDurationSeconds));
                        }

                    }
                }

            }
        }
    };

    /**
     * Flipped by taps and set false when the fade-out animation ends.
     */
    boolean controlsVisible;
    /**
     * Ad position and window saved by releaseAdPlayer so playAd can resume the same ad;
     * resetToMainPlayer zeroes the position.
     */
    private long adPosition;
    private int adWindowIndex;
    /**
     * Seconds the continue-watching dialog has been open; nothing resets it.
     */
    private int continueTicks;

    /**
     * Auto-timeout for the continue-watching dialog: the first run is 1 s after the dialog opens,
     * and the run that sees more than 20 ticks (the 22nd, about 22 s in) drops the saved position
     * and dismisses the dialog.
     */
    private final Runnable continueWatchRunnable = new Runnable() {
        @Override
        public void run() {
            if (continueTicks > 20) {
                // Only the position key is removed here; the "_duration" key stays.
                SharedPreferences.Editor editor = getSharedPreferences("series_continue_watch", MODE_PRIVATE).edit();
                editor.remove(episode.getId());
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
     * Set by the first back press and cleared 2 s later; a second press inside that window leaves
     * the activity.
     */
    boolean backPressed = false;

    @Override
    public void onBackPressed() {
        if (backPressed) {
            super.onBackPressed();
        } else {
            Toasty.info(this, "Touch again to exit", Toast.LENGTH_SHORT, true).show();
        }
        backPressed = true;
        // Reset the flag after 2 seconds
        new Handler().postDelayed(() -> backPressed = false, 2000);
    }

    /**
     * Plays the episode with a subtitle track by merging the video source and a SubRip source into
     * one; if no player exists and no subtitle is given, it hands off to playMainVideo.
     */
    private void playWithSubtitle(String url, String subtitle) {
        if (player == null) {
            // With no player and no subtitle, the plain playback path builds and prepares the
            // player itself.
            if (subtitle == null) {
                playMainVideo(getLinkForType(contentType));
                return;
            } else {
                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this));
                playerBuilder.setTrackSelector(new DefaultTrackSelector(this,trackSelectionFactory));
                player = playerBuilder.build();
                player.addListener(this);
                playerView.setPlayer(player);
                player.setPlayWhenReady(playWhenReady);
                // This value comes from an unprepared player; STATE_READY replaces it with
                // seconds.
                totalDuration = player.getDuration();
            }
        }
        MediaSource mediaSource;
        MediaSource subtitleSource;
        MergingMediaSource mergedSource;
        {
            mediaSource = buildMediaSource(Uri.parse(url));
            subtitleSource = buildSubtitleMediaSource(Uri.parse(subtitle));
            // Create a merged source with subtitle and main video
            mergedSource = new MergingMediaSource(mediaSource, subtitleSource);
        }
        // Prepared without resetting position or state, then moved to the position saved when the
        // previous player was released.
        player.prepare(mergedSource, false, false);
        player.seekTo(playerWindowIndex, resumePosition);
    }

    /**
     * Rejects null, empty and the literal text "null" in any letter case, so a placeholder "null"
     * link counts as no subtitle.
     */
    private boolean isValidLink(String link) {
        return link != null && !link.isEmpty() && !link.equalsIgnoreCase("null");
    }

    /**
     * Fires the first pop-up slot that falls in the current minute and has not fired yet, at most
     * one per tick; for example, 0.5 of a 45-minute episode is 22.5, which truncates to minute 22.
     */
    private void checkPopupAdTrigger(long totalDuration, long playerMinsCurrentTime) {
        for (int i = 0; i < popupAdTimes.length; i++) {
            long adMinute = (long) (popupAdTimes[i] * totalDuration);
            if (adMinute == playerMinsCurrentTime && !popupAdShown[i]) {
                popupAdShown[i] = true;
                // The index moves before the banner cycle restarts, so the fade-in handler reads
                // the advanced index.
                advancePopupIndex();
                showPopupBanner();
                return;
            }
        }
    }

    /**
     * Returns true only on the tick where a skippable ad starts, which makes the progress tick
     * skip its pop-up check; it also shows the "Ad in N" warning just before.
     */
    private boolean handleSkipAdTrigger(long totalDuration, long playerMinsCurrentTime, long playerSecsCurrentTime) {
        try {
            if (skipAdCampaigns == null || skipAdCampaigns.isEmpty()) {
                return false;
            }
            // Works on the same slot i in skipAdTimes, skipAdShown and skipAdCampaigns. Any
            // exception inside the loop is caught below and reported as "no ad started".
            // Slots past the loaded campaigns are passed over, as in the movie player.
            for (int i = 0; i < skipAdTimes.length && i < skipAdCampaigns.size(); i++) {
                // Ad minute as a truncated fraction of the length in minutes; nextMinute is the
                // minute five seconds from now.
                long adMinute = (long) (skipAdTimes[i] * totalDuration);
                long nextMinute = TimeUnit.SECONDS.toMinutes(playerSecsCurrentTime + 5);

                // True only in the last five seconds of the minute before the ad; for an ad at
                // minute 10 the warning shows at 595 to 599 s as "Ad in 5" down to "Ad in 1".
                if (playerMinsCurrentTime + 1 == adMinute && !skipAdShown[i] && nextMinute != playerMinsCurrentTime) {
                    adAfterText.setVisibility(View.VISIBLE);
                    adAfterText.setText("Ad in " + adCountdown);
                    adCountdown--; // Decrease countdown
                    adPlaying = true;
                    hideControls();
                }

                if (adMinute == playerMinsCurrentTime && !skipAdShown[i]) {
                    // A null placement leaves the slot unmarked, so it is checked again on the
                    // next tick during that minute.
                    if (skipAdCampaigns.get(i) == null) {
                        return false;
                    }
                    skipAdShown[i] = true;
                    hideControls();
                    controllerLayout.setVisibility(View.GONE);
                    adPlayerView.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.VISIBLE);
                    skipButton.setEnabled(false);
                    skipButton.setVisibility(View.VISIBLE);
                    adAfterText.setVisibility(View.GONE);
                    adCountdown = 5; // Reset countdown for next time

                    // The position is saved before the release, and the progress ticks stop while
                    // the ad plays; resetToMainPlayer restarts both.
                    resumePosition = player.getCurrentPosition();
                    cancelProgressUpdates();
                    releasePlayer();
                    // The placement's logo value is used as the URI of the ad video.
                    playAd(skipAdCampaigns.get(i).getLogo());
                    skipAdCampaign = skipAdCampaigns.get(i);
                    // The "visit site" link is shown only for placements that carry a link.
                    if (skipAdCampaign.getLink().isEmpty()) {
                        View visitSiteView = findViewById(R.id.text_view_visit_site_ads);
                        if (visitSiteView != null) {
                            visitSiteView.setVisibility(View.GONE);
                        }
                    } else {
                        View visitSiteView = findViewById(R.id.text_view_visit_site_ads);
                        if (visitSiteView != null) {
                            visitSiteView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Touch handling resumes, though the controller stays hidden while the ad view
                    // is up.
                    adPlaying = false;
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Formats seconds as m:ss, or h:mm:ss from one hour up; for example, 65 gives "1:05", 600
     * gives "10:00" and 3725 gives "1:02:05".
     */
    private String formatTime(long totalSeconds) {
        StringBuilder time = new StringBuilder();
        long hours = 0;
        if (totalSeconds >= 3600) {
            hours = totalSeconds / 3600;
            totalSeconds = totalSeconds % 3600;
            time.append(hours).append(":");
        }

        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;

        // Always show minutes, no leading zero if no hours
        time.append(hours > 0 && minutes < 10 ? "0" + minutes : minutes).append(":");

        // Always show seconds with leading zero if < 10
        time.append(seconds < 10 ? "0" + seconds : seconds);

        return time.toString();
    }

    /**
     * Nulling the handler lets the next startAdCountdown create a fresh chain.
     */
    private void cancelAdCountdown() {
        if (adCountdownHandler != null) {
            adCountdownHandler.removeCallbacks(adCountdownUpdater);
            adCountdownHandler = null;
        }
    }

    /**
     * Keeps the ad position, window and play state so a later playAd, for example after onStop and
     * onStart, resumes the same ad where it stopped.
     */
    private void releaseAdPlayer() {
        if (adPlayer != null) {
            adPosition = adPlayer.getCurrentPosition();
            adWindowIndex = adPlayer.getCurrentMediaItemIndex();
            adPlayWhenReady = adPlayer.getPlayWhenReady();
            adPlayer.removeListener(adPlayerListener);
            adPlayer.release();
            adPlayer = null;
        }
    }

    /**
     * Nulling the handler is what lets startProgressUpdates begin a new chain.
     */
    private void cancelProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler = null;
        }
    }

    /**
     * Saves position, window and play state before release so playMainVideo or playWithSubtitle
     * can resume exactly there.
     */
    private void releasePlayer() {
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            playerWindowIndex = player.getCurrentMediaItemIndex();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    /**
     * Ends the ad and brings back the episode: it stops ad ticks, releases the ad player, restarts
     * progress ticks, rebuilds the main player and swaps the views back.
     */
    private void resetToMainPlayer() {
        cancelAdCountdown();
        releaseAdPlayer();
        startProgressUpdates();
        if (episode != null && episode.getLink() != null) {
            playMainVideo(getLinkForType(contentType));
        }
        controllerLayout.setVisibility(View.VISIBLE);
        adPlayerView.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        // Zeroing the ad position makes the next ad start from its beginning instead of where the
        // last one ended.
        adPosition = 0;
        // The explicit seek repeats the resume position in the current window after the rebuild.
        player.seekTo(resumePosition);
    }

    /**
     * Stores the position for resuming only if it is more than 2 minutes in and at least 5 minutes
     * before the end; for example, in a 2,700,000 ms episode, 1,000,000 is saved, while 2,500,000
     * marks the episode finished and clears it.
     */
    private void saveContinueWatch() {
        if (player != null) {
            continuePosition = player.getCurrentPosition();
            if (continuePosition <= player.getDuration() - 300000 && continuePosition > 120000) {
                SharedPreferences.Editor editor = getSharedPreferences("series_continue_watch", MODE_PRIVATE).edit();
                editor.putLong(episode.getId(), continuePosition);
                editor.putLong(episode.getId() + "_duration", player.getDuration());
                editor.apply();
            } else {
                SharedPreferences.Editor editor = getSharedPreferences("series_continue_watch", MODE_PRIVATE).edit();
                if (continuePosition > player.getDuration() - 300000) {
                    editor.putBoolean(episode.getId() + "_is_finished", true);
                }
                editor.remove(episode.getId());
                editor.remove(episode.getId() + "_duration");
                editor.apply();
            }
        }
    }

    /**
     * Sends a watch-hours record when more than 59 ticks were counted and the version-check
     * settings allow it; any exception is swallowed so onStop continues.
     */
    private void saveWatchHours() {
        try {
            if (watchSeconds > 59) {
                if (requestsConfig != null && requestsConfig.isSaveMovieEpisodeHours()) {
                    LocationAddress locationAddress = LocationAddressStore.INSTANCE.getAddress(this);
                    // The total is sent in seconds alongside the tick count, both as strings in
                    // the WatchHour JSON.
                    long totalSeconds = this.totalDuration; // already seconds, set when the player is ready
                    WatchHour watchHour = new WatchHour(episode.getId(), "" + totalSeconds, "" + watchSeconds,
                            "series", "" + locationAddress.getLatitude(), "" + locationAddress.getLongitude(), "" + locationAddress.getCountry(),
                            "" + locationAddress.getCity(), DeviceInfo.getUuid(), DeviceInfo.getUserId(), DeviceInfo.getAppVersionName(this, this.getPackageName()), DeviceInfo.getOsName());
                    String jsonInString = new Gson().toJson(watchHour);
                    // Request code 0 goes to this activity's callbacks, whose onError is empty.
                    ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, this, 0, jsonInString);
                    apiRequestTask.execute(RemoteConfigKey.SAVE_EPISODE_MOVIE_WATCH_HOURS.toString());
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Restarting the banner cycle leads to the fade-in handler set in onCreate, which actually
     * shows the banner; popupShowing stays true until that handler hides it.
     */
    private void showPopupBanner() {
        if (popupCampaigns != null && !popupCampaigns.isEmpty()) {
            popupBanner.restartCycle();
            popupShowing = true;
        }
    }

    /**
     * Opens PiningActivity with the chosen value and closes the player.
     */
    @Override
    public void onNamedPosition(String value, int position) {
        Intent intent = new Intent(this, PiningActivity.class);
        intent.putExtra("value", value);
        startActivity(intent);
        finish();
    }

    /**
     * Only the back button's id closes the player; other ids are ignored.
     */
    @Override
    public void onBackClicked(int viewId) {
        if (viewId == R.id.image_view_back_button) {
            finish();
        }
    }

    @Override
    public void onChannelSelected(int position, ValueLabel item) {

    }

    /**
     * Records the seek bar position and shows the controls unless an ad warning is running.
     */
    @Override
    public void onTouchDown() {
        if (!adPlaying) {
            progressSeconds = seekBar.getProgress();
            showControls();
        }

    }

    /**
     * Stops progress ticks so they do not move the thumb during a drag; onStopTrackingTouch
     * restarts them and performs the seek.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!adPlaying) {
            cancelProgressUpdates();
            showControls();
            seeking = true;
        }
    }

    /**
     * A tap toggles the controls and reapplies the immersive flags, which a tap may have cleared.
     */
    @Override
    public void onTapConfirmed() {
        if (!adPlaying) {
            controlsVisible = !controlsVisible;
            if (!controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
            setFullscreenUi();
            if (adPlaying) {
                hideControls();
            }
        }
    }

    @Override
    public void onError(Exception error, int requestCode) {

    }

    /**
     * On a playback error, the error title fragment replaces the player area and the error layout
     * is shown.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.title_info, titleInfoFragment);
        transaction.commit();
        findViewById(R.id.root_player).setVisibility(View.GONE);
        findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
    }

    /**
     * Jumps 15 seconds ahead from the current position and shows the controls.
     */
    @Override
    public void onSkipNext() {
        if (!adPlaying) {
            if (player != null) {
                player.seekTo(player.getCurrentPosition() + 15000);
            }
            showControls();
        }

    }

    /**
     * Jumps 15 seconds back from the current position and shows the controls.
     */
    @Override
    public void onSkipPrevious() {
        if (!adPlaying) {
            if (player != null) {
                player.seekTo(player.getCurrentPosition() - 15000);
            }
            showControls();
        }
    }

    /**
     * Reads the episode and series id from the intent, wires the controls, banner and fragments,
     * loads ad placements and the request settings from Cache, and picks the starting subtitle;
     * playback itself begins in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        swingSound = MediaPlayer.create(this, R.raw.swing_whoosh);
        episode = getIntent().getParcelableExtra("episodes");
        seriesId = getIntent().getStringExtra("series_id");
        playerView = findViewById(R.id.exo_player_view);
        adPlayerView = findViewById(R.id.exo_player_view_advertise);
        controllerLayout = findViewById(R.id.frame_layout_player_root_controller);
        long delayMillis = 4000;
        // The controls fade out 4 seconds after the screen opens unless a touch reschedules that.
        controllerLayout.postDelayed(hideControlsRunnable, delayMillis);
        skipButton = findViewById(R.id.text_view_skip_after);
        skipButton.setOnClickListener(this);
        adAfterText = findViewById(R.id.text_view_ad_after);
        adLayout = findViewById(R.id.frame_layout_advertise);
        adLayout.setOnClickListener(this);
        popupBanner = findViewById(R.id.banner_view_series_popup);
        long slideInDurationMillis = 500;
        int displayDurationMillis = 5000;
        long slideOutDurationMillis = 500;
        // The banner slides in over 500 ms, stays 5000 ms and slides out over 500 ms.
        popupBanner.setTimings(slideInDurationMillis, slideOutDurationMillis, displayDurationMillis, 0);
        // Each fade-in callback toggles the banner: a visible banner is hidden and its cycle
        // stops; otherwise the next campaign is shown, the sound plays and a VIEW event is
        // recorded.
        popupBanner.setOnFadeInListener(new FadeInHandler(index -> {
            if (popupBanner.getVisibility() == View.VISIBLE) {
                popupShowing = false;
                popupBanner.setVisibility(View.GONE);
                popupBanner.stopCycle();
            } else {
                popupShowing = true;
                popupBanner.setVisibility(View.VISIBLE);
                // With one campaign, the second trigger moves the index from 0 to 1, and this
                // check wraps it back to 0 before get is called.
                if (popupCampaigns.size() == popupIndex) {
                    popupIndex = 0;
                }
                if (firstPopup) {
                    popupIndex = 0;
                    firstPopup = false;
                }
                popupBanner.setImageUrl(popupCampaigns.get(popupIndex).getLogo());
                popupBanner.setPosition(progressSeconds);
                swingSound.start();
                RowBuilder.INSTANCE.findOrCreateSaveEvent(this, popupCampaigns.get(popupIndex), EventType.VIEW.getType(), saveEvents);
            }
            return null;
        }));
        // Taps only do something for campaigns with a non-blank link; the banner closes and the
        // link dialog opens for the campaign at popupIndex.
        popupBanner.setOnBannerClickListener(new ClickHandler(index -> {
            Placement campaign = popupCampaigns.get(popupIndex);
            if (!campaign.getLink().trim().isEmpty()) {
                popupShowing = false;
                popupBanner.setVisibility(View.GONE);
                popupBanner.stopCycle();
                new AdLinkDialog().showDialog(this, this, saveEvents, campaign);
            }
            return null;
        }));

        // Two TitleInfo instances share the same title: one goes into the player overlay now, the
        // other is held for the error screen in onPlayerError and onStart.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TitleInfo titleInfo = new TitleInfo();
        titleInfoFragment = new TitleInfo();
        playerController = new PlayerController();
        Brightness brightness = new Brightness();
        String displayName = episode != null ? episode.getName() : "";
        Bundle args = new Bundle();
        args.putString("title_key", displayName);
        titleInfo.setArguments(args);
        titleInfoFragment.setArguments(args);
        transaction.add(R.id.fragment_title_info, titleInfo);
        transaction.add(R.id.fragment_player_controller, playerController);
        transaction.add(R.id.fragment_brightness, brightness);
        transaction.commit();
        currentTimeText = findViewById(R.id.text_view_video_current_time);
        endTimeText = findViewById(R.id.text_view_video_end_time);
        seekBar = findViewById(R.id.seek_bar_video);
        seekBar.setOnSeekBarChangeListener(this);

        // The loaded series supplies the package id used to filter ad campaigns.
        SeriesLoader seriesLoader = new SeriesLoader();
        Series series = seriesLoader.load(seriesId);

        TextView visitSiteAdsTxt = findViewById(R.id.text_view_visit_site_ads);
        visitSiteAdsTxt.setPaintFlags(visitSiteAdsTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        visitSiteAdsTxt.setOnClickListener(this);
        adCurrentTimeText = findViewById(R.id.text_view_video_current_time_ads);
        adEndTimeText = findViewById(R.id.text_view_video_end_time_ads);
        adSeekBar = findViewById(R.id.seek_bar_video_ads);
        // Consuming every touch stops the user from scrubbing ads; the listener below only updates
        // the ad time label.
        adSeekBar.setOnTouchListener((v, event) -> true);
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

        try {
            // The whole campaign setup is inside try, so missing cache data leaves the ad fields at
            // their defaults.
            if (Cache.campaigns != null && !Cache.campaigns.isEmpty()) {
                // Pop-up placements for this series' package; the first one is preloaded into the
                // banner.
                popupCampaigns = AdPlacements.filterByAdType(AdPlacements.selectByCampaignType(Cache.campaigns, series.getSeriesPackageId(), CampaignType.SERIES), AdType.POPUP);
                if (!popupCampaigns.isEmpty()) {
                    popupBanner.setImageUrl(popupCampaigns.get(popupIndex).getLogo());
                    popupBanner.setPosition(popupIndex);
                }
                if (adCampaign == null) {
                    List<Campaign> unSkipAdCampaigns = AdPlacements.filterUnSkipCampaigns(Cache.campaigns);
                    if (unSkipAdCampaigns != null) {
                        List<Campaign> filteredSeriesCampaigns = AdPlacements.filterByCampaignType(unSkipAdCampaigns, series.getSeriesPackageId(), CampaignType.SERIES);
                        // The first non-null un-skip placement becomes the ad that onStart plays
                        // before the episode.
                        List<Placement> seriesPlacements = AdPlacements.getPlacements(CampaignType.SERIES, AdType.UN_SKIP_AD, series.getSeriesPackageId(), filteredSeriesCampaigns);
                        if (!seriesPlacements.isEmpty() && seriesPlacements.get(0) != null) {
                            adCampaign = seriesPlacements.get(0);
                            String log = "[LINK] ad link: " + adCampaign.getLink();
                            if (adCampaign.getLink().isEmpty()) {
                                View visitSiteView = findViewById(R.id.text_view_visit_site_ads);
                                if (visitSiteView != null) {
                                    visitSiteView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                // Skippable placements are loaded once, in the order of the slots in skipAdTimes.
                if (skipAdCampaigns.isEmpty()) {
                    skipAdCampaigns = AdPlacements.getPlacements(CampaignType.SERIES, AdType.SKIP_AD, series.getSeriesPackageId(), Cache.campaigns);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Without the version check's request settings, onCreate goes on (nothing is reported).
            if (Cache.checkVersion != null && Cache.checkVersion.getRequests() != null)
                this.requestsConfig = Cache.checkVersion.getRequests();
        } catch (Exception e) {
        }

        // The dialog is rebuilt on each tap so it lists only the subtitle languages with valid
        // links.
        ImageView subtitleIcon = findViewById(R.id.image_view_subtitle);
        subtitleIcon.setOnClickListener(v -> {
            subtitleDialog = buildSubtitleDialog();
            if (subtitleDialog == null) {
                Toasty.normal(SeriesPlayerActivity.this, "Subtitle is not available", Toast.LENGTH_LONG).show();
            } else {
                subtitleDialog.show();
            }
        });

        // Subtitle types choose the starting subtitle language; any other type leaves subtitleLink
        // null, so playback starts without subtitles.
        contentType = getIntent().getStringExtra("type");
        if (contentType != null && contentType.equalsIgnoreCase("englishSubtitle")) {
            if (isValidLink(episode.getTitleEnglishLink())) {
                subtitleLink = episode.getTitleEnglishLink();
            } else {
                subtitleLink = null;
            }
        } else if (contentType != null && contentType.equalsIgnoreCase("arabicSubtitle")) {
            if (isValidLink(episode.getTitleArabicLink())) {
                subtitleLink = episode.getTitleArabicLink();
            } else {
                subtitleLink = null;
            }
        } else if (contentType != null && contentType.equalsIgnoreCase("kurdishSubtitle")) {
            if (isValidLink(episode.getTitleKurdishLink())) {
                subtitleLink = episode.getTitleKurdishLink();
            } else {
                subtitleLink = null;
            }
        }

        // Caption style: white bold text with a black outline, no background
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                0xFFFFFFFF, // foregroundColor (white text)
                0x00000000, // backgroundColor (transparent)
                0x00000000, // windowColor (transparent)
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                0xFF000000, // edgeColor (black outline)
                Typeface.DEFAULT_BOLD);

        // Applies the outlined caption style to the main player's subtitle view when it has one.
        SubtitleView subtitleView = playerView.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setStyle(captionStyle);
        }
    }

    /**
     * The order matters: watch hours are sent before watchSeconds is reset, and the continue-watch
     * position is read before releasePlayer discards the player; the gathered ad events are sent
     * last.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (totalDuration > 0)
            saveWatchHours();
        watchSeconds = 0;
        saveContinueWatch();
        releasePlayer();
        cancelProgressUpdates();
        releaseAdPlayer();
        cancelAdCountdown();
        AdPlacements.sendSaveEvents(saveEvents, this, this, this);
    }

    /**
     * The immersive flags are reapplied after a rotation or other configuration change, and on
     * each resume below.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFullscreenUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        setFullscreenUi();
    }

    /**
     * The reachability check runs on a new thread because it uses the network; the result is
     * handled on the UI thread, where an un-skip ad, then a skippable ad, takes priority over the
     * episode.
     */
    @Override
    public void onStart() {
        super.onStart();
        new Thread(() -> {
            boolean isValid = UrlChecker.isUrlReachable(getLinkForType(contentType));
            SeriesPlayerActivity.this.runOnUiThread(() -> {
                if (isValid) {
                    if (adCampaign != null) {
                        playAd(adCampaign.getLogo());
                        startAdCountdown();
                    } else if (skipAdCampaign != null) {
                        playAd(skipAdCampaign.getLogo());
                        startAdCountdown();
                    } else {
                        // Without an episode there is nothing to play, so the activity closes.
                        if (episode == null) {
                            finish();
                            return;
                        }
                        if (episode.getLink() != null) {
                            playMainVideo(getLinkForType(contentType));
                        }
                        startProgressUpdates();
                    }
                } else {
                    // An unreachable stream shows the error title and error layout instead of the
                    // player.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.title_info, titleInfoFragment);
                    transaction.commit();
                    findViewById(R.id.root_player).setVisibility(View.GONE);
                    findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
                }
            }

            );
        }).start();
    }

    /**
     * Lists English, Arabic and Kurdish only when their links are valid, plus "None"; it returns
     * null when there is no language so the caller can show a toast.
     */
    private Dialog buildSubtitleDialog() {
        final List<String> subtitles = new ArrayList<>();
        if (isValidLink(episode.getTitleEnglishLink())) {
            subtitles.add("English");
        }
        if (isValidLink(episode.getTitleArabicLink())) {
            subtitles.add("Arabic");
        }
        if (isValidLink(episode.getTitleKurdishLink())) {
            subtitles.add("Kurdish");
        }
        if (subtitles.size() <= 0) {
            return null;
        }
        subtitles.add("None");
        AlertDialog.Builder builder = new AlertDialog.Builder(SeriesPlayerActivity.this);
        builder.setTitle("Subtitle");
        builder.setItems(subtitles.toArray(new CharSequence[0]), (dialog, item) -> {
            // Handle subtitle option selection
            releasePlayer();
            // releasePlayer on the line above saved the position, so the rebuilt player resumes
            // there; both players and both tick chains are torn down first.
            cancelProgressUpdates();
            releaseAdPlayer();
            cancelAdCountdown();
            if (subtitles.get(item).equalsIgnoreCase("English")) {
                subtitleLink = episode.getTitleEnglishLink();
            } else if (subtitles.get(item).equalsIgnoreCase("Arabic")) {
                subtitleLink = episode.getTitleArabicLink();
            } else if (subtitles.get(item).equalsIgnoreCase("Kurdish")) {
                subtitleLink = episode.getTitleKurdishLink();
            } else if (subtitles.get(item).equalsIgnoreCase("None")) {
                subtitleLink = null;
            }
            // For "None", subtitleLink is null and playWithSubtitle, finding no player, falls back
            // to playMainVideo.
            playWithSubtitle(getLinkForType(contentType), subtitleLink);
            startProgressUpdates();
            dialog.dismiss();
        });

        return builder.create();
    }

    /**
     * Progressive source fetched through the shared OkHttp client with the configured user agent;
     * both the episode and the ad videos use it.
     */
    private MediaSource buildMediaSource(Uri mainUri) {
        String userAgent = RemoteConfigKey.PLAYER_USER_AGENT.toString();
        OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(OkHttpClientFactory.getClient(), userAgent);
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mainUri));
    }

    /**
     * Builds a SubRip side-loaded track marked default and tagged "en" whatever language was
     * chosen.
     */
    private MediaSource buildSubtitleMediaSource(Uri subtitleUri) {
        String userAgent = RemoteConfigKey.PLAYER_USER_AGENT.toString();
        if (subtitleUri.toString().contains("https://")) {
            userAgent = RemoteConfigKey.PLAYER_USER_AGENT.toString();
        }

        OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(
                OkHttpClientFactory.getClient(), userAgent);
        // The last argument is the unset duration (Long.MIN_VALUE + 1)
        return new SingleSampleMediaSource.Factory(
                dataSourceFactory
        ).createMediaSource(new MediaItem.SubtitleConfiguration.Builder(subtitleUri).setMimeType("application/x-subrip")
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).setLanguage("en").build(), C.TIME_UNSET);
    }

    /**
     * Opens the resume dialog sized to the scaled screen width and starts its timeout; both
     * buttons stop the timeout and start playback, and only "yes" seeks to the saved position.
     */
    private void showContinueWatchingDialog() {
        continueHandler = new Handler();
        continueHandler.postDelayed(continueWatchRunnable, 1000);
        continueDialog = new Dialog(this);
        continueDialog.setContentView(R.layout.dialog_movie_continue_watching);
        Objects.requireNonNull(continueDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int dialogWidth = new ScreenHelper(this).getScreenWidth();
        dialogWidth = new ScreenHelper(this).scaleDimension(dialogWidth);
        continueDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        MaterialButton cancelButton = continueDialog.findViewById(R.id.material_text_no);
        cancelButton.setOnClickListener(v -> {
            // "No" forgets the saved position so the dialog is not offered again for this episode.
            SharedPreferences.Editor editor = getSharedPreferences("series_continue_watch", MODE_PRIVATE).edit();
            editor.remove(episode.getId());
            editor.apply();
            player.setPlayWhenReady(true);
            continueDialog.dismiss();
            if (continueHandler != null) {
                continueHandler.removeCallbacks(continueWatchRunnable);
            }
            continueHandler = null;
        });

        MaterialButton okButton = continueDialog.findViewById(R.id.material_text_yes);
        okButton.setOnClickListener(v -> {
            player.seekTo(continuePosition);
            player.setPlayWhenReady(true);
            continueDialog.dismiss();
            if (continueHandler != null) {
                continueHandler.removeCallbacks(continueWatchRunnable);
            }
            continueHandler = null;
        });

        continueDialog.show();
    }

    /**
     * Each call fades the controls in and restarts the 4-second hide timer, so every interaction
     * extends their visibility.
     */
    private void showControls() {
        controllerLayout.setVisibility(View.VISIBLE);
        controllerLayout.animate().alpha(1f).setDuration(150).start();
        // Auto-hide controls after 4 seconds
        controllerLayout.removeCallbacks(hideControlsRunnable);
        controllerLayout.postDelayed(hideControlsRunnable, 4000);
    }

    /**
     * The subtitle types and "none" play the episode link; "old" and every other value play the
     * older link.
     */
    private String getLinkForType(String type) {
        if (type.equalsIgnoreCase("englishSubtitle") || type.equalsIgnoreCase("arabicSubtitle") || type.equalsIgnoreCase("kurdishSubtitle") || type.equalsIgnoreCase("none")) {
            return episode.getEpisodeLink();
        }
        if (type.equalsIgnoreCase("old")) {
            return episode.getLink();
        }
        return episode.getLink();
    }

    /**
     * Fades the controls out over 150 ms and sets them GONE when the fade ends.
     */
    private void hideControls() {
        controllerLayout.removeCallbacks(hideControlsRunnable);
        controllerLayout.animate().alpha(0f).setDuration(150).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                controllerLayout.setVisibility(View.GONE);
                controlsVisible = false;
                // Clearing the listener stops a later fade-in from also hiding the layout when it
                // ends.
                controllerLayout.animate().setListener(null).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

    }

    /**
     * Called for tick updates as well as drags; controls stay up only while the user is seeking.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentTimeText.post(() -> currentTimeText.setText(formatTime(progress)));
        if (seeking) {
            showControls();
        }
    }

    /**
     * Sticky immersive mode hides the status and navigation bars and lays the player out beneath
     * them.
     */
    @SuppressLint("InlinedApi")
    private void setFullscreenUi() {
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * The null check keeps one chain only, because onStart and the ad player's READY state both
     * call this.
     */
    private void startAdCountdown() {
        if (adCountdownHandler == null) {
            adCountdownHandler = new Handler();
            adCountdownHandler.postDelayed(adCountdownUpdater, 1000);
        }
    }

    /**
     * Creates the progress chain only if none exists; the first tick comes one second later.
     */
    private void startProgressUpdates() {
        if (progressHandler == null) {
            progressHandler = new Handler();
            progressHandler.postDelayed(progressUpdater, 1000);
        }
    }

    /**
     * Builds the ad player once, with its own error listener that also shows a retry icon, then
     * loads the ad URI at the saved ad position and hides the episode controls.
     */
    private void playAd(String adUri) {
        if (adPlayer == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            adPlayer = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(new DefaultTrackSelector(this, trackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();
            adPlayer.addListener(adPlayerListener);
            adPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.title_info, titleInfoFragment);
                    transaction.commit();
                    findViewById(R.id.root_player).setVisibility(View.GONE);
                    findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
                    findViewById(R.id.retry_icon).setVisibility(View.VISIBLE);
                }
            });
            adPlayerView.setPlayer(adPlayer);
            adPlayer.setPlayWhenReady(adPlayWhenReady);
        }
        MediaSource mediaSource = buildMediaSource(Uri.parse(adUri));
        // Preparing with a position reset and then seeking to adPosition resumes a released ad, or
        // starts at 0 after resetToMainPlayer.
        adPlayer.prepare(mediaSource, true, false);
        adPlayer.seekTo(adWindowIndex, adPosition);

        hideControls();
        controllerLayout.setVisibility(View.GONE);
        adPlayerView.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the main player if needed and loads the stream at the saved position; when a subtitle
     * is selected, the build goes through playWithSubtitle instead.
     */
    private void playMainVideo(String streamUrl) {
        if (player == null) {
            if (subtitleLink == null) {
                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(new DefaultTrackSelector(this, trackSelectionFactory)).setLoadControl(new DefaultLoadControl()).build();
                player.addListener(this);
                playerView.setPlayer(player);
                player.setPlayWhenReady(playWhenReady);
                totalDuration = player.getDuration();
            } else {
                // Returns right after handing off, since playWithSubtitle prepares the merged
                // source itself.
                playWithSubtitle(getLinkForType(contentType), subtitleLink);
                return;
            }
        }
        MediaSource mediaSource = buildMediaSource(Uri.parse(streamUrl));
        player.prepare(mediaSource, true, false);
        player.seekTo(playerWindowIndex, resumePosition);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the ticks and seeks to the thumb position converted to milliseconds; for
        // example, 754 becomes 754,000 ms.
        startProgressUpdates();
        if (player != null) {
            player.seekTo(seekBar.getProgress() * 1000);
        }
        seeking = false;
    }

    /**
     * Moves to the next pop-up campaign; the index can equal the list size and is wrapped to 0 on
     * the following call or in the fade-in handler.
     */
    void advancePopupIndex() {
        if (popupCampaigns.size() == popupIndex) {
            popupIndex = 0;
        } else {
            popupIndex++;
        }
    }

    /**
     * Handles main player state: the first callback checks for a saved resume position, the end of
     * playback opens the next episode, and readiness sets the seek bar range.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (!continueChecked) {
            continueChecked = true;
            // A saved position above zero means the last session stopped mid-episode, so the
            // resume dialog is offered.
            continuePosition = getSharedPreferences("series_continue_watch", MODE_PRIVATE).getLong(episode.getId(), 0);
            if (continuePosition > 0) {
                showContinueWatchingDialog();
            }
        }
        // 4: playback ended, 3: ready
        if (playbackState == Player.STATE_ENDED) {
            // getNum() is used as a zero-based index into Cache.episodes; for example, num 4 with
            // 5 episodes is the last one and only a warning appears.
            if (episode.getNum() + 1 == Cache.episodes.size()) {
                Toasty.warning(this, "LAST EPISODE", Toast.LENGTH_LONG, true).show();
            } else {
                // Events are sent before the next episode opens; the intent carries the same
                // series id and type so ads and subtitles are chosen the same way.
                AdPlacements.sendSaveEvents(saveEvents, this, this, this);
                Intent intent = new Intent(this, SeriesPlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("episodes", Cache.episodes.get(episode.getNum() + 1));
                intent.putExtra("series_id", seriesId);
                intent.putExtra("type", contentType);
                startActivity(intent);
            }
        } else if (playbackState == Player.STATE_READY) {
            // Milliseconds become whole seconds for the seek bar; for example, 2,712,345 ms gives
            // 2712, shown as "45:12".
            totalDuration = (int) (player.getDuration()) / 1000;
            seekBar.setMax((int) totalDuration);
            endTimeText.setText(formatTime(totalDuration));
        }
        playerController.updateBufferingState(playbackState);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Skipping still records a VIDEO_VIEW event for the skippable ad, then returns to the
        // episode.
        if (viewId == R.id.text_view_skip_after) {
            if (skipAdCampaign != null) {
                RowBuilder.INSTANCE.findOrCreateSaveEvent(this, skipAdCampaign, EventType.VIDEO_VIEW.getType(), saveEvents);
                skipAdCampaign = null;
            }
            resetToMainPlayer();
            showControls();
        } else if (viewId == R.id.text_view_visit_site_ads) {
            // The "visit site" link opens the un-skip ad's link first, and the skippable ad's link
            // otherwise.
            if (adCampaign != null && !adCampaign.getLink().isEmpty()) {
                new AdLinkDialog().showDialog(this, this, saveEvents, adCampaign);
            } else if (skipAdCampaign != null && !skipAdCampaign.getLink().isEmpty()) {
                new AdLinkDialog().showDialog(this, this, saveEvents, skipAdCampaign);
            }
        }
    }

    /**
     * Progress ticks run only while playing and with no un-skip ad pending; pausing stops them, so
     * watch time does not grow while paused.
     */
    @Override
    public void onPlayPauseToggled(boolean playing) {
        if (!adPlaying) {
            if (playing && adCampaign == null) {
                startProgressUpdates();
            } else {
                cancelProgressUpdates();
            }
            showControls();
            if (player != null) {
                player.setPlayWhenReady(playing);
            }
        }
    }
}
