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

    /** Frees every device: no member is bound to a device key any more (a test then starts from a free device). */
    public void releaseDevices() {
        synchronized (store) {
            for (Store.Member m : store.members.values()) {
                m.deviceKey = null;
            }
        }
    }

    /** Sets a member's birth date (yyMMdd) and gender digit, as an identity check (DI) records them. */
    public void setIdentity(int memberId, String birthday, String gender) {
        synchronized (store) {
            Store.Member m = store.members.get(memberId);
            m.birthday = birthday;
            m.gender = gender;
        }
    }

    /** Unbinds a device key from whichever member holds it (a fresh device for the next login). */
    public void freeDevice(String deviceKey) {
        synchronized (store) {
            for (Store.Member m : store.members.values()) {
                if (deviceKey != null && deviceKey.equals(m.deviceKey)) {
                    m.deviceKey = null;
                }
            }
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

    /**
     * Adds a check the holder passes before entry (ProductWatchAuths of the showtime's ticket group):
     * code 2 verification, 3 survey, 12 guide message; an empty title or message means the web page.
     */
    public void addWatchAuth(int idShowtime, int code, String title, String message, int param) {
        synchronized (store) {
            store.showtimes.get(idShowtime).watchAuths.add(new Object[] { code, title, message, param });
        }
    }

    /** Adds an alert for a member (newest first, as the server's gift rules add them); returns its id. */
    public int addAlert(int memberId, String categoryName, String message) {
        synchronized (store) {
            Store.Alert a = new Store.Alert();
            a.id = store.id();
            a.memberId = memberId;
            a.category = 1;
            a.categoryName = categoryName;
            a.message = message;
            a.created = store.now();
            store.alerts.add(0, a);
            return a.id;
        }
    }

    /** The popup a member's ticket list replies carry (PopupDto); buttons are {name, action code} pairs; null title = none. */
    public void setPopup(int memberId, String title, String message, Object... buttons) {
        synchronized (store) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < buttons.length; i += 2) {
                list.add(J.o("Name", buttons[i], "Action", buttons[i + 1], "ApiNo", 0, "Params", ""));
            }
            store.popups.put(memberId, title == null ? null : J.o("Title", title, "Message", message, "ButtonDto", list));
        }
    }

    /** A one-button popup whose button carries Params: JSON text in a string (e.g. {"IdShowtime":7} for gift send 42). */
    public void setPopup(int memberId, String title, String message, String name, int action, String params) {
        setPopup(memberId, title, message, name, action);
        synchronized (store) {
            store.popups.get(memberId).getAsJsonArray("ButtonDto").get(0).getAsJsonObject().addProperty("Params", params);
        }
    }

    /** UUID of a showtime's beacon of the given type (1 entry, 3 waiting). */
    public String beaconUuid(int idShowtime, int type) {
        synchronized (store) {
            for (Store.Beacon b : store.showtimes.get(idShowtime).beacons) {
                if (b.type == type) {
                    return b.uuid;
                }
            }
            return null;
        }
    }

    /** Whether the showtime's tickets may be gifted (v1/gift/send-validation refuses otherwise). */
    public void setGiftable(int idShowtime, boolean giftable) {
        synchronized (store) {
            store.showtimes.get(idShowtime).giftable = giftable;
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

    /** The inspect key last issued for a ticket (the QR content), "" if none. */
    public String inspectKey(String ticketNo) {
        synchronized (store) {
            return store.tickets.get(ticketNo).inspectKey;
        }
    }

    /** Status of a ticket (1 usable, 21/22 used, 23 waiting), or -1 if unknown. */
    public int ticketStatus(String ticketNo) {
        synchronized (store) {
            Store.Ticket t = store.tickets.get(ticketNo);
            return t == null ? -1 : t.status;
        }
    }

    /** A pending gift of {@code ticketCount} new tickets of a showtime from a member to a mobile (as v1/gift/send); returns the trade id. */
    public int addGift(int fromMemberId, String receiverMobile, int idShowtime, int ticketCount) {
        synchronized (store) {
            return store.addGift(fromMemberId, receiverMobile, store.showtimes.get(idShowtime), ticketCount).id;
        }
    }

    /** Whether a showtime admits by beacon (its registered tickets then stay on the registering device). */
    public void setBeaconInspectable(int idShowtime, boolean inspectable) {
        synchronized (store) {
            store.showtimes.get(idShowtime).beaconInspectable = inspectable;
        }
    }

    /** A member's country calling code (UserInfo CountryCode), e.g. "1". */
    public void setCountryCode(int memberId, String countryCode) {
        synchronized (store) {
            store.members.get(memberId).countryCode = countryCode;
        }
    }

    /** How many reports a member has sent (POST v1/members/report/Send). */
    public int reportCount(int memberId) {
        synchronized (store) {
            int n = 0;
            for (String[] rep : store.reports) {
                if (rep[0].equals(String.valueOf(memberId))) {
                    n++;
                }
            }
            return n;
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

    /** The RSSI threshold registered for a beacon device model (null if none). */
    public Integer beaconDeviceRssi(String model) {
        synchronized (store) {
            return store.beaconModels.get(model);
        }
    }

    /** Device test requests received (v1/members/testrequest): {deviceKey, mobile, manufacturer, model}. */
    public List<String[]> testRequests() {
        synchronized (store) {
            return new ArrayList<>(store.testRequests);
        }
    }

    /** Sets a text of the message-language data (GET v1/lang) and raises langVersion, as a text release does. */
    public void setLangText(String lang, String key, String text) {
        synchronized (store) {
            store.langs.get(lang).put(key, text);
            store.langVersion++;
        }
    }

    /** A member's settings as the server keeps them: {langCode, pushSetting, fcmToken} (by login id). */
    public String[] memberSettings(String loginId) {
        synchronized (store) {
            Store.Member m = store.memberByLoginId(loginId);
            return new String[] { m.langCode, String.valueOf(m.pushSetting), m.fcmToken };
        }
    }

    /** The last code issued for an e-mail, a mobile number or a global booking id (null if none). */
    public String lastAuthCode(String target) {
        synchronized (store) {
            return store.lastCode.get(target);
        }
    }

    /**
     * A person (e.g. a guardian) checked on the identity service's web page, which then hands the
     * check's id to the app through its JS bridge (SignUpWebviewVerficationActivity); returns the id.
     */
    public int identityCheckedOnWeb(String name, String mobile) {
        synchronized (store) {
            Store.AuthCode a = store.newAuth("di", mobile, 1);
            a.name = name;
            a.verified = true;
            return a.id;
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
                throw fail(Store.E_INPUT, "잘못된 요청입니다.");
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
