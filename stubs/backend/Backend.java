// Stand-in for the app's backend hosts (*.service.example, see EndPointsConfigImpl): one HTTPS server with in-memory state seeded from data/*.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the subscriber, config and event calls of the main host itself and hands the data
 * rewards, wallet/top-up and zero-plans paths to {@link Rewards}, {@link Wallet} and {@link Zero}.
 * Keystore: system properties backend.keystore (default target/backend.p12) and
 * backend.keystorePassword (default changeit); data files: backend.data (default stubs/backend/data).
 */
public final class Backend {
    /** Lifetime of new access tokens in seconds (system property backend.tokenSeconds); tests may lower it. */
    public static volatile int tokenSeconds = Integer.getInteger("backend.tokenSeconds", 3600);

    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, User> users = new ConcurrentHashMap<>();    // by subscriber key
    static final Map<String, String> otps = new ConcurrentHashMap<>();   // mdn -> pending code
    static final Set<String> validated = ConcurrentHashMap.newKeySet();  // mdns that confirmed a code
    static final List<JsonArray> batches = new CopyOnWriteArrayList<>();
    static final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    private static HttpsServer server;
    private static ExecutorService pool;

    /** A subscriber and what the hosts keep for it; guarded by its own lock. */
    static final class User {
        final String id, secret;
        String mdn, access, refresh, fcm, drToken;
        long expires;
        boolean loggedOut;
        double drBalance;
        int txCount;
        JsonObject account;
        final Map<String, String> drFcm = new ConcurrentHashMap<>();
        final JsonArray walletTx = new JsonArray(), drTx = new JsonArray(), clicks = new JsonArray(), plans = new JsonArray();

        User(String id, String secret) {
            this.id = id;
            this.secret = secret;
        }
    }

    /** A refusal: the HTTP code and the JSON body sent back. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, JsonObject body) {
            super(body.toString(), null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private Backend() {
    }

    public static synchronized void start(int port) throws Exception {
        stop();
        users.clear();
        otps.clear();
        validated.clear();
        batches.clear();
        files.clear();
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        log("listening on https://127.0.0.1:" + port);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
    }

    /** The code sent by the last signup of this number and not yet confirmed, or null. */
    public static String lastOtp(String mdn) {
        return otps.get(digits(mdn));
    }

    /** Logs a subscriber out on the server side: its calls then get 403 and its refresh token 401. */
    public static void logOut(String authUser) {
        users.values().stream().filter(u -> u.id.equals(authUser)).forEach(u -> u.loggedOut = true);
    }

    public static int eventCount() {
        return batches.stream().mapToInt(JsonArray::size).sum();
    }

    public static List<JsonArray> eventBatches() {
        return batches;
    }

    public static String fcmToken(String authUser) {
        return users.values().stream().filter(u -> u.id.equals(authUser)).map(u -> u.fcm).findFirst().orElse(null);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        JsonElement out;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = route(ex, path, text.isBlank() ? new JsonObject() : JsonParser.parseString(text));
        } catch (Fail f) {
            code = f.code;
            out = f.body;
        } catch (RuntimeException e) {
            code = 400;
            out = obj("status", false, "message", "Bad request: " + e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
        log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + code);
    }

