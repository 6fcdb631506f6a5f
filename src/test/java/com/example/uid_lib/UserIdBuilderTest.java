package com.example.uid_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.uid_lib.crypto.Decryptor;
import com.example.uid_lib.crypto.Encryptor;
import com.example.uid_lib.network.ApiRequest;
import com.google.gson.JsonParser;
import com.miroro.FastTvLitePlus.MytvApp;
import com.miroro.FastTvLitePlus.network.OkHttpClientFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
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
        return requestUserId(link, null, null);
    }

    private String[] requestUserId(String link, Encryptor encryptor, Decryptor decryptor) throws InterruptedException {
        AtomicReference<String[]> ids = new AtomicReference<>();
        UserIdBuilder.create(OkHttpClientFactory.getClient(), RuntimeEnvironment.getApplication())
                .withUserIdLink(link)
                .withEncryption(encryptor, decryptor)
                .withListener((userId, uuid) -> ids.set(new String[]{userId, uuid}))
                .build();
        await(ids);
        return ids.get();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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
        server.stop();
        String[] ids = requestUserId(server.baseUrl() + "/api/android_v2_uuid");

        assertEquals(UserIdBuilder.UNKNOWN, ids[0]);
        assertEquals(UserIdBuilder.UNKNOWN, ids[1]);
    }

    @Test
    public void withEncryptionTheRequestGoesOutEncrypted() throws Exception {
        requestUserId(server.baseUrl() + "/api/android_v2_uuid",
                plain -> Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8)), reply -> reply);

        String sent = JsonParser.parseString(server.posted("android_v2_uuid").get(0)).getAsJsonObject().get("data").getAsString();
        assertTrue(sent, new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8).contains("\"uuid\""));
    }

    @Test
    public void anEncryptorThatFailsSendsNothing() throws Exception {
        String[] ids = requestUserId(server.baseUrl() + "/api/android_v2_uuid",
                plain -> { throw new IllegalStateException("no key"); }, reply -> reply);

        assertEquals(UserIdBuilder.UNKNOWN, ids[0]);
        assertTrue(server.posted("android_v2_uuid").isEmpty());
    }

    @Test
    public void aRefusedRequestGivesItsConnectionBack() throws Exception {
        OkHttpClient client = new OkHttpClient();
        AtomicReference<Boolean> answered = new AtomicReference<>();
        ApiRequest.create(client, Object.class).withLink(server.baseUrl() + "/operator/api/account") // 401 without the operator's cookie
                .withListener((result, response) -> answered.set(result)).build();
        await(answered);

        assertTrue(answered.get());
        assertEquals(1, client.connectionPool().connectionCount());
        assertEquals(1, client.connectionPool().idleConnectionCount());
    }
}
