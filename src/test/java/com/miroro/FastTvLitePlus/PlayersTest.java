package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.bannerads.view.PopUpBannerView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.CheckVersion;
import com.miroro.FastTvLitePlus.model.Episodes;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.players.ChannelPlayerActivity;
import com.miroro.FastTvLitePlus.players.MoviePlayerActivity;
import com.miroro.FastTvLitePlus.players.SeriesPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import app.fade.FadeInHandler;
import app.location.address.LocationAddress;
import app.location.storage.LocationAddressStore;
import stubs.server.StandInServer;

/** The movie and series players, started with the extras the movie and series screens give. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayersTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        PhoneRun.start(server.baseUrl());
        Cache.campaigns = null;
        Cache.checkVersion = null;
    }

    @After
    public void tearDown() throws Exception {
        PhoneRun.stop();
        server.stop();
    }

    private void load(int code, String file) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/" + file)), StandardCharsets.UTF_8)
                .replace("${base}", server.baseUrl());
        new CacheLoadTask(RuntimeEnvironment.getApplication(), c -> { }, code).execute(json).get();
    }

    /**
     * What the activity's main player plays, once its reachability check is through and the media
     * loaded without error (it is ready, or already played to its end).
     */
    private static String playing(Activity player) throws Exception {
        PlayerView view = player.findViewById(R.id.exo_player_view);
        assertTrue(PhoneRun.until(() -> view.getPlayer() != null && (view.getPlayer().getPlayerError() != null
                || view.getPlayer().getPlaybackState() >= Player.STATE_READY)));
        assertNull(view.getPlayer().getPlayerError());
        assertEquals(View.GONE, player.findViewById(R.id.layout_error).getVisibility());
        MediaItem item = view.getPlayer().getCurrentMediaItem();
        return item.localConfiguration.uri.toString();
    }

    @Test
    public void theMoviePlayerPlaysTheMoviesLink() throws Exception {
        load(200, "movies.json");
        Movie movie = Cache.movies.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity.class)
                .putExtra("movie", movie).putExtra("type", "englishSubtitle");
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();

        assertEquals(movie.getLink(), playing(player));
        assertTrue(movie.getLink().startsWith(server.baseUrl() + "/streams/"));
    }

    /** A minute watched is reported at stop, with the movie's length in seconds. */
    @Test
    public void aMinuteWatchedIsReportedWithTheMoviesLengthInSeconds() throws Exception {
        load(200, "movies.json");
        Cache.checkVersion = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/check_version.json")),
                StandardCharsets.UTF_8), CheckVersion.class);
        LocationAddressStore.INSTANCE.saveAddress(RuntimeEnvironment.getApplication(), new LocationAddress(44.0, 36.2, 0, 5f,
                "gps", false, 0f, 0L, 0L, null, 0f, "", "IQ", "Erbil", "", "", false));
        Movie movie = Cache.movies.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity.class)
                .putExtra("movie", movie).putExtra("type", "none");
        ActivityController<MoviePlayerActivity> player = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
        playing(player.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        player.pause().stop();

        assertTrue(PhoneRun.until(() -> !server.posted("android_v2_sEMHour").isEmpty()));
        JsonObject report = JsonParser.parseString(server.posted("android_v2_sEMHour").get(0)).getAsJsonObject();
        assertEquals(movie.getId(), report.get("id").getAsString());
        // the stand-in's media lasts one second
        assertEquals("1", report.get("allAmount").getAsString());
        assertEquals("Erbil", report.get("city").getAsString());
    }

    /** The unskippable campaign plays before the movie, in the ad player. */
    @Test
    public void anUnskippablePreRollPlaysBeforeTheMovie() throws Exception {
        load(200, "movies.json");
        load(201, "movie_categories.json"); // the movies' categories, which the campaigns are matched with
        load(202, "movie_category_links.json");
        load(500, "campaigns.json");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity.class)
                .putExtra("movie", Cache.movies.get(0)).putExtra("type", "none");
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();

        PlayerView ad = player.findViewById(R.id.exo_player_view_advertise);
        assertTrue(PhoneRun.until(() -> ad.getPlayer() != null));
        assertEquals(server.baseUrl() + "/streams/ad-21.wav", ad.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** Started without a version-check result too, as from a deep link: it still plays. */
    @Test
    public void theSeriesPlayerPlaysAnEpisodeThenTheNextOneWhenItEnds() throws Exception {
        load(300, "series.json");
        load(302, "episodes.json");
        Episodes first = Cache.episodes.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesPlayerActivity.class)
                .putExtra("episodes", first).putExtra("series_id", Cache.series.get(0).getId()).putExtra("type", "none");
        SeriesPlayerActivity player = Robolectric.buildActivity(SeriesPlayerActivity.class, intent).setup().get();

        assertEquals(first.getEpisodeLink(), playing(player));

        player.onPlayerStateChanged(true, Player.STATE_ENDED);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(SeriesPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Cache.episodes.get(1).getId(), ((Episodes) next.getParcelableExtra("episodes")).getId());
        assertEquals("none", next.getStringExtra("type"));
    }

    @Test
    public void aChannelMadeAFavouriteInItsPlayerShowsInFavouritesAndReachesTheServerUntilUnmade() throws Exception {
        load(100, "channels.json");
        Cache.checkVersion = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/check_version.json")),
                StandardCharsets.UTF_8), CheckVersion.class);
        Cache.uuid = "uuid-9";
        Cache.userId = "user-9";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelPlayerActivity.class).putExtra("channel", Cache.channels.get(0));
        View favourite = Robolectric.buildActivity(ChannelPlayerActivity.class, intent).setup().get()
                .findViewById(R.id.linear_layout_favorite_channel);

        favourite.performClick();
        assertEquals(1, favouriteChannelsShown());
        assertTrue(PhoneRun.until(() -> serverFavouriteChannels().equals("[\"1\"]")));
        favourite.performClick();
        assertEquals(0, favouriteChannelsShown());
        assertTrue(PhoneRun.until(() -> serverFavouriteChannels().equals("[]")));
    }

    /** How many channels the Favourites tab of the main screen lists. */
    private static int favouriteChannelsShown() {
        MainChannelActivity main = Robolectric.buildActivity(MainChannelActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_channel)).setSelectedItemId(R.id.favoriteFragment);
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) main.findViewById(R.id.recycler_view_favorite_channels)).getAdapter().getItemCount();
    }

    /** The channel favourites the stand-in keeps for the user, as it answers the app. */
    private String serverFavouriteChannels() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/android_v2_gFChannel").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{\"userId\":\"user-9\"}".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The pop-up banner restarted while it cycles runs one cycle: one fade-in a period, not two. */
    @Test
    public void aPopUpBannerRestartedWhileCyclingFadesInOnceAPeriod() {
        PopUpBannerView banner = new PopUpBannerView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        banner.setImageUrl(server.baseUrl() + "/images/pop-up.png");
        banner.setPosition(0);
        banner.setTimings(0, 0, 1000, 0);
        AtomicInteger fadeIns = new AtomicInteger();
        banner.setOnFadeInListener(new FadeInHandler(position -> {
            fadeIns.incrementAndGet();
            return Unit.INSTANCE;
        }));

        banner.restartCycle();
        banner.restartCycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(3, fadeIns.get());
        banner.stopCycle();
    }
}
