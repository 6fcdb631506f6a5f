package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.CheckVersion;
import com.miroro.FastTvLitePlus.model.Episodes;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.model.Series;
import com.miroro.FastTvLitePlus.model.ValueLabel;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.players.MoviePlayerActivity;
import com.miroro.FastTvLitePlus.players.SeriesPlayerActivity;

import com.example.bannerads.view.BannerView;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.server.StandInServer;

/** The movie and series screens as the home, search, favourites and a deep link open them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailScreensTest {
    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void phone() throws Exception {
        app = PhoneRun.start(server.baseUrl());
        // on Wi-Fi: the screens ask the server only on a Wi-Fi, cellular or Ethernet network
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // the catalog and the version check's answer as the launcher leaves them in Cache
        new CacheLoadTask(code -> { }, 200).execute(data("movies.json")).get();
        new CacheLoadTask(code -> { }, 201).execute(data("movie_categories.json")).get();
        new CacheLoadTask(code -> { }, 202).execute(data("movie_category_links.json")).get();
        new CacheLoadTask(code -> { }, 500).execute(data("campaigns.json")).get();
        new CacheLoadTask(code -> { }, 300).execute(data("series.json")).get();
        Cache.checkVersion = new Gson().fromJson(data("check_version.json"), CheckVersion.class);
    }

    @After
    public void tearDown() throws Exception {
        PhoneRun.stop();
    }

    private String data(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + file)), StandardCharsets.UTF_8)
                .replace("${base}", server.baseUrl());
    }

    private static Movie movie(String id) {
        for (Movie movie : Cache.movies) if (movie.getId().equals(id)) return movie;
        throw new AssertionError("no movie " + id);
    }

    private static Series series(String id) {
        for (Series series : Cache.series) if (series.getId().equals(id)) return series;
        throw new AssertionError("no series " + id);
    }

    private MovieDetailActivity movieScreen(String id) {
        return Robolectric.buildActivity(MovieDetailActivity.class, new Intent().putExtra("movie", movie(id))).setup().get();
    }

    @Test
    public void theMovieScreenShowsItsSuggestionsAndPlaysWithTheChosenSubtitle() throws Exception {
        MovieDetailActivity screen = movieScreen("101");

        // the server's suggestions for this movie (102, 103), from the catalog
        RecyclerView suggested = screen.findViewById(R.id.suggested_movies);
        assertTrue(PhoneRun.until(() -> suggested.getAdapter() != null));
        assertEquals(2, suggested.getAdapter().getItemCount());
        assertEquals("[" + movie("102").getName() + "] [" + movie("102").getRating() + "]",
                PhoneRun.shownTexts(PhoneRun.row(PhoneRun.laidOut(suggested), 0)));
        suggested.scrollToPosition(1);
        assertEquals("[" + movie("103").getName() + "] [" + movie("103").getRating() + "]",
                PhoneRun.shownTexts(PhoneRun.row(PhoneRun.laidOut(suggested), 1)));

        screen.findViewById(R.id.material_button_play_movie).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // 101 has an English subtitle only
        assertEquals(View.GONE, chooser.findViewById(R.id.arabic_subtitle).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.kurdish_subtitle).getVisibility());
        chooser.findViewById(R.id.english_subtitle).performClick();

        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("101", ((Movie) player.getParcelableExtra("movie")).getId());
        assertEquals("englishSubtitle", player.getStringExtra("type"));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void theFavouriteToggleKeepsTheMovieAndTellsTheServer() throws Exception {
        MovieDetailActivity screen = movieScreen("102");
        View favourite = screen.findViewById(R.id.linear_layout_favorite_movie);
        SharedPreferences favourites = app.getSharedPreferences("movie", 0);

        favourite.performClick();
        assertEquals("102", favourites.getString("102", null));
        favourite.performClick();
        assertFalse(favourites.contains("102"));

        assertTrue(PhoneRun.until(() -> server.posted("android_v2_sFMovie").size() == 2));
        List<String> posted = server.posted("android_v2_sFMovie");
        assertTrue(posted.get(0).contains("\"moviesId\":\"102\"") && posted.get(0).contains("\"action\":\"true\""));
        assertTrue(posted.get(1).contains("\"action\":\"false\""));
    }

    @Test
    public void theSeriesScreenShowsItsSeasonsAndEpisodesAndAnEpisodeOpensThePlayer() throws Exception {
        SeriesActivity screen = Robolectric.buildActivity(SeriesActivity.class,
                new Intent().putExtra("series", series("201"))).setup().get();

        RecyclerView episodes = screen.findViewById(R.id.recycler_view_episodes);
        Button seasons = screen.findViewById(R.id.material_text_show_seasons);
        assertTrue(PhoneRun.until(() -> episodes.getAdapter().getItemCount() == 2));
        assertEquals("Season 1", seasons.getText().toString());
        assertEquals("[Episode 1] [Episode 2]", PhoneRun.shownTexts(PhoneRun.laidOut(episodes)));

        // the second season, picked in the seasons dialog
        seasons.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView seasonList = PhoneRun.laidOut(picker.findViewById(R.id.recycler_view_categories));
        assertEquals("[Season 1] [Season 2]", PhoneRun.shownTexts(seasonList));
        PhoneRun.row(seasonList, 1).performClick();
        assertTrue(PhoneRun.until(() -> episodes.getAdapter().getItemCount() == 1));
        assertEquals("Season 2", seasons.getText().toString());

        // its episode has a stream and no subtitles: only "without subtitle" is offered
        PhoneRun.row(PhoneRun.laidOut(episodes), 0).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, chooser.findViewById(R.id.english_subtitle).getVisibility());
        chooser.findViewById(R.id.none_subtitle).performClick();

        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeriesPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("403", ((Episodes) player.getParcelableExtra("episodes")).getId());
        assertEquals("201", player.getStringExtra("series_id"));
        assertEquals("none", player.getStringExtra("type"));
    }

    /** A seasons reply without seasons ("[ ]") leaves the series screen as it was. */
    @Test
    public void aSeasonsReplyWithoutSeasonsKeepsTheScreen() throws Exception {
        SeriesActivity screen = Robolectric.buildActivity(SeriesActivity.class,
                new Intent().putExtra("series", series("201"))).setup().get();
        RecyclerView episodes = screen.findViewById(R.id.recycler_view_episodes);
        assertTrue(PhoneRun.until(() -> episodes.getAdapter().getItemCount() == 2));

        screen.onChannelSelected(301, new ValueLabel(301, "[ ]"));
        PhoneRun.idle(300);
        assertFalse(screen.isFinishing());
        assertEquals("Season 1", ((Button) screen.findViewById(R.id.material_text_show_seasons)).getText().toString());
    }

    @Test
    public void aSearchShowsItsResultsAndATappedOneOpensItsScreen() throws Exception {
        new CacheLoadTask(code -> { }, 100).execute(data("channels.json")).get();
        MainChannelActivity main = Robolectric.buildActivity(MainChannelActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_channel)).setSelectedItemId(R.id.searchFragment);
        PhoneRun.idle(100);
        ((EditText) ((FloatingSearchView) main.findViewById(R.id.floating_search_view)).getChildAt(0)).setText("harbour");

        RecyclerView results = PhoneRun.laidOut(main.findViewById(R.id.recycler_view_search_channels));
        assertEquals("[Movies] [Quiet Harbour] [Series] [Harbour Days]", PhoneRun.shownTexts(results));
        PhoneRun.row(results, 2).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        MovieDetailActivity screen = Robolectric.buildActivity(MovieDetailActivity.class, detail).setup().get();
        assertEquals("Quiet Harbour", ((TextView) screen.findViewById(R.id.text_view_frond_image_series_name)).getText().toString());
    }

    /** The detail-banner campaign shows on the movie screen, and its banner opens the campaign's link. */
    @Test
    public void theMovieScreenShowsTheDetailBannerCampaign() throws Exception {
        MovieDetailActivity screen = movieScreen("101");
        BannerView banner = screen.findViewById(R.id.banner_view_ads);
        assertTrue(PhoneRun.until(banner::isShown));

        banner.getChildAt(0).performClick();
        PhoneRun.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.material_text_yes).performClick();
        assertEquals(server.baseUrl() + "/ads/41", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