    static JsonElement route(HttpExchange ex, String path, JsonElement in) {
        JsonObject q = in.isJsonObject() ? in.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/api/v2/subscriber/signup":
                return signup(q);
            case "/api/v2/subscriber/validate-otp":
                return validateOtp(str(q, "otp"));
            case "/api/v2/subscriber/subscription":
                return subscribe(q);
            case "/api/v2/subscriber/refresh-app-token":
                return refresh(str(q, "auth_user"), str(q, "refresh_token"));
            case "/stub/otp":
                String query = ex.getRequestURI().getRawQuery();
                return obj("otp", lastOtp(query == null ? "" : URLDecoder.decode(query.replaceFirst("^mdn=", ""), StandardCharsets.UTF_8)));
            default:
        }
        User u = authorize(ex.getRequestHeaders().getFirst("Authorization"));
        if (path.equals("/api/event/batch")) {
            batches.add(in.getAsJsonArray());
            log("event batch of " + in.getAsJsonArray().size() + " from " + u.id + ", " + eventCount() + " stored");
            return obj("status", true, "received", in.getAsJsonArray().size(), "stored", eventCount());
        } else if (path.equals("/api/v2/subscriber/registerfcmtoken")) {
            u.fcm = str(q, "fcmtoken");
            return obj("status", true);
        } else if (path.equals("/api/v2/config/app-update-config")) {
            return data("app_update.json");
        } else if (path.startsWith("/api/v2/config/moments/")) {
            JsonObject moments = data("moments.json");
            String app = path.split("/")[5];
            return moments.has(app) ? moments.get(app) : moments.get("default");
        } else if (path.startsWith("/v3/")) {
            return Rewards.route(u, path, q);
        } else if (path.startsWith("/api/plans/") || path.equals("/api/config")) {
            return Zero.route(u, path, q);
        }
        return Wallet.route(u, path, q);
    }

    static JsonObject signup(JsonObject q) {
        String mdn = digits(str(q, "mdn"));
        if (mdn.isEmpty()) {
            throw fail(400, "A phone number is required");
        }
        if (validated.contains(mdn)) {
            return obj("status", true, "message", "Number already validated", "data", obj("already_validated", true, "sms_countdown", 0));
        }
        String code;
        do {
            code = String.format("%04d", RANDOM.nextInt(10_000));
        } while (otps.containsValue(code));
        otps.put(mdn, code);
        log("SMS to " + mdn + ": your code is " + code);
        return obj("status", true, "message", "Code sent by SMS", "data", obj("already_validated", false, "sms_countdown", 60));
    }

    static JsonObject validateOtp(String otp) {
        for (Map.Entry<String, String> e : otps.entrySet()) {
            if (e.getValue().equals(otp) && otps.remove(e.getKey(), otp)) {
                validated.add(e.getKey());
                return obj("status", true, "message", "Number validated");
            }
        }
        throw fail(400, "Wrong or expired code");
    }

    static JsonObject subscribe(JsonObject q) {
        String customer = str(q, "customer_uuid"), mdn = digits(str(q, "mdn")), name = str(q, "user_name");
        String who = !name.isEmpty() ? name : !mdn.isEmpty() ? mdn : str(q, "device_id");
        if (customer.isEmpty() || who.isEmpty()) {
            throw fail(400, "customer_uuid and a user name, number or device id are required");
        }
        User u = users.computeIfAbsent(customer + "/" + who, k -> new User("u" + token().substring(0, 10), str(q, "user_secret")));
        if (!u.secret.equals(str(q, "user_secret"))) {
            throw fail(400, "Wrong user secret");
        }
        synchronized (u) {
            u.mdn = mdn.isEmpty() ? u.mdn : mdn;
            u.loggedOut = false;
            log("subscribed " + u.id + " (" + customer + "/" + who + ")");
            return obj("status", true, "message", "Subscribed", "data", issueTokens(u));
        }
    }

    /** Checks the refresh token and rotates both tokens. */
    static JsonObject refresh(String authUser, String refreshToken) {
        for (User u : users.values()) {
            synchronized (u) {
                if (u.id.equals(authUser) && !u.loggedOut && refreshToken.equals(u.refresh)) {
                    return obj("status", true, "data", issueTokens(u));
                }
            }
        }
        throw fail401("refresh_token_invalid");
    }

    static JsonObject issueTokens(User u) {
        u.access = token();
        u.refresh = token();
        u.expires = System.currentTimeMillis() + tokenSeconds * 1000L;
        return obj("auth_user", u.id, "access_token", u.access, "refresh_token", u.refresh, "expiration_seconds", tokenSeconds);
    }

    /** The user of a Bearer token: 401 when missing, unknown or expired, 403 when logged out. */
    static User authorize(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            throw fail401("user_not_authenticated");
        }
        String token = header.substring(7);
        User u = users.values().stream().filter(x -> token.equals(x.access)).findFirst().orElseThrow(() -> fail401("access_token_invalid"));
        if (u.loggedOut) {
            throw fail(403, "User logged out, new sign-up required");
        }
        if (System.currentTimeMillis() > u.expires) {
            throw fail401("access_token_invalid");
        }
        return u;
    }

    static Fail fail(int code, String message) {
        return new Fail(code, obj("status", false, "message", message));
    }

    static Fail fail401(String errorCode) {
        return new Fail(401, obj("status", false, "error", obj("code", "401", "errorCode", errorCode)));
    }

    /** A JSON object from name, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    static String str(JsonObject q, String name) {
        JsonElement e = q.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** The time as the clients show it, e.g. "2018-03-05 14:00:00" (UTC); days shifts it. */
    static String time(int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    /** A seed file of the data folder, read once per start. */
    static JsonObject data(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(Files.readString(Paths.get(System.getProperty("backend.data", "stubs/backend/data"), n))).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }
}
