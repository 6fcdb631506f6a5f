package com.gateway.uidlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gateway.npi.cipher.AesCipher;
import com.gateway.uidlib.domain.repository.Decryption;
import com.gateway.uidlib.domain.repository.Encryption;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user-id SDK against a server on this machine that speaks its encrypted request/reply. */
@RunWith(RobolectricTestRunner.class)
public class UIDManagerTest {
    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    private final AesCipher aes = new AesCipher();
    private final Encryption encryption = s -> new String(aes.encrypt(s.getBytes(StandardCharsets.UTF_8), KEY, IV), StandardCharsets.UTF_8);
    private final Decryption decryption = s -> {
        byte[] plain = aes.decrypt(s.getBytes(StandardCharsets.UTF_8), KEY, IV);
        return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
    };

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private volatile int status = 200;
    private volatile JsonObject lastRequest;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get-user-id", exchange -> {
            requests.incrementAndGet();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String data = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
            lastRequest = JsonParser.parseString(decryption.decrypt(data)).getAsJsonObject();
            byte[] reply = encryption.encrypt("{\"success\":true,\"userId\":\"user-42\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String userId(UIDManager manager) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (Function2<CoroutineScope, Continuation<? super String>, Object>) (scope, c) -> manager.getUserId(c));
    }

    private UIDManager manager() {
        return new UIDManager(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort(), encryption, decryption);
    }

    @Test
    public void theEncryptedReplyGivesTheUserIdWhichIsThenKept() throws Exception {
        UIDManager manager = manager();

        assertEquals("user-42", userId(manager));
        assertEquals(manager.getUuid(), lastRequest.get("uuid").getAsString());
        assertEquals("N/A", lastRequest.get("add_id").getAsString()); // no Google or Huawei services here
        assertEquals("user-42", userId(manager()));
        assertEquals(1, requests.get());
    }

    @Test
    public void aFailedRequestGivesNotAvailableAndIsAskedAgainNextTime() throws Exception {
        status = 500;
        assertEquals("N/A", userId(manager()));

        status = 200;
        assertEquals("user-42", userId(manager()));
        assertEquals(2, requests.get());
    }

    @Test
    public void neitherRequestNorReplyIsWrittenToTheLog() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger okHttpLog = Logger.getLogger(OkHttpClient.class.getName()); // where OkHttp logs off Android
        okHttpLog.addHandler(handler);
        try {
            assertEquals("user-42", userId(manager()));
        } finally {
            okHttpLog.removeHandler(handler);
        }
        assertEquals(List.of(), logged);
    }

    @Test
    public void aReplyUnderAnotherKeyDoesNotDecrypt() {
        byte[] sealed = aes.encrypt("secret".getBytes(StandardCharsets.UTF_8), KEY, IV);
        assertEquals("secret", new String(aes.decrypt(sealed, KEY, IV), StandardCharsets.UTF_8));
        assertNull(aes.decrypt(sealed, "another key, also thirty-two by".getBytes(StandardCharsets.UTF_8), IV));
    }
}
