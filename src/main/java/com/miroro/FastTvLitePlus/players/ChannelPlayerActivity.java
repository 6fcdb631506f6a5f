package com.miroro.FastTvLitePlus.players;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.BaseActivity;
import com.miroro.FastTvLitePlus.PiningActivity;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener;
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener;
import com.miroro.FastTvLitePlus.filter.ChannelHelper;
import com.miroro.FastTvLitePlus.fragment.player.Brightness;
import com.miroro.FastTvLitePlus.fragment.player.PlayerController;
import com.miroro.FastTvLitePlus.fragment.player.RelatedChannel;
import com.miroro.FastTvLitePlus.fragment.player.TitleInfo;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ChannelsDataSource;
import com.miroro.FastTvLitePlus.model.SaveFavoriteChannel;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.model.WatchHoursChannel;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.location.address.LocationAddress;
import app.location.storage.LocationAddressStore;

/**
 * Plays a live channel (extra "channel"; "channel_id" alone is looked up in Cache) with the
 * related channels of "channel_list" (or of the channel's category) in a strip below. The overlay
 * fragments carry the title and back button, play/pause and the tap that shows or hides them. The
 * seconds watched are reported as a WatchHoursChannel on stop, as the other players report theirs.
 * The favourite toggle keeps the playing channel in the "channel" preferences and posts each change
 * (SAVE_FAVORITE_CHANNELS), as the movie and series screens keep theirs.
 */
