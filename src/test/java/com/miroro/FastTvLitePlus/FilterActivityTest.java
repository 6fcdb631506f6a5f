package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.appyvet.rangebar.RangeBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.newversion.MainMovieActivity;
import com.miroro.FastTvLitePlus.newversion.MainSeriesActivity;
import com.miroro.FastTvLitePlus.newversion.fragment.MovieCategoryFragment;
import com.miroro.FastTvLitePlus.newversion.model.HomeData;
import com.miroro.FastTvLitePlus.newversion.model.MovieDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;

/** The home's filter button, the filter screen and the movie and series homes it opens. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    private StandInServer server;
    private FilterActivity filter;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The catalog goes into Cache as the launcher puts it there: through CacheLoadTask.
        Cache.campaigns = null;
        Cache.channelCurrentPackage = null;
        Cache.movieCurrentPackage = null;
        Cache.componentState = 0;
        int[] codes = {100, 200, 201, 202, 300};
        String[] files = {"channels.json", "movies.json", "movie_categories.json", "movie_category_links.json", "series.json"};
        for (int i = 0; i < codes.length; i++) {
            new CacheLoadTask(code -> { }, codes[i]).execute(data(files[i])).get();
        }
        idle();
        MainChannelActivity main = Robolectric.buildActivity(MainChannelActivity.class).setup().get();
        idle();
        main.findViewById(R.id.material_text_button_component).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), open.getComponent().getClassName());
        filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String data(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + file)), StandardCharsets.UTF_8)
                .replace("${base}", server.baseUrl());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** Picks a category on the filter screen. */
    private void pick(int categoryButton) {
        filter.findViewById(categoryButton).performClick();
        idle();
    }

    /** Applies the filter and opens the screen it starts. */
    private <T extends Activity> T apply(Class<T> expected) {
        filter.findViewById(R.id.button_apply).performClick();
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return screen;
    }

    /** The movie home's rows: each category title with the names of the movies in its row. */
    private static Map<String, List<String>> movieRows(RecyclerView home) {
        Map<String, List<String>> rows = new LinkedHashMap<>();
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            View row = home.findViewHolderForAdapterPosition(i).itemView;
            RecyclerView movies = row.findViewById(R.id.recycler_view_movie_category);
            rows.put(((TextView) row.findViewById(R.id.text_view_movies_category)).getText().toString(),
                    names(((ListAdapter<MovieDetails, ?>) movies.getAdapter()).getCurrentList()));
        }
        return rows;
    }

    private static List<String> names(List<MovieDetails> movies) {
        List<String> names = new ArrayList<>();
        for (MovieDetails movie : movies) names.add(movie.getName());
        return names;
    }

    private static Fragment shownFragment(Activity activity, int host) {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void moviesOpenTheMovieHomeByCategoryAndACategoryOpensItsPage() {
        pick(R.id.material_toggle_button_movies_filter);
        MainMovieActivity movies = apply(MainMovieActivity.class);
        RecyclerView home = laidOut(movies.findViewById(R.id.recycler_view_movie));

        Map<String, List<String>> expected = new LinkedHashMap<>();
        expected.put("Action", List.of("Fast Lane"));
        expected.put("Drama", List.of("Long Road", "Quiet Harbour", "Fast Lane"));
        assertEquals(expected, movieRows(home));

        home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_layout_view_all_movie).performClick();
        idle();
        Fragment page = shownFragment(movies, R.id.nav_host_fragment_movie);
        assertTrue(page instanceof MovieCategoryFragment);
        assertEquals(R.id.movieCategoryFragment, NavHostFragment.findNavController(page).getCurrentDestination().getId());
        assertEquals("Drama", ((TextView) page.requireView().findViewById(R.id.material_text_button_category)).getText().toString());
        RecyclerView grid = laidOut(page.requireView().findViewById(R.id.recycler_view_movie));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_view_movie_name)).getText().toString());
        }
        assertEquals(List.of("Long Road", "Quiet Harbour", "Fast Lane"), shown);
    }

    @Test
    public void aCategoryPickedOnACategoryPageOpensItsPageAndBackReturnsHome() {
        pick(R.id.material_toggle_button_movies_filter);
        MainMovieActivity movies = apply(MainMovieActivity.class);
        laidOut(movies.findViewById(R.id.recycler_view_movie)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.frame_layout_view_all_movie).performClick();
        idle();
        shownFragment(movies, R.id.nav_host_fragment_movie).requireView().findViewById(R.id.material_text_button_category).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // All, Action, Drama
        idle();
        Fragment page = shownFragment(movies, R.id.nav_host_fragment_movie);
        assertEquals("Action", ((TextView) page.requireView().findViewById(R.id.material_text_button_category)).getText().toString());

        movies.onBackPressed();
        idle();
        assertEquals(R.id.homeMovieFragment, NavHostFragment.findNavController(shownFragment(movies, R.id.nav_host_fragment_movie))
                .getCurrentDestination().getId());
    }

    @Test
    public void seriesOpenTheSeriesHomeWhoseFilterButtonReturnsToTheSeriesTab() {
        pick(R.id.material_toggle_button_series_filter);
        MainSeriesActivity series = apply(MainSeriesActivity.class);
        RecyclerView home = laidOut(series.findViewById(R.id.recycler_view_series));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) home.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_view_series_name)).getText().toString());
        }
        assertEquals(List.of("Harbour Days", "City Nights"), shown);

        // The series home's filter button opens the filter screen on the series tab.
        series.findViewById(R.id.material_text_button_component).performClick();
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class, shadowOf(series).getNextStartedActivity()).setup().get();
        assertTrue(((MaterialButton) again.findViewById(R.id.material_toggle_button_series_filter)).isChecked());
    }

    @Test
    public void theYearRangeKeepsOnlyTheMoviesOfThoseYears() {
        pick(R.id.material_toggle_button_movies_filter);
        // The left thumb dragged to the right end: the range is the newest year alone.
        RangeBar years = filter.findViewById(R.id.ranger_bar_filter_by_year);
        long now = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, years.getWidth(), 10, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, years.getWidth(), 10, 0));
        assertEquals("2022", ((TextView) filter.findViewById(R.id.text_view_first_year)).getText().toString());

        MainMovieActivity movies = apply(MainMovieActivity.class);
        Map<String, List<String>> expected = new LinkedHashMap<>();
        expected.put("Action", List.of("Fast Lane"));
        expected.put("Drama", List.of("Fast Lane"));
        assertEquals(expected, movieRows(laidOut(movies.findViewById(R.id.recycler_view_movie))));
    }

    /** A 120-minute movie watched for 110 minutes: its bar shows 110 on the home's row and on its category page. */
    @Test
    public void aLongMovieShowsItsWatchedMinutes() throws Exception {
        new CacheLoadTask(code -> { }, 200).execute(data("movies.json").replace("\"duration\": \"100\"", "\"duration\": \"120\"")).get();
        new CacheLoadTask(code -> { }, 202).execute(data("movie_category_links.json")).get();
        filter.getSharedPreferences("movie_continue_watch", 0).edit().putLong("101", TimeUnit.MINUTES.toMillis(110)).commit();
        pick(R.id.material_toggle_button_movies_filter);
        MainMovieActivity movies = apply(MainMovieActivity.class);
        View drama = laidOut(movies.findViewById(R.id.recycler_view_movie)).findViewHolderForAdapterPosition(1).itemView;
        View longRoad = laidOut(drama.findViewById(R.id.recycler_view_movie_category)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(110, ((LinearProgressIndicator) longRoad.findViewById(R.id.linear_progress_indicator_movie_continue_watch)).getProgress());

        drama.findViewById(R.id.frame_layout_view_all_movie).performClick();
        idle();
        RecyclerView grid = laidOut(shownFragment(movies, R.id.nav_host_fragment_movie).requireView().findViewById(R.id.recycler_view_movie));
        View onPage = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(110, ((LinearProgressIndicator) onPage.findViewById(R.id.linear_progress_indicator_movie_continue_watch)).getProgress());
    }
}
