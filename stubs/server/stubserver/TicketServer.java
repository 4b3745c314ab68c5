// Stand-in for the app's REST server (not the real one): HTTP plumbing, the response envelope
// {Code, CodeName, Title, Message, CodeDetail, Tag[, TagExtension]}, token checks, the start/stop
// and seeding API for tests, and main() for the README's start command. Loopback only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory replacement for the ticketn REST API. Start with {@link #start(int)}; point the app's
 * base URL at {@link #baseUrl()}.
 *
 * Header contract: DeviceOS (ignored), DeviceKey (the device key), AppVersion, DeviceModel
 * (Build.MODEL, optional) and, when logged in, Authorization: Bearer &lt;accessToken&gt; (a plain
 * AccessToken header is accepted too). A missing, unknown or expired access token on an endpoint
 * that needs one gives HTTP 401 with an envelope body; a token ended by a device change on another
 * device or by withdrawal gives HTTP 410. Times are "yyyy-MM-dd'T'HH:mm:ss" in the JVM's zone.
 */
public final class TicketServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    boolean verbose;

    // ── Start / stop ─────────────────────────────────────────────────────────────

    private TicketServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        MemberRoutes.register(this);
        TicketRoutes.register(this);
        BoardRoutes.register(this);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static TicketServer start(int port) {
        try {
            TicketServer server = new TicketServer(port);
            server.store.baseUrl = server.baseUrl();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:40123/" (ends in "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Starts on args[0] (default 0), seeds the demo data, prints the base URL and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        TicketServer server = start(port);
        server.verbose = true;
        server.store.printCodes = true;
        server.seedDemo();
        System.out.println("stubserver base URL: " + server.baseUrl());
        System.out.println("demo login: demo@ticketn.test / demo1234");
        System.out.flush();
        Thread.currentThread().join();
    }

    // ── Seeding / test API ───────────────────────────────────────────────────────

    /** Adds an e-mail member (certified, mobile like "821012345678"); returns the member id. */
    public int addMember(String email, String password, String name, String mobile) {
        synchronized (store) {
            return store.addMember(email, password, name, mobile).id;
        }
    }

    /** Links an SNS id (type 2 Kakao, 4 Apple, 8 Google) to a member. */
    public void linkSns(int memberId, int snsType, String snsKey, String email) {
        synchronized (store) {
            store.members.get(memberId).sns.put(snsType, new String[] { snsKey, email });
        }
    }

    /** Binds a device key to a member, as if it were registered at {@code agreeTime}. */
    public void bindDevice(int memberId, String deviceKey, LocalDateTime agreeTime) {
        synchronized (store) {
            Store.Member m = store.members.get(memberId);
            m.deviceKey = deviceKey;
            m.agreeTime = agreeTime;
        }
    }

    /** Marks a member as needing account re-authentication (UserInfo Code/AccountAuth 0). */
    public void setAccountAuth(int memberId, int accountAuth) {
        synchronized (store) {
            store.members.get(memberId).accountAuth = accountAuth;
        }
    }

    /**
     * Adds a showtime (with one entry and one waiting beacon) and gives {@code ticketCount} usable
     * tickets of it to the member (0 = none); returns the showtime id.
     */
    public int addShowtime(String name, String venue, LocalDateTime opening, int memberId, int ticketCount) {
        synchronized (store) {
            Store.Showtime s = store.addShowtime(name, venue, opening);
            if (memberId > 0) {
                store.issueTickets(s, memberId, ticketCount);
            }
            return s.id;
        }
    }

    /** Ticket numbers the member owns for a showtime. */
    public List<String> ticketNos(int memberId, int idShowtime) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.Ticket t : store.tickets.values()) {
                if (t.ownerId == memberId && t.showtimeId == idShowtime) {
                    out.add(t.no);
                }
            }
            return out;
        }
    }

    /** Status of a ticket (1 usable, 21/22 used, 23 waiting), or -1 if unknown. */
    public int ticketStatus(String ticketNo) {
        synchronized (store) {
            Store.Ticket t = store.tickets.get(ticketNo);
            return t == null ? -1 : t.status;
        }
    }

    /** Adds a global-site booking that a member can claim with globalpin + globalregister. */
    public void addGlobalBooking(String siteCode, String idOrderSync, int idShowtime, int ticketCount) {
        synchronized (store) {
            store.addBooking(siteCode, idOrderSync, idShowtime, ticketCount);
        }
    }

    public int addNotice(String title, String contents) {
        synchronized (store) {
            return store.addBoard(store.notices, title, contents, 0, null).id;
        }
    }

    /** Latest version and forced-update flag; a forced update applies to versions below it. */
    public void setLatestVersion(String version, boolean forcedUpdate) {
        synchronized (store) {
            store.latestVersion = version;
            store.forcedUpdate = forcedUpdate;
        }
    }

    /** Adds a model (Build.MODEL) to the registered-model whitelist (POST v1/registeredmodel). */
    public void addRegisteredModel(String model) {
        synchronized (store) {
            store.registeredModels.add(model);
        }
    }

    /** Registers a beacon device model with its RSSI threshold (GET v1/beacons/devicemodel). */
    public void addBeaconDeviceModel(String model, int rssi) {
        synchronized (store) {
            store.beaconModels.put(model, rssi);
        }
    }

    /** The last code issued for an e-mail, a mobile number or a global booking id (null if none). */
    public String lastAuthCode(String target) {
        synchronized (store) {
            return store.lastCode.get(target);
        }
    }

    /** Lifetimes of tokens issued from now on. */
    public void setTokenLifetimes(long accessSeconds, long refreshSeconds) {
        synchronized (store) {
            store.accessTtl = accessSeconds;
            store.refreshTtl = refreshSeconds;
        }
    }

    /** Moves the server clock forward (auth code, token and gift expiries follow it). */
    public void advanceClock(long seconds) {
        synchronized (store) {
            store.clockOffset += seconds;
        }
    }

    /** Demo data used by main(): a member with a device-free account, showtimes, boards, models. */
    public void seedDemo() {
        synchronized (store) {
            store.seedDemo();
        }
    }

    // ── Routing ──────────────────────────────────────────────────────────────────

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuilder sb = new StringBuilder();
            int last = 0;
            while (m.find()) {
                sb.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            sb.append(Pattern.quote(path.substring(last)));
            this.pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
        }
    }

    /** {@code auth}: the endpoint needs a valid access token (else HTTP 401). */
    void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    /** A business error: HTTP 200 with Code != 0. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final int detail;
        final String title;

        ApiError(int code, int detail, String title, String message) {
            super(message);
            this.code = code;
            this.detail = detail;
            this.title = title;
        }
    }

    static ApiError fail(int detail, String message) {
        return new ApiError(1, detail, "알림", message);
    }

    /** A Code 0 answer carrying a Message (and optionally a TagExtension). */
    static final class Reply {
        final Object tag;
        final String message;
        JsonElement extension;

        Reply(Object tag, String message) {
            this.tag = tag;
            this.message = message;
        }
    }

    /** Raw (non-envelope) answer, for files fetched through @Url. */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private static final class Gone extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** One request: path/query parameters, the JSON body, headers and the caller's session. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        Headers headers;
        Store.Session session;
        Store.Member member;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String deviceKey() {
            return header("DeviceKey");
        }

        /** Body string (case-insensitive key), null if absent. */
        String s(String key) {
            JsonElement e = get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String key, int def) {
            String v = s(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean b(String key) {
            String v = s(key);
            return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
        }

        JsonElement get(String key) {
            if (body.has(key)) {
                return body.get(key);
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    return e.getValue();
                }
            }
            return null;
        }

        String q(String key) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    return e.getValue();
                }
            }
            return null;
        }

        int qi(String key, int def) {
            String v = q(key);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String p(String key) {
            return params.get(key);
        }

        int pi(String key) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (NumberFormatException e) {
                throw fail(10001, "잘못된 요청입니다.");
            }
        }

        /** The logged-in member (routes with auth=true always have one). */
        Store.Member me() {
            if (member == null) {
                throw new Unauthorized();
            }
            return member;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String rawPath = ex.getRequestURI().getRawPath();
        String path = decode(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath);
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Req req = new Req(method, path);
        req.headers = ex.getRequestHeaders();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    req.query.put(decode(pair), "");
                } else {
                    req.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        byte[] in = readAll(ex.getRequestBody());
        if (in.length > 0) {
            try {
                JsonElement parsed = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    req.body = parsed.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // a non-JSON body is read as {}
            }
        }

        int status = 200;
        JsonObject env;
        try {
            Route route = null;
            Matcher matched = null;
            for (Route r : routes) {
                if (!r.method.equals(method)) {
                    continue;
                }
                Matcher m = r.pattern.matcher(path);
                if (m.matches()) {
                    route = r;
                    matched = m;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                env = envelope(1, 404, "Not Found", "없는 주소입니다: " + method + " " + path, null);
            } else {
                for (int i = 0; i < route.names.size(); i++) {
                    req.params.put(route.names.get(i), decode(matched.group(i + 1)));
                }
                Object result;
                synchronized (store) {
                    store.sweep();
                    String token = token(req.headers);
                    Store.Session s = token == null ? null : store.byAccess.get(token);
                    if (s != null && s.accessExp.isAfter(store.now()) && store.members.containsKey(s.memberId)
                            && !store.members.get(s.memberId).withdrawn) {
                        req.session = s;
                        req.member = store.members.get(s.memberId);
                    }
                    if (route.auth && req.member == null) {
                        if (token != null && store.revoked.contains(token)) {
                            throw new Gone();
                        }
                        throw new Unauthorized();
                    }
                    String appVersion = req.header("AppVersion");
                    if (store.forcedUpdate && appVersion != null && !appVersion.isEmpty() && !path.equals("v1/version")
                            && !path.equals("v1/lang") && !path.startsWith("files/")
                            && MemberRoutes.compareVersions(appVersion, store.latestVersion) < 0) {
                        throw new ApiError(1, 10201, "업데이트 안내", "새 버전으로 업데이트 후 이용해주세요.");
                    }
                    result = route.handler.handle(req);
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    ex.getResponseHeaders().set("Content-Type", raw.type);
                    send(ex, 200, raw.data);
                    log(method, path, "200 raw");
                    return;
                }
                if (result instanceof Reply) {
                    Reply reply = (Reply) result;
                    env = envelope(0, 0, "", reply.message, reply.tag);
                    if (reply.extension != null) {
                        env.add("TagExtension", reply.extension);
                    }
                } else {
                    env = envelope(0, 0, "", "", result);
                }
            }
        } catch (Gone g) {
            status = 410;
            env = envelope(410, 410, "", "다른 기기에서 로그인하여 로그아웃되었습니다.", null);
        } catch (Unauthorized u) {
            status = 401;
            env = envelope(401, 401, "", "로그인이 필요합니다.", null);
        } catch (ApiError e) {
            env = envelope(e.code, e.detail, e.title, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            env = envelope(500, 500, "", "서버 오류: " + e, null);
        }
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, out);
        log(method, path, status + " Code " + env.get("Code") + " " + env.get("CodeDetail"));
    }

    private void log(String method, String path, String what) {
        if (verbose) {
            System.out.println(method + " /" + path + " -> " + what);
        }
    }

    private static String token(Headers h) {
        String auth = h.getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return auth.substring(7).trim();
        }
        String plain = h.getFirst("AccessToken");
        return plain == null || plain.isEmpty() ? null : plain.trim();
    }

    static JsonObject envelope(int code, int detail, String title, String message, Object tag) {
        JsonObject env = new JsonObject();
        env.addProperty("Code", code);
        env.addProperty("CodeName", code == 0 ? "OK" : "ERROR");
        env.addProperty("Title", title == null ? "" : title);
        env.addProperty("Message", message == null ? "" : message);
        env.addProperty("CodeDetail", detail);
        env.add("Tag", J.of(tag));
        return env;
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Small JSON builders. */
    static final class J {
        static JsonObject o(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.add((String) kv[i], of(kv[i + 1]));
            }
            return o;
        }

        static JsonArray a(Collection<?> items) {
            JsonArray a = new JsonArray();
            for (Object item : items) {
                a.add(of(item));
            }
            return a;
        }

        static JsonElement of(Object v) {
            if (v == null) {
                return JsonNull.INSTANCE;
            }
            if (v instanceof JsonElement) {
                return (JsonElement) v;
            }
            if (v instanceof String) {
                return new JsonPrimitive((String) v);
            }
            if (v instanceof Number) {
                return new JsonPrimitive((Number) v);
            }
            if (v instanceof Boolean) {
                return new JsonPrimitive((Boolean) v);
            }
            if (v instanceof Collection) {
                return a((Collection<?>) v);
            }
            return GSON.toJsonTree(v);
        }
    }

    /** A 1x1 PNG, served for poster and thumbnail URLs. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
}
