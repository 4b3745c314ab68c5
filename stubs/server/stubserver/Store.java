// Stand-in for the app's REST server (not the real one): the in-memory state (members, devices,
// tokens, auth codes, showtimes, tickets, gifts, bookings, boards, reference data) and the rules
// shared by several endpoints. Every access runs under the Store's monitor.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    /** Token and sync times: 19 characters, parsed by the app in the device's own time zone. */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter TAG_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter DOT = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
    static final int AUTH_SECONDS = 180;
    static final int AUTH_ATTEMPTS = 5;

    // CodeDetail values the app reacts to
    static final int E_DUPLICATE_DEVICE = 10110;
    static final int E_NO_ACCOUNT = 10104;
    static final int E_IDENTITY = 10111;
    static final int E_SECURE_EMAIL = 10115;
    static final int E_CODE_WRONG = 10311;
    static final int E_CODE_EXPIRED = 10332;
    static final int E_DI_VERIFIED = 10314;
    static final int E_INPUT = 10001;

    private final SecureRandom random = new SecureRandom();
    String baseUrl = "http://127.0.0.1/";
    boolean printCodes;
    long clockOffset;
    long accessTtl = 3600;
    long refreshTtl = 30L * 24 * 3600;
    int nextId = 1000;

    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    /** access tokens ended by a device change or a withdrawal (answered with HTTP 410) */
    final Set<String> revoked = new HashSet<>();
    final Map<Integer, AuthCode> auths = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<Integer, Showtime> showtimes = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final Map<Integer, Trade> trades = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, String> bookingSites = new LinkedHashMap<>();
    final List<Board> notices = new ArrayList<>();
    final List<Board> faqs = new ArrayList<>();
    final List<Board> qnas = new ArrayList<>();
    final List<Alert> alerts = new ArrayList<>();
    /** PopupDto of a member's ticket list replies (TicketServer.setPopup), by member id. */
    final Map<Integer, com.google.gson.JsonObject> popups = new HashMap<>();
    final Map<Integer, String> faqTypes = new LinkedHashMap<>();
    final Map<Integer, String> qnaTypes = new LinkedHashMap<>();
    final Map<Integer, String[]> reportTypes = new LinkedHashMap<>();
    final List<String[]> reports = new ArrayList<>();
    final List<String[]> testRequests = new ArrayList<>();
    final List<String[]> clientLogs = new ArrayList<>();
    final Map<Integer, String> scripts = new LinkedHashMap<>();
    final Map<String, String[]> countries = new LinkedHashMap<>();
    final Set<String> registeredModels = new LinkedHashSet<>();
    final Map<String, Integer> beaconModels = new LinkedHashMap<>();
    final Map<String, Map<String, String>> langs = new LinkedHashMap<>();
    long langVersion = 1;
    String latestVersion = "1.0.0";
    boolean forcedUpdate;
    String managerPin = "000000";
    String inspectPin = "000000";
    String gateKey = "0000";

    Store() {
        for (String lang : new String[] { "ko", "en", "zh", "ja" }) {
            langs.put(lang, new LinkedHashMap<>());
        }
        countries.put("KR", new String[] { "Korea", "대한민국", "82" });
        countries.put("US", new String[] { "United States", "미국", "1" });
        countries.put("JP", new String[] { "Japan", "일본", "81" });
        countries.put("CN", new String[] { "China", "중국", "86" });
        faqTypes.put(1, "회원");
        faqTypes.put(2, "티켓");
        faqTypes.put(3, "선물");
        qnaTypes.put(1, "회원/계정");
        qnaTypes.put(2, "티켓/입장");
        qnaTypes.put(3, "선물");
        reportTypes.put(1, new String[] { "부정 거래 신고", "티켓 부정 거래를 신고합니다.", "거래 정보를 확인합니다.", "처리 결과를 알려드립니다." });
        reportTypes.put(2, new String[] { "앱 오류 신고", "앱 오류를 신고합니다.", "오류 내용을 확인합니다.", "처리 결과를 알려드립니다." });
        scripts.put(1, "본인인증을 진행합니다.");
        bookingSites.put("G1", "Global Booking");
    }

    LocalDateTime now() {
        return LocalDateTime.now().plusSeconds(clockOffset).withNano(0);
    }

    static String fmt(LocalDateTime t) {
        return t == null ? "" : ISO.format(t);
    }

    /** The server's local time as UTC, for the device-change dates that the app reads in UTC. */
    static String utc(LocalDateTime t) {
        return t == null ? "" : ISO.format(t.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC));
    }

    int id() {
        return ++nextId;
    }

    String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ── Entities ─────────────────────────────────────────────────────────────────

    static final class Member {
        int id;
        String key;
        String loginId;
        String password;
        String name = "";
        String nickName = "";
        String email = "";
        String mobile = "";
        String countryCode = "82";
        String birthday = "";
        String gender = "";
        int snsType = 1;
        /** snsType → {snsKey, email} */
        final Map<Integer, String[]> sns = new LinkedHashMap<>();
        int customerType = 1;
        int pushSetting = 3;
        String fcmToken = "";
        String langCode = "ko";
        /** 0 or 100: the account must be re-authenticated; 1: fine. */
        int accountAuth = 1;
        int mobileAuthStatus = 1;
        String deviceKey;
        String deviceModel = "";
        String deviceDisplayName = "";
        LocalDateTime agreeTime;
        boolean withdrawn;
        /** Set for an old account without identity check that token-secure may claim. */
        String dataKeyEnc;
        boolean optionalTerms;
        int parentsAgreeId;
    }

    static final class Session {
        String access;
        String refresh;
        int memberId;
        String deviceKey;
        LocalDateTime issued;
        LocalDateTime accessExp;
        LocalDateTime refreshExp;
    }

    static final class AuthCode {
        int id;
        String kind;
        String target;
        int authType;
        String code;
        LocalDateTime expires;
        boolean verified;
        int attempts;
        String name;
        String birth;
        String gender;
        int idParent;
        int memberId;
    }

    static final class Beacon {
        int id;
        int type;
        String uuid;
    }

    static final class Showtime {
        int id;
        int productId;
        String productName;
        int venueId;
        String venueName;
        String name;
        String fullName;
        LocalDateTime opening;
        int checkinOption = 2;
        boolean beaconInspectable = true;
        boolean inspectKeyInspectable = true;
        boolean giftable = true;
        int ticketViewType = 1;
        String notice = "";
        String seller = "ticketn";
        final List<Beacon> beacons = new ArrayList<>();
        /** {Name, Url} */
        final List<String[]> addContents = new ArrayList<>();
        final List<String[]> mapItems = new ArrayList<>();
        /** ProductWatchAuth entries (checks before entry): {WatchAuthCode, Title, Message, Param} */
        final List<Object[]> watchAuths = new ArrayList<>();
    }

    static final class Ticket {
        String no;
        int showtimeId;
        int ownerId;
        int status = 1;
        String seatClass = "R";
        String seatNo = "";
        int price = 50000;
        String discountName = "";
        boolean needAuthDiscount;
        String authDiscountTime = "";
        String idOrder;
        String orderNo;
        LocalDateTime orderTime;
        /** the pending trade that holds this ticket, 0 if none */
        int tradeId;
        int lastTradeId;
        String inspectKey = "";
        String tagTime = "";
        int admissionCount;
        /** {Title, Subtitle, Description, Note} */
        final List<String[]> logs = new ArrayList<>();
    }

    static final int TRADE_PENDING = 1;
    static final int TRADE_REGISTERED = 2;
    static final int TRADE_CANCELLED = 3;
    static final int TRADE_RETURNED = 4;
    static final int TRADE_EXPIRED = 5;

    static final class Trade {
        int id;
        int fromId;
        int toId;
        int showtimeId;
        String senderName;
        String receiverName;
        String receiverMobile;
        String authMessage;
        final List<String> ticketNos = new ArrayList<>();
        int status = TRADE_PENDING;
        LocalDateTime requested;
        LocalDateTime expires;
        LocalDateTime completed;
        int notifyCount;
    }

    static final class Booking {
        String siteCode;
        String idOrderSync;
        int showtimeId;
        int count;
        String pin;
        LocalDateTime pinExpires;
        int memberId;
        boolean registered;
    }

    static final class Alert {
        int id;
        int memberId;
        int category;
        String categoryName;
        String message;
        String thumbnail = "";
        String link = "";
        int registerType;
        String paramNo = "";
        LocalDateTime created;
        LocalDateTime checked;
    }

    static final class Board {
        int id;
        String title;
        String contents;
        LocalDateTime created;
        String createName = "관리자";
        String createEmail = "";
        String createMobile = "";
        int top;
        int subType;
        int memberId;
        String answer;
        int viewCount;
    }

    // ── Creation helpers ─────────────────────────────────────────────────────────

    /** A gift of {@code ticketCount} new tickets of {@code s} from a member to a mobile number, waiting to be registered. */
    Trade addGift(int fromMemberId, String receiverMobile, Showtime s, int ticketCount) {
        Trade trade = new Trade();
        trade.id = id();
        trade.fromId = fromMemberId;
        trade.showtimeId = s.id;
        trade.senderName = members.get(fromMemberId).name;
        trade.receiverName = "";
        trade.receiverMobile = receiverMobile;
        trade.authMessage = "";
        trade.requested = now();
        trade.expires = TicketRoutes.giftExpiry(this, s);
        for (Ticket t : issueTickets(s, fromMemberId, ticketCount)) {
            t.tradeId = trade.id;
            trade.ticketNos.add(t.no);
        }
        trades.put(trade.id, trade);
        return trade;
    }

    Member addMember(String email, String password, String name, String mobile) {
        Member m = new Member();
        m.id = id();
        m.key = "MK" + m.id + randomToken().substring(0, 8);
        m.loginId = email;
        m.password = password;
        m.email = email == null ? "" : email;
        m.name = name == null ? "" : name;
        m.nickName = m.name;
        m.mobile = mobile == null ? "" : mobile;
        members.put(m.id, m);
        return m;
    }

    Member memberByLoginId(String loginId) {
        for (Member m : members.values()) {
            if (!m.withdrawn && m.loginId != null && m.loginId.equalsIgnoreCase(loginId)) {
                return m;
            }
        }
        return null;
    }

    Member memberBySns(String snsKey, int snsType) {
        for (Member m : members.values()) {
            if (m.withdrawn || snsKey == null) {
                continue;
            }
            if (snsType == 1 && snsKey.equals(m.key)) {
                return m;
            }
            String[] link = m.sns.get(snsType);
            if (link != null && snsKey.equals(link[0])) {
                return m;
            }
        }
        return null;
    }

    Member memberByDevice(String deviceKey) {
        if (deviceKey == null || deviceKey.isEmpty()) {
            return null;
        }
        for (Member m : members.values()) {
            if (!m.withdrawn && deviceKey.equals(m.deviceKey)) {
                return m;
            }
        }
        return null;
    }

    List<Member> membersByMobile(String mobile) {
        List<Member> out = new ArrayList<>();
        for (Member m : members.values()) {
            if (!m.withdrawn && mobile != null && mobile.equals(m.mobile)) {
                out.add(m);
            }
        }
        return out;
    }

    Session issueSession(Member m, String deviceKey) {
        Session s = new Session();
        s.access = randomToken();
        s.refresh = randomToken();
        s.memberId = m.id;
        s.deviceKey = deviceKey;
        s.issued = now();
        s.accessExp = s.issued.plusSeconds(accessTtl);
        s.refreshExp = s.issued.plusSeconds(refreshTtl);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    Session renewSession(Session old) {
        Session s = new Session();
        s.access = randomToken();
        s.refresh = old.refresh;
        s.memberId = old.memberId;
        s.deviceKey = old.deviceKey;
        s.issued = now();
        s.accessExp = s.issued.plusSeconds(accessTtl);
        s.refreshExp = old.refreshExp;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /** Ends a login: every access token issued under its refresh token. */
    void dropSession(Session s) {
        byAccess.values().removeIf(x -> x.refresh.equals(s.refresh));
        byRefresh.remove(s.refresh);
    }

    /** Ends the member's sessions except those of {@code keepDevice}; their tokens then get HTTP 410. */
    void revokeSessions(int memberId, String keepDevice) {
        for (Session s : byAccess.values()) {
            if (s.memberId == memberId && (keepDevice == null || !keepDevice.equals(s.deviceKey))) {
                revoked.add(s.access);
            }
        }
        byAccess.values().removeIf(s -> s.memberId == memberId && (keepDevice == null || !keepDevice.equals(s.deviceKey)));
        byRefresh.values().removeIf(s -> s.memberId == memberId && (keepDevice == null || !keepDevice.equals(s.deviceKey)));
    }

    AuthCode newAuth(String kind, String target, int authType) {
        // A new request replaces the previous id for the same target.
        auths.values().removeIf(a -> a.kind.equals(kind) && a.target.equals(target) && !a.verified);
        AuthCode a = new AuthCode();
        a.id = id();
        a.kind = kind;
        a.target = target;
        a.authType = authType;
        a.code = digits(6);
        a.expires = now().plusSeconds(AUTH_SECONDS);
        auths.put(a.id, a);
        lastCode.put(target, a.code);
        if (printCodes) {
            System.out.println("auth code for " + target + " (" + kind + " id " + a.id + "): " + a.code);
        }
        return a;
    }

    /** Checks a code against id, target and expiry; marks it verified. */
    AuthCode verifyAuth(String kind, int id, String target, String code) {
        AuthCode a = auths.get(id);
        if (a == null || !a.kind.equals(kind) || target == null || !a.target.equals(target)) {
            throw TicketServer.fail(E_IDENTITY, "인증 요청 정보가 일치하지 않습니다.");
        }
        if (a.verified) {
            if ("di".equals(kind)) {
                throw TicketServer.fail(E_DI_VERIFIED, "이미 인증이 완료되었습니다.");
            }
            return a;
        }
        if (a.expires.isBefore(now()) || a.attempts >= AUTH_ATTEMPTS) {
            throw TicketServer.fail(E_CODE_EXPIRED, "인증 시간이 만료되었습니다. 인증번호를 다시 요청해주세요.");
        }
        if (code == null || !a.code.equals(code.trim())) {
            a.attempts++;
            throw TicketServer.fail(E_CODE_WRONG, "인증번호가 일치하지 않습니다.");
        }
        a.verified = true;
        return a;
    }

    /** A verified auth of this kind (and target, when given); else a business error. */
    AuthCode requireVerified(String kind, int id, String target) {
        AuthCode a = auths.get(id);
        if (a == null || !a.kind.equals(kind) || !a.verified || (target != null && !a.target.equals(target))) {
            throw TicketServer.fail(E_CODE_WRONG, "인증이 완료되지 않았습니다.");
        }
        return a;
    }

    Showtime addShowtime(String name, String venue, LocalDateTime opening) {
        Showtime s = new Showtime();
        s.id = id();
        s.productId = id();
        s.venueId = id();
        s.productName = name;
        s.name = name;
        s.fullName = name + " " + DOT.format(opening);
        s.venueName = venue;
        s.opening = opening;
        Beacon entry = new Beacon();
        entry.id = id();
        entry.type = 1;
        entry.uuid = String.format("e2c56db5-dffb-48d2-b060-d0f5a71%05d", s.id % 100000);
        Beacon waiting = new Beacon();
        waiting.id = id();
        waiting.type = 3; // the app: 1 entry, 2 discount check, 3 waiting
        waiting.uuid = String.format("e2c56db5-dffb-48d2-b060-d0f5a72%05d", s.id % 100000);
        s.beacons.add(entry);
        s.beacons.add(waiting);
        s.addContents.add(new String[] { "공연 안내", baseUrl + "files/content-" + s.id + ".html" });
        s.mapItems.add(new String[] { "좌석 배치도", baseUrl + "files/map-" + s.id + ".html" });
        s.notice = "입장 시 티켓을 제시해주세요.\\n공연 시작 후에는 입장이 제한될 수 있습니다.";
        showtimes.put(s.id, s);
        return s;
    }

    List<Ticket> issueTickets(Showtime s, int memberId, int count) {
        List<Ticket> out = new ArrayList<>();
        String idOrder = "O" + id();
        for (int i = 0; i < count; i++) {
            Ticket t = new Ticket();
            t.no = "T" + s.id + String.format("%04d", tickets.size() + 1);
            t.showtimeId = s.id;
            t.ownerId = memberId;
            t.seatNo = (char) ('A' + i / 20) + "열 " + (i % 20 + 1) + "번";
            t.idOrder = idOrder;
            t.orderNo = idOrder + "-" + (i + 1);
            t.orderTime = now();
            tickets.put(t.no, t);
            out.add(t);
        }
        return out;
    }

    void addBooking(String siteCode, String idOrderSync, int showtimeId, int count) {
        Booking b = new Booking();
        b.siteCode = siteCode;
        b.idOrderSync = idOrderSync;
        b.showtimeId = showtimeId;
        b.count = count;
        bookings.put(idOrderSync, b);
        if (!bookingSites.containsKey(siteCode)) {
            bookingSites.put(siteCode, siteCode);
        }
    }

    Board addBoard(List<Board> list, String title, String contents, int subType, Member by) {
        Board b = new Board();
        b.id = id();
        b.title = title;
        b.contents = contents;
        b.created = now();
        b.subType = subType;
        if (by != null) {
            b.memberId = by.id;
            b.createName = by.name;
        }
        list.add(0, b);
        return b;
    }

    /** Expires pending gifts whose time is up: their tickets return to the sender. */
    void sweep() {
        for (Trade t : trades.values()) {
            if (t.status == TRADE_PENDING && t.expires.isBefore(now())) {
                t.status = TRADE_EXPIRED;
                t.completed = now();
                releaseTrade(t);
            }
        }
    }

    void releaseTrade(Trade trade) {
        for (String no : trade.ticketNos) {
            Ticket t = tickets.get(no);
            if (t != null && t.tradeId == trade.id) {
                t.tradeId = 0;
                t.lastTradeId = trade.id;
            }
        }
    }

    /** True when the member holds a ticket for a showtime that opens today. */
    boolean showDay(Member m) {
        for (Ticket t : tickets.values()) {
            Showtime s = showtimes.get(t.showtimeId);
            if (t.ownerId == m.id && s != null && s.opening.toLocalDate().equals(now().toLocalDate())) {
                return true;
            }
        }
        return false;
    }

    int ticketCount(Member m) {
        int n = 0;
        for (Ticket t : tickets.values()) {
            if (t.ownerId == m.id && (t.status == 1 || t.status == 23)) {
                n++;
            }
        }
        return n;
    }

    // ── Demo data (main) ─────────────────────────────────────────────────────────

    void seedDemo() {
        Member demo = addMember("demo@ticketn.test", "demo1234", "홍길동", "821012345678");
        registeredModels.add("robolectric");
        registeredModels.add("sdk_gphone64_x86_64");
        beaconModels.put("robolectric", -60);
        LocalDateTime today = now().withHour(23).withMinute(0).withSecond(0);
        Showtime a = addShowtime("뮤지컬 티켓앤", "티켓앤 아트홀", today.plusDays(7).withHour(19).withMinute(30));
        issueTickets(a, demo.id, 2);
        Showtime b = addShowtime("콘서트 티켓앤", "티켓앤 스타디움", today.plusDays(30).withHour(18).withMinute(0));
        issueTickets(b, demo.id, 1);
        Showtime c = addShowtime("연극 지난 공연", "소극장", today.minusDays(10).withHour(20).withMinute(0));
        for (Ticket t : issueTickets(c, demo.id, 1)) {
            t.status = 22;
        }
        addBooking("G1", "GB1001", b.id, 1);
        addGift(addMember("friend@ticketn.test", "friend1234", "김친구", "821087654321").id, demo.mobile, a, 1);
        // the boards are shared by every member: seeded once however often seedDemo runs
        if (faqs.isEmpty()) {
            addBoard(notices, "서비스 점검 안내", "점검 시간 동안 서비스 이용이 제한됩니다.", 0, null);
            addBoard(notices, "티켓앤 오픈", "티켓앤 서비스를 시작합니다.", 0, null).top = 1;
            addBoard(faqs, "비밀번호를 잊어버렸어요.", "로그인 화면의 비밀번호 찾기를 이용해주세요.", 1, null);
            addBoard(faqs, "기기를 변경하고 싶어요.", "기기 변경은 6개월에 한 번 가능합니다.", 1, null);
            addBoard(faqs, "선물은 어떻게 보내나요?", "티켓 화면의 선물하기를 이용해주세요.", 3, null);
        }
    }
}
