/*
 * Stand-in for the SoundEnergy app's own backend, which is not available. It serves the same
 * endpoints as the app's Retrofit interface (data/remote/RemoteApiService.kt) under
 * http://127.0.0.1:<port>/api/, keeps its users and their progress in memory, reads the
 * meditation catalog from catalog.json and generates short WAV tones for the audio files.
 * It is meant for local runs and tests only.
 *
 * Wire format: success is HTTP 200 with {"data":[...],"message":"..."}; failure is an HTTP error
 * status with {"code":<status>,"message":"..."}. Dates are dd/MM/yyyy.
 */
package com.pelrono.soundenergy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String API = "/api/";
    private static final Gson GSON = new GsonBuilder().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A failure reply: HTTP status plus the message shown to the user. */
    private static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class User {
        int id;
        String name;
        String email;          // null for Facebook accounts
        String password;
        String loginType;
        String verifyToken;
        String createdAt;
        boolean subscribed;
        String subscriptionId = "";
        int totalTime;         // seconds
        int longestTime;       // longest single session, seconds
        int sessions;
        int unsentCompletions; // completions not yet followed by a statistics post with time
        final Set<LocalDate> days = new TreeSet<>();
        final Set<Integer> listened = new HashSet<>();
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject catalog;
    private final Map<String, Integer> files = new HashMap<>(); // "files/111.wav" -> tone index
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> byEmail = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byFacebook = new HashMap<>();
    private final Set<String> pendingResets = new HashSet<>();
    private final List<String[]> contactMessages = new ArrayList<>();
    private int nextUserId = 1;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/catalog.json")) {
            if (in == null) throw new IOException("catalog.json missing from the classpath");
            catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement c : catalog.getAsJsonArray("categories"))
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("subcategories"))
                for (JsonElement i : p.getAsJsonObject().getAsJsonArray("items"))
                    files.putIfAbsent(str(i.getAsJsonObject(), "file_url"), files.size());
        for (JsonElement p : catalog.getAsJsonArray("playlists"))
            for (JsonElement i : p.getAsJsonObject().getAsJsonArray("playlist_items"))
                files.putIfAbsent(str(i.getAsJsonObject(), "file_url"), files.size());

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts serving. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The Retrofit base URL, e.g. "http://127.0.0.1:8080/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SoundEnergy stand-in backend at " + s.baseUrl());
        Thread.currentThread().join(); // runs until killed
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(API)) throw new ApiError(404, "Not found");
            path = path.substring(API.length());
            if (path.startsWith("files/")) {
                if (!ex.getRequestMethod().equals("GET")) throw new ApiError(405, "Use GET for files");
                send(ex, 200, "audio/wav", file(path));
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) throw new ApiError(405, "Use POST with a JSON body");
            JsonObject body;
            try {
                body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "The request body must be a JSON object");
            }
            JsonObject reply;
            synchronized (this) {
                reply = route(path, body, "http://" + host(ex) + API, ex);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", e.status);
            err.addProperty("message", e.getMessage());
            send(ex, e.status, "application/json; charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    "{\"code\":500,\"message\":\"Internal error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isBlank() ? "127.0.0.1:" + port() : h;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private JsonObject route(String path, JsonObject b, String base, HttpExchange ex) {
        switch (path) {
            case "auth/register": return register(b);
            case "auth/login": return login(b);
            case "auth/login/facebook": return facebook(b);
            case "auth/refreshToken": return refresh(b, ex);
            case "auth/password/forgot": return forgot(b, base);
            case "auth/password/reset": return reset(b);
            case "contact-us": return contactUs(b);
            case "categories": return categories(b, base);
            case "playlists": return playlists(b, base);
            case "statistics": return statistics(b);
            case "meditation/single": return completeSingle(b, base);
            case "subscribe": return subscribe(b);
            default: throw new ApiError(404, "Unknown endpoint " + path);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject register(JsonObject b) {
        String name = required(b, "name"), email = required(b, "email"), password = required(b, "password");
        if (!email.contains("@")) throw new ApiError(422, "Please enter a valid email address");
        String key = email.toLowerCase(Locale.ROOT);
        if (byEmail.containsKey(key)) throw new ApiError(409, "An account with this email already exists");
        User u = newUser(name, "email");
        u.email = email;
        u.password = password;
        byEmail.put(key, u);
        return ok("Registration successful", userJson(u, newToken(u)));
    }

    private JsonObject login(JsonObject b) {
        User u = byEmail.get(str(b, "email").toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(str(b, "password"))) throw new ApiError(401, "Wrong email or password");
        return ok("Login successful", userJson(u, newToken(u)));
    }

    /** The access token stands for one Facebook account; Facebook itself is not contacted. */
    private JsonObject facebook(JsonObject b) {
        String accessToken = required(b, "access_token");
        User u = byFacebook.get(accessToken);
        if (u == null) {
            u = newUser("Facebook user " + nextUserId, "facebook");
            byFacebook.put(accessToken, u);
        }
        return ok("Login successful", userJson(u, newToken(u)));
    }

    /** Token from the body's "token" or an "Authorization: Bearer" header. */
    private JsonObject refresh(JsonObject b, HttpExchange ex) {
        String token = str(b, "token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (token.isEmpty() && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        User u = byToken.get(token);
        if (u == null) throw new ApiError(401, "Your session has expired, please log in again");
        return ok("Token refreshed", userJson(u, newToken(u)));
    }

    private JsonObject forgot(JsonObject b, String base) {
        String email = required(b, "email").toLowerCase(Locale.ROOT);
        if (!byEmail.containsKey(email)) throw new ApiError(404, "No account with this email");
        pendingResets.add(email);
        // The app takes the part after the link's last '=' as the email.
        String link = base.substring(0, base.length() - API.length()) + "/reset?email=" + email;
        System.out.println("Password reset link for " + email + ": " + link);
        return ok("We have sent you an email with a link to reset your password");
    }

    private JsonObject reset(JsonObject b) {
        String email = required(b, "email").toLowerCase(Locale.ROOT);
        String password = required(b, "password");
        if (!pendingResets.contains(email)) throw new ApiError(404, "No password reset was requested for this email");
        if (password.length() < 6) throw new ApiError(422, "Passwords must contain at least 6 characters");
        byEmail.get(email).password = password;
        pendingResets.remove(email);
        return ok("Your password has been changed");
    }

    private JsonObject contactUs(JsonObject b) {
        User u = auth(b);
        String subject = str(b, "subject"), message = str(b, "message");
        if (subject.isBlank() && message.isBlank()) throw new ApiError(422, "Please write a message");
        contactMessages.add(new String[]{String.valueOf(u.id), subject, message});
        System.out.println("Contact from user " + u.id + ": [" + subject + "] " + message);
        return ok("Thank you for contacting us, we will get back to you soon");
    }

    private JsonObject categories(JsonObject b, String base) {
        User u = auth(b);
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray subs = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("subcategories")) subs.add(program(p.getAsJsonObject(), u, base));
            c.add("subcategories", subs);
            out.add(c);
        }
        return ok("Categories", out);
    }

    private JsonObject playlists(JsonObject b, String base) {
        User u = auth(b);
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("playlists")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            for (JsonElement t : p.getAsJsonArray("playlist_items")) {
                JsonObject track = t.getAsJsonObject();
                track.addProperty("locked", locked(track, u));
                track.addProperty("file_url", base + str(track, "file_url"));
                track.addProperty("isPlaying", false);
            }
            out.add(p);
        }
        return ok("Playlists", out);
    }

    /** Adds the posted seconds to the user's totals and returns the totals. */
    private JsonObject statistics(JsonObject b) {
        User u = auth(b);
        int time = integer(b, "time"), longest = integer(b, "longest_time");
        if (time < 0 || longest < 0) throw new ApiError(422, "Times cannot be negative");
        if (time > 0) {
            u.totalTime += time;
            // Time posted after completed sessions belongs to them; time alone counts as one session.
            if (u.unsentCompletions == 0) u.sessions++;
            u.unsentCompletions = 0;
            u.days.add(LocalDate.now());
        }
        // longest_time is the longest single session behind this post; without it the post is one session.
        u.longestTime = Math.max(u.longestTime, longest > 0 ? longest : time);
        JsonObject s = new JsonObject();
        s.addProperty("total_time", u.totalTime);
        s.addProperty("sessions_completed", u.sessions);
        s.addProperty("longest_streak", u.longestTime);
        s.addProperty("average_duration", u.sessions == 0 ? 0 : u.totalTime / u.sessions);
        JsonArray dates = new JsonArray();
        for (LocalDate d : u.days) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.format(DAY));
            dates.add(o);
        }
        s.add("dates", dates);
        return ok("Statistics", s);
    }

    /** Records a completed session of one program day and returns the program it belongs to. */
    private JsonObject completeSingle(JsonObject b, String base) {
        User u = auth(b);
        int itemId = integer(b, "item_id");
        for (JsonElement c : catalog.getAsJsonArray("categories"))
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("subcategories"))
                for (JsonElement i : p.getAsJsonObject().getAsJsonArray("items")) {
                    if (integer(i.getAsJsonObject(), "id") != itemId) continue;
                    if (locked(i.getAsJsonObject(), u)) throw new ApiError(403, "Subscribe to unlock this meditation");
                    LocalDate today = LocalDate.now();
                    u.listened.add(itemId);
                    u.days.add(today);
                    u.sessions++;
                    u.unsentCompletions++;
                    JsonObject r = new JsonObject();
                    r.add("subcategory", program(p.getAsJsonObject(), u, base));
                    r.addProperty("date", today.format(DAY));
                    return ok("Meditation completed", r);
                }
        throw new ApiError(404, "Meditation not found");
    }

    /** SubscribeRequest sends purchase_token, SubscribeLifetimeRequest sends token; same path. */
    private JsonObject subscribe(JsonObject b) {
        User u = users.get(integer(b, "user_id"));
        if (u == null) throw new ApiError(404, "User not found");
        String subscriptionId = required(b, "subscription_id");
        if (str(b, "purchase_token").isBlank() && str(b, "token").isBlank())
            throw new ApiError(422, "A purchase token is required");
        u.subscribed = true;
        u.subscriptionId = subscriptionId;
        return ok("Subscription activated");
    }

    // ---------------------------------------------------------------- helpers

    private User newUser(String name, String loginType) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.loginType = loginType;
        u.verifyToken = randomHex(16);
        u.createdAt = LocalDate.now().format(DAY);
        users.put(u.id, u);
        return u;
    }

    private String newToken(User u) {
        String token = randomHex(24);
        byToken.put(token, u);
        return token;
    }

    private User auth(JsonObject b) {
        User u = byToken.get(str(b, "token"));
        if (u == null || !b.has("user_id") || integer(b, "user_id") != u.id)
            throw new ApiError(401, "Your session has expired, please log in again");
        return u;
    }

    private static JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.add("email", u.email == null ? JsonNull.INSTANCE : GSON.toJsonTree(u.email));
        o.addProperty("status", 1);
        o.addProperty("login_type", u.loginType);
        o.addProperty("verifyToken", u.verifyToken);
        o.addProperty("created_at", u.createdAt);
        o.addProperty("subscribed", u.subscribed);
        o.addProperty("subscription_id", u.subscriptionId);
        return o;
    }

    /** A program (subcategory) as this user sees it: locks, listened days, absolute file URLs. */
    private JsonObject program(JsonObject source, User u, String base) {
        JsonObject p = source.deepCopy();
        p.addProperty("locked", locked(p, u));
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            i.addProperty("locked", locked(i, u));
            i.addProperty("file_url", base + str(i, "file_url"));
            i.addProperty("listened", u.listened.contains(integer(i, "id")));
            i.addProperty("isLockedSelected", false);
            i.addProperty("isSelected", false);
        }
        return p;
    }

    /** In the catalog "locked" marks premium entries; they open for subscribed users. */
    private static boolean locked(JsonObject entry, User u) {
        return entry.has("locked") && entry.get("locked").getAsBoolean() && !u.subscribed;
    }

    /** {"data":[...],"message":...}; a single JsonArray argument is the data list itself. */
    private static JsonObject ok(String message, JsonElement... data) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        if (data.length == 1 && data[0].isJsonArray()) a = data[0].getAsJsonArray();
        else for (JsonElement d : data) a.add(d);
        o.add("data", a);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonPrimitive()) throw new ApiError(400, "Field " + key + " must be text");
        return e.getAsString();
    }

    private static String required(JsonObject o, String key) {
        String v = str(o, key).trim();
        if (v.isEmpty()) throw new ApiError(422, "Field " + key + " is required");
        return v;
    }

    private static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsInt();
        } catch (RuntimeException x) {
            throw new ApiError(400, "Field " + key + " must be a number");
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A 1.5 s sine tone, 8 kHz mono 16-bit PCM; each catalog file gets its own pitch. */
    private byte[] file(String path) {
        Integer index = files.get(path);
        if (index == null) throw new ApiError(404, "File not found");
        double freq = 220 * Math.pow(2, index / 12.0);
        int rate = 8000, samples = rate * 3 / 2, dataLen = samples * 2;
        ByteBuffer w = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        w.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        w.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        for (int n = 0; n < samples; n++) {
            double fade = Math.min(1.0, Math.min(n, samples - 1 - n) / 400.0); // avoids clicks
            w.putShort((short) (Math.sin(2 * Math.PI * freq * n / rate) * 12000 * fade));
        }
        return w.array();
    }
}
