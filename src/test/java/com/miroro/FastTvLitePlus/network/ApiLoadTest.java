package com.miroro.FastTvLitePlus.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.FeedbackActivity;
import com.miroro.FastTvLitePlus.MytvApp;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.CheckVersion;
import com.miroro.FastTvLitePlus.util.AesCipher;
import com.miroro.FastTvLitePlus.util.CryptoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/** The API layer against the stand-in server: ApiRequestTask fetches, CacheLoadTask fills Cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MytvApp.class)
public class ApiLoadTest {
    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The reply's text, or the error ApiRequestTask reported. */
    private Object post(int code, String key, String body) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new ApiRequestTask((e, c) -> result.set(e), (host, c) -> { }, (c, reply) -> result.set(reply.getLabel()), code, body)
                .execute(server == null ? null : server.baseUrl() + "/api/" + key);
        await(result);
        return result.get();
    }

    private void load(int code, String json) throws InterruptedException {
        AtomicReference<Integer> done = new AtomicReference<>();
        new CacheLoadTask(context, done::set, code).execute(json);
        await(done);
        assertEquals(code, (int) done.get());
    }

    /** As the launcher decrypts the channel reply: the middle digit rotates CryptoConfig's key. */
    private static String decrypt(String reply) throws Exception {
        String key = new String(CryptoConfig.keyBytes);
        int mid = Integer.parseInt(String.valueOf(reply.charAt(reply.length() / 2)));
        String data = new StringBuilder(reply).deleteCharAt(reply.length() / 2).toString();
        String rotated = key.substring(key.length() - mid) + key.substring(0, key.length() - mid);
        return new String(AesCipher.decrypt(data.getBytes(), rotated.getBytes(), CryptoConfig.ivBytes, CryptoConfig.algorithmName));
    }

    @Test
    public void theStandInsDataIsLoadedIntoCache() throws Exception {
        String user = "{\"uuid\":\"device-1\",\"userId\":\"user-1\"}";
        CheckVersion checkVersion = new Gson().fromJson((String) post(800, "android_v2_checkVersion_2", "{}"), CheckVersion.class);
        assertTrue(checkVersion.isLastVersion() && checkVersion.getRequests().isGetAdBanners());

        load(100, decrypt((String) post(100, "android_v2_gChannel", user)));
        assertEquals(4, Cache.channels.size());
        assertEquals(3, Cache.channelsDataSource.size());
        assertEquals("News", Cache.channelsDataSource.get(0).getCategory());

        load(200, (String) post(200, "android_v2_gMovie", user));
        load(201, (String) post(201, "android_v2_gMovieCategory", user));
        load(202, (String) post(202, "android_v2_gMovieCategoryConnection", user));
        assertEquals(2, Cache.movieDataSources.size());
        assertEquals(3, Cache.movieDataSources.get(1).getMovies().size()); // Drama

        load(300, (String) post(300, "android_v2_gSeries", user));
        load(301, (String) post(301, "android_v2_gSeriesSeason", "{\"id\":\"201\"}"));
        load(302, (String) post(302, "android_v2_gSeriesEpisode", "{\"id\":\"301\"}"));
        assertEquals(2, Cache.series.size());
        assertEquals(2, Cache.seasons.size());
        assertEquals("401", Cache.firstEpisode.getId());

        load(401, (String) post(401, "android_v2_gFrontImage", "{\"type\":\"movie\"}"));
        assertEquals("103", Cache.headerMovie.getId());

        load(500, (String) post(500, "android_v2_gCampaign", "{}"));
        assertEquals(5, Cache.campaigns.size());
        assertEquals("app_bannar", Cache.campaigns.get(0).getPlacements().get(0).getName());

        post(600, "android_v2_sFChannel", "{\"uuid\":\"device-1\",\"userId\":\"user-1\",\"channelsId\":\"3\",\"action\":\"true\"}");
        load(700, (String) post(700, "android_v2_gFChannel", user));
        assertEquals("3", context.getSharedPreferences(Cache.CHANNEL_FAVORITE_FILE_NAME, Context.MODE_PRIVATE).getString("3", null));
    }

    @Test
    public void aReplyThatCannotBeDecryptedLoadsNoChannels() throws Exception {
        Cache.channels = null;
        String reply = (String) post(100, "android_v2_gChannel", "{}");
        try {
            // the last block cut short
            decrypt(reply.substring(0, reply.length() - 4));
            fail();
        } catch (Exception expected) {
            assertNull(Cache.channels);
        }
    }

    @Test
    public void aVersionCheckThatGetsNoAnswerFallsBackToTheManualResponse() throws Exception {
        server.stop();
        Object result = post(800, "android_v2_checkVersion_2", "{}");

        // not a refusal (403): the launcher then reads its built-in response
        assertTrue(result instanceof Exception && !(result instanceof ApiRequestTask.ForbiddenException));
        String manual = decrypt(context.getString(R.string.check_version_manual_response));
        CheckVersion checkVersion = new Gson().fromJson(manual, CheckVersion.class);
        assertTrue(checkVersion.isLastVersion());
        assertTrue(checkVersion.getCache() != null && checkVersion.getRequests() != null);
    }

    @Test
    public void aFeedbackThatCannotBeSentClosesTheDialogAndSaysSo() throws Exception {
        // No remote-config server is set here: the feedback endpoint is the app's built-in value, no URL, and the request fails.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.text_input_edit_text_email_or_phone)).setText("user@example.com");
        ((EditText) screen.findViewById(R.id.edit_text_feedback)).setText("The news channel stalls");
        shadowOf(screen).clickMenuItem(R.id.menu_feedback);
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Feedback could not be sent", ShadowToast.getTextOfLatestToast());
    }
}
