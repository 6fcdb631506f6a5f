package com.miroro.FastTvLitePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.database.AppDatabase;
import com.miroro.FastTvLitePlus.database.Movie2;
import com.miroro.FastTvLitePlus.download_manager.AndroidDownloaderImp;
import com.miroro.FastTvLitePlus.downloader.DownloadService;
import com.miroro.FastTvLitePlus.model.Movie;
import com.miroro.FastTvLitePlus.network.CacheLoadTask;
import com.miroro.FastTvLitePlus.newversion.MainChannelActivity;
import com.miroro.FastTvLitePlus.players.PlayDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // The database singleton outlives a test's application.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private String data(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + file)), StandardCharsets.UTF_8)
                .replace("${base}", server.baseUrl());
    }

    /** A movie of the catalog as the launcher loads it into Cache. */
    private Movie movie(int index) throws Exception {
        new CacheLoadTask(code -> { }, 200).execute(data("movies.json")).get();
        new CacheLoadTask(code -> { }, 201).execute(data("movie_categories.json")).get();
        new CacheLoadTask(code -> { }, 202).execute(data("movie_category_links.json")).get();
        shadowOf(Looper.getMainLooper()).idle();
        return Cache.movies.get(index);
    }

    /** The stored download of that movie id, as {title, file path}, or null. */
    private String[] storedRow(int movieId) throws Exception {
        AppDatabase.databaseWriteExecutor.submit(() -> { }).get(); // the service stores on the write thread
        return AppDatabase.databaseReadExecutor.submit(() -> {
            try (Cursor row = AppDatabase.getInstance(app).query("SELECT image, filePath FROM movie2 WHERE movieId = ?",
                    new Object[]{movieId})) {
                return row.moveToFirst() ? new String[]{row.getString(0), row.getString(1)} : null;
            }
        }).get();
    }

    /** A download of the movie stored as the download service stores it: its file and its row. */
    private void store(Movie movie, File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        Movie2 download = new Movie2(Integer.parseInt(movie.getId()), movie.getName(), null, "1h 40m", "8 B",
                movie.getLogo(), movie.getDownloadLink(), file.getPath());
        download.setMovie(new Gson().toJson(movie));
        AppDatabase.databaseWriteExecutor.submit(() -> AppDatabase.getInstance(app).movieDao().insert(download)).get();
    }

    /** DownloadService started as the movie screen starts it, with the movie as JSON under movie_key. */
    private DownloadService startDownload(String movieJson) {
        Intent intent = new Intent(app, DownloadService.class).putExtra("movie_key", movieJson);
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void theMoreTabsDownloadsRowListsADownloadedMovieAndDeletesIt() throws Exception {
        Movie movie = movie(0);
        File file = new File(app.getCacheDir(), movie.getId() + "/movie.m3u8");
        store(movie, file, "#EXTM3U\n".getBytes(StandardCharsets.UTF_8));

        new CacheLoadTask(code -> { }, 100).execute(data("channels.json")).get();
        shadowOf(Looper.getMainLooper()).idle();
        MainChannelActivity main = Robolectric.buildActivity(MainChannelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_channel)).setSelectedItemId(R.id.moreFragment);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.linear_layout_downloads_movie).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), opened.getComponent().getClassName());

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, opened).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recycler_view_download_movie);
        assertTrue(PhoneRun.until(() -> list.getAdapter().getItemCount() == 1));
        View row = PhoneRun.row(PhoneRun.laidOut(list), 0);
        assertEquals("Long Road", ((TextView) row.findViewById(R.id.text_view_movie_name_download)).getText().toString());
        assertEquals("Length: 1h 40m", ((TextView) row.findViewById(R.id.text_view_movie_length_download)).getText().toString());
        TextView empty = downloads.findViewById(R.id.text_view_download_description);
        assertEquals(View.GONE, empty.getVisibility());

        row.findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_button_delete_movie).performClick();
        assertTrue(PhoneRun.until(() -> list.getAdapter().getItemCount() == 0 && !file.exists()));
        assertEquals(null, storedRow(101));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aStoredDownloadPlaysItsFileFromTheDownloadsListOffline() throws Exception {
        Movie movie = movie(0);
        File file = new File(app.getCacheDir(), movie.getId() + "/movie-101.wav");
        store(movie, file, Files.readAllBytes(Paths.get("stubs/server/data/streams/movie-101.wav")));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recycler_view_download_movie);
        assertTrue(PhoneRun.until(() -> list.getAdapter().getItemCount() == 1));
        PhoneRun.row(PhoneRun.laidOut(list), 0).performClick();
        MovieDetailActivity screen = Robolectric.buildActivity(MovieDetailActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.material_button_play_movie).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayDownloadActivity.class.getName(), play.getComponent().getClassName());

        PlayerView view = Robolectric.buildActivity(PlayDownloadActivity.class, play).setup().get().findViewById(R.id.exo_player_view);
        assertTrue(PhoneRun.until(() -> view.getPlayer().getPlayerError() != null || view.getPlayer().getPlaybackState() >= Player.STATE_READY));
        assertNull(view.getPlayer().getPlayerError());
        assertEquals(Uri.fromFile(file), view.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void aStoredDownloadWhoseFileIsGoneIsKeptAndDownloadedAgainFromTheMovieScreen() throws Exception {
        Movie movie = movie(0);
        File file = new File(app.getCacheDir(), movie.getId() + "/movie-101.wav");
        store(movie, file, new byte[]{1});
        assertTrue(file.delete());

        MovieDetailActivity screen = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent().putExtra("movie", movie)).setup().get();
        screen.findViewById(R.id.linear_layout_download_movie).performClick();
        assertTrue(PhoneRun.until(() -> shadowOf(app).peekNextStartedService() != null));
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The row is written again on the database's write thread, behind the screen's own task.
        AppDatabase.databaseWriteExecutor.submit(() -> { }).get();
        assertEquals(file.getPath(), storedRow(101)[1]);
    }

    @Test
    public void theServiceDownloadsTheMoviesLinkToItsFileAndStoresIt() throws Exception {
        Movie movie = movie(0);
        DownloadService service = startDownload(new Gson().toJson(movie));

        assertTrue(PhoneRun.until(() -> shadowOf(service).isStoppedBySelf()));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("exampleServiceChannel", shadowOf(notifications).getNotification(100).getChannelId());
        assertTrue(notifications.getNotificationChannel("exampleServiceChannel") != null);
        String[] row = storedRow(101);
        assertEquals(movie.getName(), row[0]);
        assertEquals(new File(app.getCacheDir(), "101/movie-101.wav").getPath(), row[1]);
        assertEquals(data("streams/movie-101.wav"), new String(Files.readAllBytes(Paths.get(row[1])), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedDownloadLeavesNoFileNorRowAndStopsTheService() throws Exception {
        Movie movie = movie(1);
        DownloadService service = startDownload(new Gson().toJson(movie).replace("/streams/movie-102.wav", "/streams/missing.mp4"));

        assertTrue(PhoneRun.until(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals(null, storedRow(Integer.parseInt(movie.getId())));
        assertFalse(new File(app.getCacheDir(), movie.getId() + "/missing.mp4").exists());
    }

    @Test
    public void aMovieWithoutADownloadLinkStopsTheServiceAndOneWithoutAPlainDurationIsStored() throws Exception {
        JsonObject noLink = new Gson().toJsonTree(movie(0)).getAsJsonObject();
        noLink.addProperty("downloadLink", "");
        noLink.remove("downloadEnglishLink");
        DownloadService service = startDownload(noLink.toString());
        assertTrue(PhoneRun.until(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals(null, storedRow(101));

        JsonObject noDuration = new Gson().toJsonTree(movie(1)).getAsJsonObject();
        noDuration.addProperty("duration", "1h 40m");
        DownloadService next = startDownload(noDuration.toString());
        assertTrue(PhoneRun.until(() -> shadowOf(next).isStoppedBySelf()));
        assertEquals("Quiet Harbour", storedRow(102)[0]);
    }

    @Test
    public void theAppUpdatesDownloadEndsWhenTheDownloadManagerReportsItFailed() throws Exception {
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        Flow<?> progress = (Flow<?>) new AndroidDownloaderImp(app).downloadFile(server.baseUrl() + "/download/app.apk", "app", null);
        Future<Object> ended = Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, run) -> TimeoutKt.withTimeoutOrNull(10_000, (inner, collect) -> FlowKt.count(progress, collect), run)));
        assertTrue(PhoneRun.until(() -> shadowOf(manager).getRequestCount() == 1));
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        assertNotNull(ended.get());
    }

    @Test
    public void cancellingFromTheNotificationStopsTheServiceAndDeletesThePartFile() throws Exception {
        // A server that sends half the movie, then the rest only once the download is cancelled.
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/slow.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 20000);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[10000]);
                body.flush();
                cancelled.await(20, TimeUnit.SECONDS);
                body.write(new byte[10000]);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        slow.start();
        try {
            // An earlier download leaves its cancel intent behind.
            DownloadService first = startDownload(new Gson().toJson(movie(0)));
            assertTrue(PhoneRun.until(() -> shadowOf(first).isStoppedBySelf()));

            String link = "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp4";
            DownloadService service = startDownload(new Gson().toJson(movie(2)).replace(server.baseUrl() + "/streams/movie-103.wav", link));
            File part = new File(app.getCacheDir(), "103/slow.mp4");
            assertTrue(PhoneRun.until(() -> part.length() > 0));

            shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
            PhoneRun.idle(200);
            cancelled.countDown();
            assertTrue(PhoneRun.until(() -> shadowOf(service).isStoppedBySelf()));
            assertFalse(part.exists());
            assertEquals(null, storedRow(103));
        } finally {
            slow.stop(0);
        }
    }
}
