// Stand-in for the app's REST server (not the real one): start-up/config, login, tokens, the
// one-device-per-account rules, members, auth codes (e-mail, mobile, DI) and account lookup and
// maintenance endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.Store.AuthCode;
import stubserver.Store.Member;
import stubserver.Store.Session;
import stubserver.TicketServer.ApiError;
import stubserver.TicketServer.J;
import stubserver.TicketServer.Reply;
import stubserver.TicketServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.TicketServer.fail;

final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register(TicketServer server) {
        final Store st = server.store;

        // ── A. Start-up / config ─────────────────────────────────────────────────
        server.route("POST", "v1/version", false, r -> {
            String version = r.s("version");
            String token = r.s("token");
            Session s = token == null ? null : st.byAccess.get(token);
            boolean alive = s != null && s.refreshExp.isAfter(st.now()) && st.members.containsKey(s.memberId)
                    && !st.members.get(s.memberId).withdrawn;
            Member m = alive ? st.members.get(s.memberId) : null;
            boolean older = version == null || compareVersions(version, st.latestVersion) < 0;
            String model = r.header("DeviceModel");
            JsonObject deviceModel = null;
            if (model != null && st.beaconModels.containsKey(model)) {
                int rssi = st.beaconModels.get(model);
                deviceModel = J.o("IdDeviceModel", Math.abs(model.hashCode() % 100000), "DeviceOsType", 1, "Model", model,
                        "DisplayName", model, "ActiondBm", rssi, "WaitingBm", rssi - 10);
            }
            JsonArray policies = new JsonArray();
            // policyKey as the app's callers name them: 1 privacy, 2 terms, 3 test request, 4 inquiry, 5 third party, 6 identity
            String[] policyTitles = { "개인정보 처리방침", "서비스 이용약관", "테스트 요청 개인정보 수집 동의", "문의 개인정보 수집 및 이용 동의",
                    "개인정보 제3자 제공 동의", "고유식별정보 처리 동의" };
            for (int i = 0; i < policyTitles.length; i++) {
                policies.add(J.o("policyKey", i + 1, "viewStyle", 1, "Title", policyTitles[i], "URL", st.baseUrl + "files/policy-" + (i + 1) + ".html"));
            }
            return J.o("deviceOSType", 1, "version", st.latestVersion, "minVersion", st.forcedUpdate ? st.latestVersion : "0.0.0",
                    "langVersion", st.langVersion, "storeURL", "market://details?id=com.brivetro.ticketn",
                    "publishTime", Store.fmt(st.now()),
                    "IsUpdate", st.forcedUpdate && older,
                    "IsTokenValidation", alive,
                    "AccountAuth", m == null ? 1 : m.accountAuth,
                    "businessInfo", "", "DeviceModelDto", deviceModel,
                    "updateNotice", older ? "새 버전(" + st.latestVersion + ")이 있습니다. 업데이트 후 이용해주세요." : "",
                    "gateKey", st.gateKey, "PolicyDto", policies);
        });

        server.route("GET", "v1/lang", false, r -> {
            JsonObject langs = new JsonObject();
            for (Map.Entry<String, Map<String, String>> e : st.langs.entrySet()) {
                JsonObject texts = new JsonObject();
                e.getValue().forEach(texts::addProperty);
                langs.add(e.getKey(), texts);
            }
            return J.o("langVersion", st.langVersion, "langs", langs);
        });

        server.route("POST", "v1/country", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            st.countries.forEach((iso, c) -> out.add(J.o("Name", c[0], "NameKo", c[1], "IsoCode", iso, "DialCode", c[2])));
            return out;
        });

        server.route("POST", "v1/registeredmodel", false, r -> {
            String model = r.header("DeviceModel");
            List<JsonObject> out = new ArrayList<>();
            if (model != null && !model.isEmpty()) {
                out.add(J.o("Registered", String.valueOf(st.registeredModels.contains(model))));
            }
            return out;
        });

        server.route("POST", "v1/members/testrequest", false, r -> {
            st.testRequests.add(new String[] { r.s("deviceKey"), r.s("mobile"), r.s("manufacturer"), r.s("model") });
            return new Reply(null, "테스트 요청이 접수되었습니다.");
        });

        server.route("GET", "v1/script", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            String text = st.scripts.get(r.qi("IdAppScripts", 0));
            if (text != null) {
                out.add(J.o("ScriptCallText", text));
            }
            return out;
        });

        server.route("POST", "v1/members/logging", false, r -> {
            st.clientLogs.add(new String[] { r.s("title"), r.s("processId"), r.s("processName"), r.s("message") });
            return null;
        });

        // ── B. Login, tokens, devices, members ───────────────────────────────────
        server.route("POST", "v1/members/sns/exist", false, r ->
                J.o("IsExist", st.memberBySns(r.s("snsKey"), r.i("snsType", 0)) != null));

        server.route("POST", "v1/members/login", false, r -> {
            Member m = st.memberByLoginId(r.s("loginId"));
            if (m == null || m.password == null || !m.password.equals(r.s("password"))) {
                throw fail(10102, "아이디 또는 비밀번호가 일치하지 않습니다.");
            }
            return J.o("SnsKey", m.key, "SnsType", 1);
        });

        server.route("POST", "v1/members/token", false, r -> {
            Member m = st.memberBySns(r.s("snsKey"), r.i("snsType", 0));
            if (m == null) {
                throw fail(Store.E_NO_ACCOUNT, "가입된 계정이 없습니다.");
            }
            String deviceKey = orHeader(r, "deviceKey");
            if (deviceKey == null || deviceKey.isEmpty()) {
                throw fail(Store.E_INPUT, "기기 정보가 없습니다.");
            }
            Member other = st.memberByDevice(deviceKey);
            if (other != null && other != m) {
                throw fail(Store.E_DUPLICATE_DEVICE, "이 기기는 다른 계정에 등록되어 있습니다.");
            }
            String warning;
            if (m.deviceKey == null) {
                m.deviceKey = deviceKey;
                m.deviceModel = nz(r.s("deviceModel"));
                m.deviceDisplayName = m.deviceModel;
                m.agreeTime = st.now();
                warning = "0";
            } else if (m.deviceKey.equals(deviceKey)) {
                warning = "0";
            } else if (st.showDay(m)) {
                warning = "3";
            } else if (m.agreeTime != null && m.agreeTime.plusMonths(6).isAfter(st.now())) {
                warning = "2";
            } else {
                warning = "1";
            }
            Session s = st.issueSession(m, deviceKey);
            return accountResponse(s, m, warning);
        });

        server.route("POST", "v1/members/refreshtoken", false, r -> {
            Session old = st.byRefresh.get(nz(r.s("refreshToken")));
            if (old == null || old.refreshExp.isBefore(st.now()) || !st.members.containsKey(old.memberId)
                    || st.members.get(old.memberId).withdrawn) {
                throw fail(10120, "로그인이 만료되었습니다. 다시 로그인해주세요.");
            }
            // A new access token; the refresh token stays, so parallel refreshes after several
            // 401s all succeed.
            Member m = st.members.get(old.memberId);
            Session s = st.renewSession(old);
            return J.o("accessToken", s.access, "tokenIssuedUTC", Store.fmt(s.issued), "tokenExpiresUTC", Store.fmt(s.accessExp),
                    "tokenType", "Bearer", "refreshToken", s.refresh, "refreshTokenExpireUTC", Store.fmt(s.refreshExp),
                    "warningType", deviceWarning(st, m, s.deviceKey), "deviceModel", m.deviceModel,
                    "agreeTimeUTC", Store.utc(m.agreeTime), "changeableDateUTC", m.agreeTime == null ? "" : Store.utc(m.agreeTime.plusMonths(6)));
        });

        server.route("POST", "v1/members/device", true, r -> {
            Member m = r.me();
            String deviceKey = orHeader(r, "deviceKey");
            if (deviceKey == null || deviceKey.isEmpty()) {
                throw fail(Store.E_INPUT, "기기 정보가 없습니다.");
            }
            Member other = st.memberByDevice(deviceKey);
            if (other != null && other != m) {
                throw fail(Store.E_DUPLICATE_DEVICE, "이 기기는 다른 계정에 등록되어 있습니다.");
            }
            if (!deviceKey.equals(m.deviceKey)) {
                if (st.showDay(m)) {
                    throw fail(10113, "공연 당일에는 기기를 변경할 수 없습니다.");
                }
                if (m.agreeTime != null && m.agreeTime.plusMonths(6).isAfter(st.now())) {
                    throw fail(10112, "기기 변경은 6개월에 한 번만 가능합니다.");
                }
                m.deviceKey = deviceKey;
                m.agreeTime = st.now();
                String model = r.header("DeviceModel");
                if (model != null) {
                    m.deviceModel = model;
                    m.deviceDisplayName = model;
                }
                // the old device's sessions end; its next call gets 410 (forced logout)
                st.revokeSessions(m.id, deviceKey);
            }
            return null;
        });

        server.route("GET", "v1/valid/device", false, r -> {
            Member owner = st.memberByDevice(r.deviceKey());
            return J.o("Status", owner == null ? 0 : st.ticketCount(owner) > 0 ? 2 : 1);
        });

        server.route("GET", "v1/members/own", true, r -> userInfo(r.me()));
        server.route("GET", "v1/members/accountinfo", true, r -> {
            r.me();
            return null;
        });

        server.route("POST", "v1/members/logout", true, r -> {
            st.dropSession(r.session);
            return null;
        });

        server.route("POST", "v1/members", false, r -> {
            signUp(st, r, false);
            return null;
        });
        server.route("POST", "v2/members", false, r -> {
            signUp(st, r, true);
            return null;
        });

        server.route("POST", "v1/members/snsconnection", true, r -> {
            Member m = r.me();
            int type = r.i("snsType", 0);
            String key = r.s("snsKey");
            if (key == null || key.isEmpty() || (type != 2 && type != 4 && type != 8)) {
                throw fail(Store.E_INPUT, "연동 정보를 확인해주세요.");
            }
            Member other = st.memberBySns(key, type);
            if (other != null && other != m) {
                throw fail(10106, "이미 다른 계정에 연동된 계정입니다.");
            }
            m.sns.put(type, new String[] { key, nz(r.s("email")) });
            return null;
        });

        server.route("POST", "v1/members/snsdisconnection", true, r -> {
            Member m = r.me();
            int type = r.i("snsType", 0);
            String[] link = m.sns.get(type);
            if (link == null) {
                throw fail(10109, "연동된 계정이 아닙니다.");
            }
            if (m.snsType == type) {
                throw fail(10108, "로그인에 사용 중인 계정은 연동 해제할 수 없습니다.");
            }
            m.sns.remove(type);
            return null;
        });

        server.route("POST", "v1/members/token-secure", false, r -> {
            String dataKey = r.s("DataKeyEnc");
            Member m = null;
            for (Member x : st.members.values()) {
                if (!x.withdrawn && x.dataKeyEnc != null && x.dataKeyEnc.equals(dataKey)) {
                    m = x;
                }
            }
            if (m == null) {
                throw fail(Store.E_SECURE_EMAIL + 1, "계정 정보를 찾을 수 없습니다.");
            }
            if (!m.email.equalsIgnoreCase(nz(r.s("Email")))) {
                throw fail(Store.E_SECURE_EMAIL, "이메일 주소가 일치하지 않습니다.");
            }
            String deviceKey = r.deviceKey();
            Member other = st.memberByDevice(deviceKey);
            if (other != null && other != m) {
                throw fail(Store.E_DUPLICATE_DEVICE, "이 기기는 다른 계정에 등록되어 있습니다.");
            }
            m.dataKeyEnc = null;
            if (r.s("Mobile") != null && !r.s("Mobile").isEmpty()) {
                m.mobile = r.s("Mobile");
            }
            m.deviceKey = deviceKey;
            m.agreeTime = st.now();
            return accountResponse(st.issueSession(m, deviceKey), m, "0");
        });

        // ── C. Auth codes ────────────────────────────────────────────────────────
        server.route("POST", "v1/authentication/email/generate", false, r -> {
            String email = nz(r.s("EMail")).trim();
            int type = r.i("AuthType", 1);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw fail(Store.E_INPUT, "이메일 주소를 확인해주세요.");
            }
            if (type == 1 && st.memberByLoginId(email) != null && st.memberByLoginId(email) != r.member) {
                // (a logged-in member re-authenticating may confirm the e-mail it already uses)
                throw fail(10105, "이미 가입된 이메일입니다.");
            }
            if (type == 2 && st.memberByLoginId(email) == null) {
                throw fail(Store.E_NO_ACCOUNT, "가입된 이메일이 아닙니다.");
            }
            AuthCode a = st.newAuth("email", email, type);
            a.memberId = r.member == null ? 0 : r.member.id;
            return J.o("returnInteger", a.id);
        });

        server.route("POST", "v1/authentication/email/authenticate", false, r -> {
            st.verifyAuth("email", r.i("IdEMailAuth", 0), nz(r.s("EMail")).trim(), r.s("AuthKey"));
            return null;
        });

        server.route("POST", "v1/authentication/mobile/generate", false, r -> {
            String mobile = nz(r.s("Mobile")).trim();
            if (!mobile.matches("\\d{8,15}")) {
                throw fail(Store.E_INPUT, "휴대폰 번호를 확인해주세요.");
            }
            if (r.i("AuthType", 1) == 4 && st.membersByMobile(mobile).isEmpty()) {
                // find ID: a number no account uses gets no code (the app then offers the identity check)
                throw fail(Store.E_NO_ACCOUNT, "입력하신 번호로 가입된 아이디가 없습니다.");
            }
            AuthCode a = st.newAuth("mobile", mobile, r.i("AuthType", 1));
            a.memberId = r.member == null ? 0 : r.member.id;
            return J.o("IdMobileAuth", a.id);
        });

        server.route("POST", "v1/authentication/mobile/authenticate", false, r -> {
            st.verifyAuth("mobile", r.i("IdMobileAuth", 0), nz(r.s("Mobile")).trim(), r.s("AuthKey"));
            return null;
        });

        server.route("POST", "v1/authentication/di/generate", false, r -> {
            String birth = nz(r.s("Birth"));
            String gender = nz(r.s("Gender"));
            String name = nz(r.s("Name")).trim();
            String mobile = nz(r.s("Mobile")).trim();
            if (!birth.matches("\\d{6}") || !gender.matches("\\d") || name.isEmpty() || !mobile.matches("\\d{8,15}")) {
                throw new ApiError(1, Store.E_INPUT, "본인인증 실패", "입력하신 정보를 확인해주세요.");
            }
            int idParent = r.i("IdParent", 0);
            if (idParent > 0 && !st.auths.containsKey(idParent)) {
                throw new ApiError(1, Store.E_IDENTITY, "본인인증 실패", "자녀 인증 정보를 찾을 수 없습니다.");
            }
            AuthCode a = st.newAuth("di", mobile, r.i("AuthType", 1));
            a.name = name;
            a.birth = birth;
            a.gender = gender;
            a.idParent = idParent;
            a.memberId = r.member == null ? 0 : r.member.id;
            return J.o("IdDIAuth", a.id);
        });

        server.route("POST", "v1/authentication/di/authenticate", false, r -> {
            AuthCode a = st.verifyAuth("di", r.i("IdDIAuth", 0), nz(r.s("Mobile")).trim(), r.s("AuthKey"));
            if (r.member != null && a.idParent == 0) {
                // identity check from my page / account re-authentication: the member takes it on
                Member m = r.member;
                m.name = a.name;
                m.mobile = a.target;
                m.birthday = a.birth;
                m.gender = a.gender;
                m.accountAuth = 1;
                m.mobileAuthStatus = 1;
            }
            return null;
        });

        // ── D. Account lookup and maintenance ────────────────────────────────────
        server.route("POST", "v1/account/valid", false, r -> {
            String name = nz(r.s("Name")).trim();
            String mobile = nz(r.s("Mobile")).trim();
            Member m = r.member;
            int result;
            if (m == null || m.name.isEmpty()) {
                result = 0;
            } else if (sameName(m.name, name)) {
                result = m.mobile.equals(mobile) ? 0 : 1;
            } else {
                result = m.mobile.equals(mobile) ? 2 : 3;
            }
            return J.o("ResultCode", result, "MemberName", m == null ? "" : m.name, "MobileNo", m == null ? "" : m.mobile,
                    "Birth", m == null ? "" : m.birthday);
        });

        server.route("POST", "v1/account/exist-uncertified", false, r -> {
            AuthCode a = verifiedAny(st, r.i("IdAuth", 0));
            String name = nz(r.s("Name")).trim();
            List<JsonObject> out = new ArrayList<>();
            for (Member m : st.members.values()) {
                if (!m.withdrawn && m.dataKeyEnc != null && (m.mobile.equals(a.target) || sameName(m.name, name))) {
                    out.add(J.o("DataKeyEnc", m.dataKeyEnc, "EmailMask", mask(m.email), "TicketCount", st.ticketCount(m)));
                }
            }
            return out;
        });

        server.route("POST", "v1/account/exist-info", false, r -> {
            AuthCode a = verifiedAny(st, r.i("IdAuth", 0));
            String name = nz(r.s("Name"));
            List<Member> found = new ArrayList<>();
            for (Member m : st.members.values()) {
                // an identity check (DI) also finds the account by name and birth date after a number change
                if (!m.withdrawn && sameName(m.name, name) && (m.mobile.equals(a.target) || a.kind.equals("di") && a.birth.equals(m.birthday))) {
                    found.add(m);
                }
            }
            if (found.isEmpty()) {
                throw fail(Store.E_NO_ACCOUNT, "가입된 아이디가 없습니다.");
            }
            JsonObject info = userInfo(found.get(0));
            JsonArray accounts = new JsonArray();
            for (Member m : found) {
                accounts.addAll(accounts(m));
            }
            info.add("Accounts", accounts);
            return info;
        });

        server.route("POST", "v1/account/exist", false, r -> {
            boolean exists = false;
            for (Member m : st.membersByMobile(nz(r.s("Mobile")).trim())) {
                exists |= sameName(m.name, nz(r.s("Name")));
            }
            if (!exists) {
                throw fail(Store.E_NO_ACCOUNT, "가입된 계정이 없습니다.");
            }
            return null;
        });

        server.route("GET", "v1/account/find/{mobile}", false, r -> {
            List<JsonObject> emails = new ArrayList<>();
            for (Member m : st.membersByMobile(r.p("mobile"))) {
                if (m.loginId != null) {
                    emails.add(J.o("email", mask(m.loginId), "joinTime", ""));
                }
            }
            return J.o("Message", emails.isEmpty() ? "가입된 아이디가 없습니다." : "", "EmailsDto", emails);
        });

        server.route("POST", "v1/account/name", true, r -> {
            String name = nz(r.s("name")).trim();
            if (name.isEmpty()) {
                throw fail(Store.E_INPUT, "이름을 입력해주세요.");
            }
            r.me().name = name;
            return null;
        });

        server.route("POST", "v1/account/password", true, r -> {
            Member m = r.me();
            String password = nz(r.s("password"));
            if (m.loginId == null) {
                throw fail(10117, "이메일 계정만 비밀번호를 변경할 수 있습니다.");
            }
            if (password.isEmpty()) {
                throw fail(Store.E_INPUT, "비밀번호를 입력해주세요.");
            }
            m.password = password;
            return null;
        });

        server.route("POST", "v1/email/password", false, r -> {
            String email = nz(r.s("email")).trim();
            AuthCode a = st.requireVerified("email", r.i("idEmailAuth", 0), email);
            Member m = st.memberByLoginId(email);
            if (m == null) {
                throw fail(Store.E_NO_ACCOUNT, "가입된 이메일이 아닙니다.");
            }
            String password = nz(r.s("password"));
            if (password.isEmpty()) {
                throw fail(Store.E_INPUT, "비밀번호를 입력해주세요.");
            }
            m.password = password;
            st.auths.remove(a.id);
            return null;
        });

        server.route("POST", "v1/account/mobile", true, r -> {
            Member m = r.me();
            String mobile = nz(r.s("mobile")).trim();
            st.requireVerified("mobile", r.i("idMobileAuth", 0), mobile);
            boolean conflict = false;
            for (Member x : st.membersByMobile(mobile)) {
                conflict |= x != m;
            }
            if (conflict && !r.b("isIgnore")) {
                JsonArray items = new JsonArray();
                items.add(J.o("Label", "취소", "ActionType", 0, "SubActionType", 0));
                items.add(J.o("Label", "계속", "ActionType", 90, "SubActionType", 99));
                return J.o("Message", "이 번호를 사용하는 다른 계정이 있습니다. 계속하시겠습니까?", "Items", items);
            }
            m.mobile = mobile;
            m.mobileAuthStatus = 1;
            if (r.b("isRecertify")) {
                m.accountAuth = 1;
            }
            return null;
        });

        server.route("GET", "v1/account/mobile/validate", true, r -> J.o("IsValid", !st.showDay(r.me())));

        server.route("GET", "v1/members/lang", true, r -> {
            String lang = nz(r.q("langCode"));
            if (!st.langs.containsKey(lang)) {
                throw fail(Store.E_INPUT, "지원하지 않는 언어입니다.");
            }
            r.me().langCode = lang;
            return null;
        });

        server.route("POST", "v1/members/fcm-token/update", true, r -> {
            Member m = r.me();
            m.fcmToken = nz(r.s("fcmToken"));
            m.pushSetting = r.i("pushoption", m.pushSetting) & 3;
            return null;
        });

        server.route("POST", "v1/members/withdraw/validate", true, r -> {
            Member m = r.me();
            for (Store.Trade t : st.trades.values()) {
                if (t.fromId == m.id && t.status == Store.TRADE_PENDING) {
                    throw fail(10401, "진행 중인 선물이 있습니다. 탈퇴하면 선물이 취소됩니다.");
                }
            }
            return null;
        });

        server.route("POST", "v1/members/withdraw", true, r -> {
            Member m = r.me();
            int held = st.ticketCount(m);
            if (r.b("ticketValidatePass") && held > 0) {
                throw new ApiError(3, 10402, "", "보유 중인 티켓 " + held + "매가 모두 소멸됩니다. 탈퇴하시겠습니까?");
            }
            withdraw(st, m);
            return null;
        });

        server.route("POST", "v1/members/emailwithdraw", false, r -> {
            Member m = st.memberByLoginId(nz(r.s("email")).trim());
            if (m == null) {
                throw fail(Store.E_NO_ACCOUNT, "가입된 이메일이 아닙니다.");
            }
            withdraw(st, m);
            return null;
        });
    }

    // ── Helpers ──────────────────────────────────────────────────────────────────

    static void withdraw(Store st, Member m) {
        for (Store.Trade t : st.trades.values()) {
            if (t.fromId == m.id && t.status == Store.TRADE_PENDING) {
                t.status = Store.TRADE_CANCELLED;
                t.completed = st.now();
                st.releaseTrade(t);
            }
        }
        for (Store.Ticket t : st.tickets.values()) {
            if (t.ownerId == m.id) {
                t.ownerId = 0;
            }
        }
        m.withdrawn = true;
        m.deviceKey = null;
        st.revokeSessions(m.id, null);
    }

    private static void signUp(Store st, Req r, boolean v2) {
        int snsType = v2 ? 1 : r.i("snsType", 1);
        String loginId = r.s("loginId");
        String snsKey = r.s("snsKey");
        String email = nz(r.s("email")).trim();
        String mobile = nz(r.s("mobile")).trim();
        if (!r.b("isAgreedMandatoryTerm")) {
            throw fail(10107, "필수 약관에 동의해주세요.");
        }
        if (snsType == 1) {
            if (loginId == null || loginId.trim().isEmpty() || nz(r.s("password")).isEmpty()) {
                throw fail(Store.E_INPUT, "아이디와 비밀번호를 입력해주세요.");
            }
            if (st.memberByLoginId(loginId.trim()) != null && (!v2 || st.memberByLoginId(loginId.trim()) != r.member)) {
                throw fail(10105, "이미 가입된 아이디입니다.");
            }
            if (email.isEmpty()) {
                email = loginId.trim();
            }
            if (r.i("emailAuthType", 0) != 2) {
                throw fail(Store.E_CODE_WRONG, "이메일 인증을 완료해주세요.");
            }
        } else {
            if (snsKey == null || snsKey.isEmpty() || (snsType != 2 && snsType != 4 && snsType != 8)) {
                throw fail(Store.E_INPUT, "가입 정보를 확인해주세요.");
            }
            if (st.memberBySns(snsKey, snsType) != null) {
                throw fail(10106, "이미 가입된 계정입니다.");
            }
        }
        if (r.i("emailAuthType", 0) == 2) {
            st.requireVerified("email", r.i("idEmailAuth", 0), email);
        }
        boolean mobileVerified = false;
        if (r.i("mobileAuthType", 0) == 2 || r.i("idMobileAuth", 0) > 0) {
            st.requireVerified("mobile", r.i("idMobileAuth", 0), mobile);
            mobileVerified = true;
        }
        AuthCode di = null;
        if (v2 && r.i("idDIAuth", 0) > 0) {
            di = st.requireVerified("di", r.i("idDIAuth", 0), null);
            mobileVerified = true;
        }
        int parents = r.i("parentsagreeid", 0);
        if (parents > 0) {
            st.requireVerified("di", parents, null);
        }
        String deviceKey = orHeader(r, "deviceKey");
        Member owner = st.memberByDevice(deviceKey);
        // v2 with a logged-in member: account re-authentication, the member takes on the checked
        // identity and the e-mail login instead of a new account being made
        Member again = v2 ? r.member : null;
        if (owner != null && owner != again && st.ticketCount(owner) > 0) {
            throw fail(Store.E_DUPLICATE_DEVICE, "이 기기는 티켓을 보유한 다른 계정에 등록되어 있습니다.");
        }
        Member m = again != null ? again : st.addMember(snsType == 1 ? loginId.trim() : null, snsType == 1 ? r.s("password") : null,
                nz(r.s("name")), mobile.isEmpty() && di != null ? di.target : mobile);
        if (again != null) {
            m.loginId = loginId.trim();
            m.password = r.s("password");
            m.name = nz(r.s("name"));
            m.mobile = mobile.isEmpty() && di != null ? di.target : mobile;
            m.accountAuth = 1;
        }
        m.email = email;
        m.snsType = snsType;
        if (snsType != 1) {
            m.sns.put(snsType, new String[] { snsKey, email });
        }
        m.mobileAuthStatus = mobileVerified ? 1 : 0;
        m.optionalTerms = r.b("isAgreedOptionalTerm");
        m.parentsAgreeId = parents;
        if (v2) {
            m.birthday = nz(r.s("birthday"));
            m.gender = nz(r.s("gender"));
            if (r.s("countryCode") != null) {
                m.countryCode = r.s("countryCode");
            }
        }
        if (deviceKey != null && !deviceKey.isEmpty()) {
            if (owner != null && owner != m) {
                owner.deviceKey = null;
                st.revokeSessions(owner.id, null);
            }
            m.deviceKey = deviceKey;
            m.deviceModel = nz(r.header("DeviceModel"));
            m.deviceDisplayName = m.deviceModel;
            m.agreeTime = st.now();
        }
    }

    static JsonObject accountResponse(Session s, Member m, String warning) {
        return J.o("accessToken", s.access, "refreshToken", s.refresh, "tokenIssuedUTC", Store.fmt(s.issued),
                "tokenExpiresUTC", Store.fmt(s.accessExp), "refreshTokenExpireUTC", Store.fmt(s.refreshExp),
                "tokenType", "Bearer", "warningType", warning, "deviceModel", m.deviceModel,
                "deviceDisplayName", m.deviceDisplayName, "agreeTimeUTC", Store.utc(m.agreeTime),
                "changeableDateUTC", m.agreeTime == null ? "" : Store.utc(m.agreeTime.plusMonths(6)));
    }

    private static String deviceWarning(Store st, Member m, String deviceKey) {
        return m.deviceKey != null && m.deviceKey.equals(deviceKey) ? "0"
                : st.showDay(m) ? "3" : m.agreeTime != null && m.agreeTime.plusMonths(6).isAfter(st.now()) ? "2" : "1";
    }

    static JsonObject userInfo(Member m) {
        int connections = 0;
        for (Integer type : m.sns.keySet()) {
            connections |= type;
        }
        return J.o("Code", m.accountAuth, "SnsType", m.snsType, "CustomerType", m.customerType, "Name", m.name,
                "NickName", m.nickName, "Mobile", m.mobile, "MobileMasked", mask(m.mobile), "CountryCode", m.countryCode,
                "Email", m.email, "PushSetting", m.pushSetting, "SnsConnectionType", connections,
                "MobileAuthStatus", m.mobileAuthStatus, "AccountAuth", m.accountAuth, "LoginType", m.snsType,
                "Accounts", accounts(m));
    }

    private static JsonArray accounts(Member m) {
        JsonArray out = new JsonArray();
        if (m.loginId != null) {
            out.add(J.o("LoginType", 1, "Email", m.loginId, "IsUsable", true, "IsLinked", true));
        }
        // every SNS login the app offers, linked or not (the app shows "연결하기" / "해제하기")
        for (int type : new int[] { 2, 4, 8 }) {
            String[] link = m.sns.get(type);
            out.add(J.o("LoginType", type, "Email", link == null ? "" : link[1], "IsUsable", true, "IsLinked", link != null));
        }
        return out;
    }

    private static AuthCode verifiedAny(Store st, int id) {
        AuthCode a = st.auths.get(id);
        if (a == null || !a.verified) {
            throw fail(Store.E_CODE_WRONG, "인증이 완료되지 않았습니다.");
        }
        return a;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
    }

    private static boolean sameName(String a, String b) {
        return a != null && b != null && a.replaceAll("[\\s/]", "").equalsIgnoreCase(b.replaceAll("[\\s/]", ""));
    }

    static String mask(String s) {
        if (s == null || s.length() < 4) {
            return s == null ? "" : s;
        }
        int at = s.indexOf('@');
        if (at > 1) {
            return s.substring(0, 2) + "*".repeat(at - 2) + s.substring(at);
        }
        return s.length() < 8 ? s : s.substring(0, s.length() - 8) + "****" + s.substring(s.length() - 4);
    }

    static String orHeader(Req r, String key) {
        String v = r.s(key);
        return v == null || v.isEmpty() ? r.deviceKey() : v;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
