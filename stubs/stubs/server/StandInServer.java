// Stands in for the app's API server and its user-id server, the reporting SDK's server and the
// operator's, and Facebook's Graph "me" (none can be had): serves every endpoint the app calls from
// the data files in stubs/server/data, on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miroro.FastTvLitePlus.util.CryptoConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The API server's stand-in. Each remote-config endpoint key is served at /api/&lt;key&gt;, and
 * GET /remote-config lists those URLs under their keys. The check-version path of the fixed URL is
 * served too. What the app posts is kept in memory (see {@link #posted}).
 * Run: java -cp target/classes:&lt;deps&gt; stubs.server.StandInServer [port]
 */
public class StandInServer {
    /** The fixed check-version URL's path. */
    public static final String CHECK_VERSION_PATH = "/android/v2/version/checkVersionV2.php";
    /** The HTTPS port of the fixed check-version URL, and the key store of the stand-in's certificate for its host. */
    public static final int TLS_PORT = 443;
    private static final String KEY_STORE = "stubs/server/vendor.example.p12";
    private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();

    private static final String[] FAVOURITE_KINDS = {"Channel", "Movie", "Series"};
    private static final String[] FAVOURITE_ID_KEYS = {"channelsId", "moviesId", "seriesId"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, List<String>> posted = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Set<String> operatorSessions = new LinkedHashSet<>();
    private final Set<String> graphTokens = new LinkedHashSet<>();
    /** The reporting SDK's key and IV of each environment, as stubs/native/npi.c gives them. */
    private static final Map<String, String[]> NPI_KEYS = Map.of(
            "development", new String[]{"stand-in-npi-development-key-256", "npi-dev-iv-00016"},
            "production", new String[]{"stand-in-npi-production-key-0256", "npi-prod-iv-0016"},
            "staging", new String[]{"stand-in-npi-staging-key-0000256", "npi-stage-iv-016"});
    private HttpsServer tlsServer;
    private volatile String latestVersion;

    private interface Route {
        String answer(JsonObject body) throws Exception;
    }

    private StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        addRoutes();
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) serving the data folder. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port, Paths.get(System.getProperty("fasttv.server.data", "stubs/server/data")));
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Also listens for HTTPS on 127.0.0.1:443 with the certificate for vendor.example (the fixed
     * check-version host), same routes. Binding port 443 needs root: an IOException tells it failed.
     */
    public StandInServer startTls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(KEY_STORE))) {
                keys.load(in, KEY_STORE_PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TLS_PORT), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        tlsServer.setExecutor(executor);
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        return this;
    }

    /**
     * The app version the check-version route calls the latest: a posted version other than it is
     * answered isLastVersion false. Null (the default): the data file's answer stands.
     */
    public void latestVersion(String version) {
        latestVersion = version;
    }

    /** Stops the HTTPS listener only (if started). */
    public void stopTls() {
        if (tlsServer != null) tlsServer.stop(0);
        tlsServer = null;
    }

    public void stop() {
        stopTls();
        server.stop(0);
        executor.shutdownNow();
    }

    /** The bodies posted to an endpoint key, oldest first. */
    public List<String> posted(String key) {
        synchronized (posted) {
            return new ArrayList<>(posted.getOrDefault(key, Collections.emptyList()));
        }
    }

    /** Arguments: [port] [--tls] (--tls: also HTTPS on 127.0.0.1:443, see {@link #startTls()}). */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 && !args[0].equals("--tls") ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.baseUrl());
        if (Arrays.asList(args).contains("--tls")) {
            s.startTls();
            System.out.println("https://127.0.0.1:" + TLS_PORT);
        }
    }

    private void addRoutes() {
        routes.put("android_v2_checkVersion_2", body -> {
            JsonObject reply = JsonParser.parseString(data("check_version.json")).getAsJsonObject();
            String latest = latestVersion;
            if (latest != null) reply.addProperty("isLastVersion", latest.equals(text(body, "version")));
            return reply.toString();
        });
        routes.put("android_v2_gChannel", body -> encryptReply(data("channels.json")));
        routes.put("android_v2_gMovie", body -> data("movies.json"));
        routes.put("android_v2_gMovieCategory", body -> data("movie_categories.json"));
        routes.put("android_v2_gMovieCategoryConnection", body -> data("movie_category_links.json"));
        routes.put("android_v2_gMovieTag", body -> data("suggested_movies.json"));
        routes.put("android_v2_gSeries", body -> data("series.json"));
        routes.put("android_v2_gSeriesSeason", body -> where("seasons.json", "seriesId", text(body, "id")));
        routes.put("android_v2_gSeriesEpisode", body -> where("episodes.json", "seriesSeasonsId", text(body, "id")));
        routes.put("android_v2_gFrontImage", body -> {
            JsonElement image = JsonParser.parseString(data("front_images.json")).getAsJsonObject().get(text(body, "type"));
            return image == null ? "{}" : image.toString();
        });
        routes.put("android_v2_gCampaign", body -> data("campaigns.json"));
        routes.put("android_v2_generalInfo", body -> data("general_info.json"));
        routes.put("android_v2_uuid", body -> {
            String uuid = text(body, "uuid");
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("userId", userIdFor(uuid));
            reply.addProperty("uuid", uuid);
            return reply.toString();
        });
        routes.put("android_v2_sUser", body -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("state", true);
            reply.addProperty("userId", userIdFor(text(body, "uuid")));
            return reply.toString();
        });
        for (String key : new String[]{"android_v2_sSocail", "android_v2_save_user_token", "android_v2_feedback",
                "android_v2_sEvent", "android_v2_sEMHour", "android_v2_sChannelHour", "android_v2_sLocation"}) {
            routes.put(key, body -> "{\"state\":true}");
        }
        for (int i = 0; i < FAVOURITE_KINDS.length; i++) {
            String kind = FAVOURITE_KINDS[i];
            String idKey = FAVOURITE_ID_KEYS[i];
            routes.put("android_v2_sF" + kind, body -> saveFavourite(kind, body, idKey));
            routes.put("android_v2_gF" + kind, body -> favouritesOf(kind, body));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("/remote-config")) {
                JsonObject config = new JsonObject();
                for (String key : routes.keySet()) {
                    config.addProperty(key, baseUrl() + "/api/" + key);
                }
                // The values of its own for the keys that are no endpoint (links, flags, user agents).
                JsonParser.parseString(data("remote_config.json")).getAsJsonObject().entrySet()
                        .forEach(value -> config.add(value.getKey(), value.getValue()));
                send(exchange, 200, "application/json", config.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = path.equals(CHECK_VERSION_PATH) ? "android_v2_checkVersion_2"
                    : path.startsWith("/api/") ? path.substring(5) : null;
            Route route = key == null ? null : routes.get(key);
            if (route != null) {
                synchronized (posted) {
                    posted.computeIfAbsent(key, k -> new ArrayList<>()).add(body);
                }
                JsonObject json = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
                send(exchange, 200, "application/json", route.answer(json).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/v[0-9.]+/me")) {
                graphMe(exchange);
            } else if (path.startsWith("/npi/") || path.startsWith("/operator/")) {
                reporting(exchange, path, body);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", solidPng(path));
            } else if (path.startsWith("/links/")) {
                send(exchange, 200, "text/plain", ("Stand-in page " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/streams/") || path.startsWith("/subtitles/") || path.startsWith("/download/")) {
                Path file = dataDir.resolve(path.substring(1)).normalize();
                if (!file.startsWith(dataDir.normalize()) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                            : path.endsWith(".wav") ? "audio/wav"
                            : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/x-subrip";
                    send(exchange, 200, type, Files.readAllBytes(file));
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A new access token that Graph's "me" answers for: the login screen's part gives it to the app. */
    public String issueGraphToken() {
        String token = "EAA" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        synchronized (graphTokens) {
            graphTokens.add(token);
        }
        return token;
    }

    /** Graph's user of the data file (graph_user.json). */
    public JsonObject graphUser() throws IOException {
        return JsonParser.parseString(data("graph_user.json")).getAsJsonObject();
    }

    /**
     * Graph's "me" (GET /v&lt;version&gt;/me, on the host graph.&lt;the SDK's domain&gt;): for a token that
     * {@link #issueGraphToken()} gave, the user's id and the asked fields that the user has; any other
     * token gets Graph's OAuth error.
     */
    private void graphMe(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        boolean known;
        synchronized (graphTokens) {
            known = graphTokens.contains(query.get("access_token"));
        }
        if (!known) {
            send(exchange, 400, "application/json", ("{\"error\":{\"message\":\"Invalid OAuth access token.\","
                    + "\"type\":\"OAuthException\",\"code\":190}}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject user = graphUser();
        JsonObject reply = new JsonObject();
        reply.add("id", user.get("id"));
        for (String field : query.getOrDefault("fields", "").split(",")) {
            if (user.has(field)) reply.add(field, user.get(field));
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The reporting SDK's servers, on the fixed check-version host: /npi/&lt;environment&gt;/ takes a
     * report (kept under "npi_report") and answers the user-id SDK's request, encrypted with the keys
     * of that environment that the native library stand-in (stubs/native/npi.c) gives; /operator/
     * plays the operator: identify redirects with a session cookie, and the account API answers
     * operator_account.json to a request that carries it.
     */
    private void reporting(HttpExchange exchange, String path, String body) throws Exception {
        String[] parts = path.split("/");
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        boolean identified;
        synchronized (operatorSessions) {
            identified = operatorSessions.stream().anyMatch(cookie::contains);
        }
        if (path.equals("/operator/identify")) {
            String session = "operator-session=" + Long.toHexString(random.nextLong());
            synchronized (operatorSessions) {
                operatorSessions.add(session);
            }
            exchange.getResponseHeaders().set("Location", "https://" + exchange.getRequestHeaders().getFirst("Host") + "/operator/identified");
            exchange.getResponseHeaders().set("Set-Cookie", session + "; Path=/");
            send(exchange, 302, "text/plain", new byte[0]);
        } else if (path.equals("/operator/identified") || path.equals("/operator/api/account")) {
            send(exchange, identified ? 200 : 401, "application/json",
                    (identified ? data("operator_account.json") : "{}").getBytes(StandardCharsets.UTF_8));
        } else if (parts.length == 4 && NPI_KEYS.containsKey(parts[2]) && parts[3].equals("report")) {
            synchronized (posted) {
                posted.computeIfAbsent("npi_report", k -> new ArrayList<>()).add(body);
            }
            send(exchange, 200, "application/json", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
        } else if (parts.length == 4 && NPI_KEYS.containsKey(parts[2]) && parts[3].equals("get-user-id")) {
            String[] keys = NPI_KEYS.get(parts[2]);
            String request = npiCipher(Cipher.DECRYPT_MODE, keys, JsonParser.parseString(body).getAsJsonObject().get("data").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("userId", userIdFor(text(JsonParser.parseString(request).getAsJsonObject(), "uuid")));
            send(exchange, 200, "text/plain", npiCipher(Cipher.ENCRYPT_MODE, keys, reply.toString()).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** AES (CBC, PKCS#7 padding) with an environment's key and IV, the cipher text in Base64, as the SDK's AesCipher. */
    private static String npiCipher(int mode, String[] keys, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keys[0].getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(keys[1].getBytes(StandardCharsets.UTF_8)));
        return mode == Cipher.ENCRYPT_MODE
                ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /**
     * Encrypts a reply the way the app decrypts the channel payload: AES (CBC, PKCS#7 padding)
     * with CryptoConfig's key rotated right by a digit, Base64, and that digit inserted in the
     * middle of the text.
     */
    public static String encryptReply(String plain, int digit) throws Exception {
        String key = new String(CryptoConfig.keyBytes, StandardCharsets.US_ASCII);
        String rotated = key.substring(key.length() - digit) + key.substring(0, key.length() - digit);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rotated.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(CryptoConfig.ivBytes));
        String text = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        int middle = (text.length() + 1) / 2;
        return text.substring(0, middle) + digit + text.substring(middle);
    }

    private String encryptReply(String plain) throws Exception {
        return encryptReply(plain, random.nextInt(10));
    }

    /** A data file, with ${base} replaced by this server's base URL. */
    private String data(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8).replace("${base}", baseUrl());
    }

    private String where(String name, String field, String value) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement item : JsonParser.parseString(data(name)).getAsJsonArray()) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) {
                result.add(item);
            }
        }
        return result.toString();
    }

    private String saveFavourite(String kind, JsonObject body, String idKey) {
        String id = text(body, idKey);
        boolean add = !"false".equalsIgnoreCase(text(body, "action"));
        synchronized (favourites) {
            for (String user : new String[]{text(body, "userId"), text(body, "uuid")}) {
                if (!user.isEmpty()) {
                    Set<String> ids = favourites.computeIfAbsent(kind + "/" + user, k -> new LinkedHashSet<>());
                    if (add) ids.add(id); else ids.remove(id);
                }
            }
        }
        return "{\"state\":true}";
    }

    private String favouritesOf(String kind, JsonObject body) {
        Set<String> ids = new LinkedHashSet<>();
        synchronized (favourites) {
            for (String user : new String[]{text(body, "userId"), text(body, "uuid")}) {
                ids.addAll(favourites.getOrDefault(kind + "/" + user, Collections.emptySet()));
            }
        }
        return gson.toJson(ids);
    }

    private String userIdFor(String uuid) {
        synchronized (userIds) {
            return userIds.computeIfAbsent(uuid, u -> "user-" + (userIds.size() + 1));
        }
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A 64x64 PNG of one colour, taken from the image's name. */
    private static byte[] solidPng(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0x7F7F7F).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
