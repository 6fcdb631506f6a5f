/*
 * Tests that UserIdBuilder gets a user id from a local HTTP server, posts the request's uuid with
 * the device identifiers, and keeps the answer so that a second build never reaches the server. It
 * also checks that both ids fall back to UserIdBuilder.UNKNOWN when nothing answers. Each test
 * gets its own server, and requestUserId builds a client and waits for the listener to fire.
 */
package com.example.uid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miroro.FastTvLitePlus.MytvApp;
import com.miroro.FastTvLitePlus.network.OkHttpClientFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MytvApp.class)
public class UserIdBuilderTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String[] requestUserId(String link) throws InterruptedException {
        AtomicReference<String[]> ids = new AtomicReference<>();
        UserIdBuilder.create(OkHttpClientFactory.getClient(), RuntimeEnvironment.getApplication())
                .withUserIdLink(link)
                .withListener((userId, uuid) -> ids.set(new String[]{userId, uuid}))
                .build();
        // Polls at most 500 rounds of 20 ms, about 10 seconds, and runs the main looper's queued
        // tasks each round so that a callback posted there can fire. If the listener never fires
        // the result is null, and a caller's ids[0] then throws.
        for (int i = 0; i < 500 && ids.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ids.get();
    }

    @Test
    public void theUserIdComesFromTheServerAndIsKept() throws Exception {
        String[] ids = requestUserId(server.baseUrl() + "/api/android_v2_uuid");

        assertNotEquals(UserIdBuilder.UNKNOWN, ids[0]);
        String request = server.posted("android_v2_uuid").get(0);
        assertTrue(request, request.contains("\"uuid\":\"" + ids[1] + "\"") && request.contains("add_id") && request.contains("android_id"));
        // stored: a second request is answered without the server
        assertEquals(ids[0], requestUserId(server.baseUrl() + "/api/android_v2_uuid")[0]);
        assertEquals(1, server.posted("android_v2_uuid").size());
    }

    @Test
    public void aServerThatDoesNotAnswerGivesUnknownIds() throws Exception {
        // Stopping the server first leaves the URL with nothing listening. The builder still calls
        // the listener, with UNKNOWN in both places.
        server.stop();
        String[] ids = requestUserId(server.baseUrl() + "/api/android_v2_uuid");

        assertEquals(UserIdBuilder.UNKNOWN, ids[0]);
        assertEquals(UserIdBuilder.UNKNOWN, ids[1]);
    }
}