public class ChannelPlayerActivity extends BaseActivity implements TitleInfo.TitleInfoListener,
        PlayerController.PlayerControlListener, Brightness.BrightnessCallback,
        RelatedChannel.RelatedChannelListener, ApiRequestTask.Callback, ChannelSelectListener,
        NamedPositionListener {
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Channel channel;
    private ExoPlayer player;
    private PlayerView playerView;
    private PlayerController playerController;
    private TitleInfo titleInfo;
    private View controls;
    private View favoriteLayout;
    private Button favoriteButton;
    private boolean playWhenReady;
    private int watchedSeconds;
    private Date startedAt;

    private final Runnable watchTicker = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            if (player != null && player.isPlaying()) watchedSeconds++;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_player);
        channel = getIntent().getParcelableExtra("channel");
        if (channel == null && getIntent().hasExtra("channel_id")) {
            channel = new ChannelHelper().getChannel(getIntent().getStringExtra("channel_id"));
        }
        if (channel == null) {
            finish();
            return;
        }
        ChannelsDataSource related = getIntent().getParcelableExtra("channel_list");
        if (related == null) {
            ChannelHelper helper = new ChannelHelper();
            List<Channel> inPackage = helper.filterChannels(Cache.channels, channel.getCategory(), Cache.channelCurrentPackage);
            related = helper.buildDataSource(inPackage.isEmpty() ? Collections.singletonList(channel) : inPackage,
                    Collections.singletonList(channel.getCategory())).get(0);
        }
        playerView = findViewById(R.id.exo_player_view);
        playerView.setUseController(false);
        controls = findViewById(R.id.frame_layout_player_root_controller);
        favoriteLayout = findViewById(R.id.linear_layout_favorite_channel);
        favoriteLayout.setOnClickListener(v -> toggleFavorite());
        favoriteButton = findViewById(R.id.shine_button_favorite_channel);
        favoriteButton.setClickable(false);
        showFavorite();

        titleInfo = new TitleInfo();
        Bundle titleArgs = new Bundle();
        titleArgs.putString("title_key", channel.getName());
        titleInfo.setArguments(titleArgs);
        playerController = new PlayerController();
        Bundle controllerArgs = new Bundle();
        // A live channel has nothing to skip through.
        controllerArgs.putBoolean("disable_skip", true);
        playerController.setArguments(controllerArgs);
        RelatedChannel relatedChannel = new RelatedChannel();
        Bundle relatedArgs = new Bundle();
        relatedArgs.putParcelable("related_channel", related);
        relatedChannel.setArguments(relatedArgs);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_brightness, new Brightness())
                .add(R.id.title_info, titleInfo)
                .add(R.id.fragment_player_controller, playerController)
                .add(R.id.related_channels, relatedChannel)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (channel == null) return;
        DefaultHttpDataSource.Factory dataSource = new DefaultHttpDataSource.Factory()
                .setUserAgent(RemoteConfigKey.PLAYER_USER_AGENT.toString());
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSource))
                .build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                playerController.updateBufferingState(state);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
            }
        });
        playerView.setPlayer(player);
        play(channel);
        startedAt = new Date();
        handler.post(watchTicker);
    }

    private void play(Channel channel) {
        findViewById(R.id.layout_error).setVisibility(View.GONE);
        player.setMediaItem(MediaItem.fromUri(channel.getLink()));
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(watchTicker);
        saveWatchHours();
        watchedSeconds = 0;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Reported for a minute or more of playing, when the version check asks for channel hours;
     * without a stored location nothing is sent.
     */
    private void saveWatchHours() {
        if (watchedSeconds < 60 || Cache.checkVersion == null || Cache.checkVersion.getRequests() == null
                || !Cache.checkVersion.getRequests().isSaveChannelHours()) {
            return;
        }
        LocationAddress address = LocationAddressStore.INSTANCE.getAddress(this);
        if (address == null) return;
        Date endedAt = new Date();
        WatchHoursChannel watchHours = new WatchHoursChannel();
        watchHours.amount = watchedSeconds + "";
        watchHours.appVersion = DeviceInfo.getAppVersionName(this, getPackageName());
        watchHours.channelId = channel.getId();
        watchHours.city = address.getCity();
        watchHours.country = address.getCountry();
        watchHours.deviceType = DeviceInfo.getOsName();
        watchHours.startDate = DATE.format(startedAt);
        watchHours.startTime = TIME.format(startedAt);
        watchHours.endDate = DATE.format(endedAt);
        watchHours.endTime = TIME.format(endedAt);
        watchHours.latitude = address.getLatitude() + "";
        watchHours.longitude = address.getLongitude() + "";
        watchHours.userId = DeviceInfo.getUserId();
        watchHours.uuid = DeviceInfo.getUuid();
        new ApiRequestTask(this, this, this, 0, new Gson().toJson(watchHours))
                .execute(RemoteConfigKey.SAVE_CHANNEL_WATCH_HOURS.toString());
    }

    @Override
    public void onChannelSelected(Channel selected) {
        saveWatchHours();
        watchedSeconds = 0;
        startedAt = new Date();
        channel = selected;
        titleInfo.setTitle(selected.getName());
        showFavorite();
        if (player != null) play(selected);
    }

    /** The playing channel's favourite state: a stored value equal to its id. The layout's tag mirrors it. */
    private void showFavorite() {
        String stored = getSharedPreferences(Cache.CHANNEL_FAVORITE_FILE_NAME, MODE_PRIVATE).getString(channel.getId(), "");
        boolean favorite = channel.getId().equalsIgnoreCase(stored);
        favoriteLayout.setTag(favorite ? "fill" : "empty");
        favoriteButton.setBackgroundResource(favorite ? R.drawable.ic_favorite_white_fill : R.drawable.ic_favorite_border_white);
    }

    /** Adds or removes the playing channel; the server is told when the version check asks for it. */
    private void toggleFavorite() {
        SharedPreferences.Editor editor = getSharedPreferences(Cache.CHANNEL_FAVORITE_FILE_NAME, MODE_PRIVATE).edit();
        String status = "fill".equals(favoriteLayout.getTag()) ? "false" : "true";
        if (status.equals("true")) editor.putString(channel.getId(), channel.getId()); else editor.remove(channel.getId());
        editor.apply();
        showFavorite();
        if (Cache.checkVersion != null && Cache.checkVersion.getRequests() != null
                && Cache.checkVersion.getRequests().isSaveFavouriteChannels()) {
            SaveFavoriteChannel favorite = new SaveFavoriteChannel(DeviceInfo.getUuid(), DeviceInfo.getUserId(), channel.getId(),
                    status, DeviceInfo.getAppVersionName(this, getPackageName()), DeviceInfo.getOsName());
            new ApiRequestTask(this, this, this, Cache.REQUEST_FAVORITE_CHANNEL_CLICK, new Gson().toJson(favorite))
                    .execute(RemoteConfigKey.SAVE_FAVORITE_CHANNELS.toString());
        }
    }

    @Override
    public void onPlayPauseToggled(boolean state) {
        playWhenReady = state;
        if (player != null) player.setPlayWhenReady(state);
    }

    @Override
    public void onTapConfirmed() {
        controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onScrolled() {
    }

    @Override
    public void onBackClicked(int resourceId) {
        finish();
    }

    @Override
    public void onSkipNext() {
    }

    @Override
    public void onSkipPrevious() {
    }

    @Override
    public void onError(Exception e, int requestCode) {
    }

    @Override
    public void onChannelSelected(int categoryPos, ValueLabel option) {
    }

    /**
     * A certificate pin failed for the watch-hours request: the pinning screen takes over, as in
     * the other players.
     */
    @Override
    public void onNamedPosition(String name, int value) {
        Intent intent = new Intent(this, PiningActivity.class);
        intent.putExtra("value", name);
        startActivity(intent);
        finish();
    }
}
