// Stand-in for the app's REST server (not the real one): ticket groups, showtime tickets, sync,
// admission by beacon, registration of received gifts and global bookings, gifts (send, cancel,
// resend, return, history), beacons and the manager PIN.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Store.Beacon;
import stubserver.Store.Booking;
import stubserver.Store.Member;
import stubserver.Store.Showtime;
import stubserver.Store.Ticket;
import stubserver.Store.Trade;
import stubserver.TicketServer.J;
import stubserver.TicketServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.MemberRoutes.nz;
import static stubserver.TicketServer.fail;

/**
 * Registers route handlers on a TicketServer; each handler reads and changes the shared Store and
 * returns JSON objects, lists or pages, or throws what fail builds from an error code and message.
 * Gifts move through Trade records. Sending marks the chosen tickets with the trade id.
 * Registration by the receiver moves ownership to them and clears that mark. Cancelling releases
 * the tickets through the Store. Returning a ticket gives it back to the sender, and the trade
 * closes once all its tickets are back. A beacon tag, live or from an offline batch, sets the
 * ticket to status 21; a waiting tag instead sets every usable ticket the holder has for that
 * showtime to 23. Lists are cut into pages of ten by slice and wrapped by page, with offsets
 * counted from one. All time checks use Store.now, so gift deadlines, PIN expiry and finished
 * shows (six hours after opening) follow the Store's clock.
 */
final class TicketRoutes {

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final int PAGE = 10;
    static final int REGISTER_GIFT = 1;
    static final int REGISTER_GLOBAL = 2;

    private TicketRoutes() {
    }

    static void register(TicketServer server) {
        final Store st = server.store;

        // ── Ticket groups (home lists) ───────────────────────────────────────────
        server.route("GET", "v1/ticket-groups/own/usable", true, r ->
                home(st, r, s -> !finished(st, s)));
        server.route("GET", "v1/ticket-groups/own/beforeuse", true, r ->
                home(st, r, s -> s.opening.isAfter(st.now())));
        server.route("GET", "v1/ticket-groups/own/finishuse", true, r ->
                home(st, r, s -> finished(st, s)));

        // ── Registration (received gifts, claimable items) ───────────────────────
        server.route("GET", "v1/ticket-groups/own/registration", true, r -> {
            Member m = r.me();
            List<JsonObject> items = new ArrayList<>();
            for (Trade t : st.trades.values()) {
                if (t.status == Store.TRADE_PENDING && t.receiverMobile.equals(m.mobile) && t.fromId != m.id) {
                    items.add(J.o("Detail", itemDetail(st, t, items.size() + 1), "TicketInfo", listPanel(st, t, m)));
                }
            }
            int offset = Math.max(1, r.qi("offset", 1));
            int pages = Math.max(1, (items.size() + PAGE - 1) / PAGE);
            JsonObject banner = items.isEmpty() ? null
                    : J.o("Type", 99, "Message", "등록할 수 있는 선물 " + items.size() + "건이 있습니다.");
            return J.o("Data", J.o("Items", slice(items, offset), "Pagination", J.o("TotalPages", pages)),
                    "Banner", banner, "Notice", J.o("Title", "티켓 등록 안내", "Content", "등록 기한이 지나면 선물이 보낸 분께 돌아갑니다."));
        });

        server.route("GET", "v1/ticket-groups/own/type/{registerType}", true, r -> {
            Member m = r.me();
            int type = r.pi("registerType");
            String paramNo = nz(r.q("paramNo"));
            List<JsonObject> out = new ArrayList<>();
            if (type == REGISTER_GIFT) {
                Trade t = st.trades.get(parseInt(paramNo));
                if (t == null || (t.fromId != m.id && !t.receiverMobile.equals(m.mobile) && t.toId != m.id)) {
                    throw fail(10501, "선물 정보를 찾을 수 없습니다.");
                }
                out.add(J.o("ListPanelDto", listPanel(st, t, m), "ListDetailDto", itemDetail(st, t, 1)));
            } else if (type == REGISTER_GLOBAL) {
                Booking b = st.bookings.get(paramNo);
                if (b == null || (b.memberId != 0 && b.memberId != m.id)) {
                    throw fail(10501, "예매 정보를 찾을 수 없습니다.");
                }
                Showtime s = st.showtimes.get(b.showtimeId);
                String status = b.registered ? "등록완료" : "등록대기";
                JsonObject detail = J.o("Index", 1, "Id", REGISTER_GLOBAL, "Title", s.productName, "Subtitle", s.venueName,
                        "ImageUrl", s.venueName, "Date", Store.DOT.format(s.opening), "Venue", s.venueName, "Location", s.venueName,
                        "StatusText", status, "Count", b.count, "Price", 0, "Seats", b.count, "Type", s.checkinOption == 1 ? 1 : 2,
                        "Code", b.idOrderSync, "Link", "", "Label", st.bookingSites.get(b.siteCode), "Amount", b.count,
                        "Status", J.o("Name", "상세보기", "Action", 0, "ParamRegisterType", REGISTER_GLOBAL, "ParamNo", b.idOrderSync),
                        "DetailUrl", poster(st, s), "TicketType", "global");
                JsonObject panel = J.o("Summary", J.o("Title", s.productName, "Subtitle", s.venueName, "Detail", s.fullName,
                                "Status", status, "StatusCode", b.registered ? 2 : 1, "RegisterButton", null, "RegisterNotice", null,
                                "ActivateNotice", null, "Place", s.venueName, "TicketTitle", s.name, "Date", Store.DOT.format(s.opening),
                                "Count", b.count, "CardItems", new JsonArray(), "ProductName", s.productName, "ColorType", 1,
                                "Price", "", "CreateDate", "", "TicketAmount", b.count + "매", "ActiveFlag", b.registered ? 0 : 1,
                                "Desc01", "", "Desc02", "", "QrCount", "", "SelectCount", 0, "Buttons", new JsonArray()),
                        "Detail", J.o("ImgUrl", poster(st, s), "IdShowtime", s.id, "Type", s.checkinOption == 1 ? 1 : 2),
                        "PhoneInfo", null,
                        "TransferInfo", J.o("Title", s.productName, "Detail", s.fullName, "Amount", b.count + "매", "TradeType", "예매",
                                "BookingSite", st.bookingSites.get(b.siteCode), "BookingNumber", b.idOrderSync),
                        "Tickets", new JsonArray(), "Ticket", J.o("RefundInfo", null), "RegisterCode", b.idOrderSync,
                        "NoticeText", "", "ConfirmMessage", null);
                out.add(J.o("ListPanelDto", panel, "ListDetailDto", detail));
            } else {
                throw fail(Store.E_INPUT, "지원하지 않는 유형입니다.");
            }
            TicketServer.Reply reply = new TicketServer.Reply(out, "");
            reply.extension = page(new ArrayList<JsonElement>(), 1, 0);
            return reply;
        });

        server.route("POST", "v1/ticket-groups/own/register", true, r -> {
            Member m = r.me();
            int type = r.i("registerType", 0);
            if (type != REGISTER_GIFT) {
                throw fail(Store.E_INPUT, "지원하지 않는 등록 유형입니다.");
            }
            Trade t = st.trades.get(r.i("orderNoTrade", 0));
            if (t == null || t.status != Store.TRADE_PENDING) {
                throw fail(10502, "등록할 수 있는 선물이 아닙니다.");
            }
            if (!t.receiverMobile.equals(m.mobile) || t.fromId == m.id) {
                throw fail(10503, "선물받은 분의 휴대폰 번호와 일치하지 않습니다.");
            }
            // the key typed on the registration row: the receiver's mobile, as 010… or 8210…
            String key = nz(r.s("authKey")).replaceAll("\\D", "");
            if (!t.receiverMobile.equals(key.startsWith("0") ? "82" + key.substring(1) : key)) {
                throw fail(10504, "인증 정보가 일치하지 않습니다.");
            }
            t.status = Store.TRADE_REGISTERED;
            t.toId = m.id;
            t.completed = st.now();
            List<JsonElement> items = new ArrayList<>();
            for (String no : t.ticketNos) {
                Ticket k = st.tickets.get(no);
                k.ownerId = m.id;
                k.tradeId = 0;
                k.lastTradeId = t.id;
                k.status = 1;
                items.add(ticketInfo(st, k));
            }
            alert(st, t.fromId, "선물한 티켓이 등록되었습니다.", t);
            return page(items, 1, items.size());
        });

        server.route("GET", "v1/ticket-groups/own/bookingsite", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            st.bookingSites.forEach((code, name) -> out.add(J.o("Code", code, "Name", name)));
            return out;
        });

        server.route("POST", "v1/ticket-groups/own/globalpin", true, r -> {
            Booking b = st.bookings.get(nz(r.s("idOrderSync")));
            if (b == null || !b.siteCode.equals(nz(r.s("siteCode")))) {
                throw fail(10505, "예매 정보를 찾을 수 없습니다.");
            }
            if (b.registered) {
                throw fail(10506, "이미 등록된 예매입니다.");
            }
            Store.AuthCode code = st.newAuth("pin", b.idOrderSync, 0);
            b.pin = code.code;
            b.pinExpires = code.expires;
            b.memberId = r.me().id;
            return null;
        });

        server.route("POST", "v1/ticket-groups/own/globalregister", true, r -> {
            Member m = r.me();
            Booking b = st.bookings.get(nz(r.s("idOrderSync")));
            if (b == null || b.pin == null || b.memberId != m.id) {
                throw fail(10505, "예매 정보를 찾을 수 없습니다.");
            }
            if (b.registered) {
                throw fail(10506, "이미 등록된 예매입니다.");
            }
            if (b.pinExpires.isBefore(st.now())) {
                throw fail(Store.E_CODE_EXPIRED, "인증 시간이 만료되었습니다. 다시 요청해주세요.");
            }
            if (!b.pin.equals(nz(r.s("pinNo")).trim())) {
                throw fail(Store.E_CODE_WRONG, "PIN 번호가 일치하지 않습니다.");
            }
            b.registered = true;
            List<JsonElement> items = new ArrayList<>();
            for (Ticket t : st.issueTickets(st.showtimes.get(b.showtimeId), m.id, b.count)) {
                items.add(ticketInfo(st, t));
            }
            return page(items, 1, items.size());
        });

        // ── Tickets ──────────────────────────────────────────────────────────────
        TicketServer.Handler showtimeTickets = r -> {
            Member m = r.me();
            Showtime s = showtime(st, r.pi("idShowtime"));
            requireBoundDevice(r);
            List<JsonElement> items = new ArrayList<>();
            for (Ticket t : st.tickets.values()) {
                if (t.ownerId == m.id && t.showtimeId == s.id && t.tradeId == 0) {
                    items.add(ticketInfo(st, t));
                }
            }
            int offset = Math.max(1, r.qi("offset", 1));
            return page(slice(items, offset), offset, items.size());
        };
        server.route("GET", "v1/tickets/own/showtime/synccommit/{idShowtime}", true, r -> {
            showtime(st, r.pi("idShowtime"));
            requireBoundDevice(r);
            return J.o("syncTimeZone", Store.fmt(syncDeadline(st)));
        });
        server.route("GET", "v1/tickets/own/showtime/{idShowtime}", true, showtimeTickets);

        server.route("GET", "v1/tickets/{ticketNo}", true, r -> ticketInfo(st, ownTicket(st, r)));

        server.route("GET", "v1/tickets/{ticketNo}/inspectKey", true, r -> {
            Ticket t = ownTicket(st, r);
            Showtime s = st.showtimes.get(t.showtimeId);
            if (!s.inspectKeyInspectable) {
                throw fail(10510, "QR 입장을 지원하지 않는 공연입니다.");
            }
            t.inspectKey = t.no + ":" + st.randomToken().substring(0, 12);
            return J.o("InspectKey", t.inspectKey, "Message", "입장 시 QR 코드를 보여주세요.");
        });

        server.route("GET", "v1/tickets/{ticketNo}/booking/info", true, r -> {
            Ticket t = ownTicket(st, r);
            Showtime s = st.showtimes.get(t.showtimeId);
            Member buyer = st.members.get(t.ownerId);
            return J.o("IdSellerOrganization", 1, "OrderCustomerMobile", MemberRoutes.mask(buyer.mobile),
                    "OrderCustomerName", buyer.name, "OrderTime", MINUTE.format(t.orderTime), "SellerIdOrder", t.idOrder,
                    "SellerOrganizationName", s.seller, "SellerTicketNo", t.orderNo, "TicketNo", t.no);
        });

        server.route("GET", "v1/tickets/{ticketNo}/admission/logs", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String[] log : ownTicket(st, r).logs) {
                out.add(J.o("Title", log[0], "Subtitle", log[1], "Description", log[2], "Note", log[3]));
            }
            return out;
        });

        server.route("GET", "v1/showtimes/{idShowtime}/notice", true, r ->
                J.o("DetailText", showtime(st, r.pi("idShowtime")).notice));

        server.route("GET", "v1/ticket-groups/addcontents", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            // Type 32, 33, 34: the three content slots the app's selection sheet shows
            for (String[] c : showtime(st, r.qi("idShowtime", 0)).addContents) {
                out.add(J.o("Name", c[0], "Url", c[1], "Type", 32 + out.size()));
            }
            return out;
        });

        server.route("GET", "v1/ticket-groups/map", true, r -> {
            Showtime s = showtime(st, r.qi("idShowtime", 0));
            List<JsonObject> items = new ArrayList<>();
            for (String[] c : s.mapItems) {
                items.add(J.o("Name", c[0], "Url", c[1]));
            }
            return J.o("Url", items.isEmpty() ? "" : items.get(0).get("Url").getAsString(), "Items", items);
        });

        // ── Admission ────────────────────────────────────────────────────────────
        server.route("POST", "v2/inspect/ticket/beacon/adimit", true, r -> {
            requireBoundDevice(r);
            Ticket t = ownTicket(st, r.s("ticketNo"), r.me());
            admit(st, t, r.s("beaconUuid"), r.i("tagtype", 0), st.now(), false);
            // the tag call (with tagtype) is read as SingleResponse<Void>; the plain one wants the ticket
            return r.get("tagtype") != null ? null : ticketInfo(st, t);
        });

        server.route("POST", "v2/inspect/ticket/beacon/adimit/batchlist", true, r -> {
            Member m = r.me();
            JsonElement list = r.get("batchlist");
            if (list == null || !list.isJsonArray()) {
                throw fail(Store.E_INPUT, "전송할 태그가 없습니다.");
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Ticket t = st.tickets.get(o.has("ticketNo") ? o.get("ticketNo").getAsString() : "");
                if (t == null || t.ownerId != m.id) {
                    continue;
                }
                LocalDateTime when = st.now();
                try {
                    when = LocalDateTime.parse(o.get("tagTime").getAsString(), Store.TAG_TIME);
                } catch (RuntimeException ignored) {
                    // no or unreadable tagTime: the upload time counts
                }
                // a ticket already used by an earlier tag is skipped, still Code 0
                admit(st, t, o.has("beaconUuid") ? o.get("beaconUuid").getAsString() : null,
                        o.has("tagtype") ? o.get("tagtype").getAsInt() : 0, when, true);
            }
            return null;
        });

        server.route("POST", "v2/inspect/discount/beacon/verify", true, r -> {
            Ticket t = ownTicket(st, r.s("ticketNo"), r.me());
            beacon(st, t, r.s("beaconUuid"));
            if (!t.needAuthDiscount) {
                throw fail(10520, "할인 인증이 필요한 티켓이 아닙니다.");
            }
            t.needAuthDiscount = false;
            t.authDiscountTime = MINUTE.format(st.now());
            t.logs.add(new String[] { "할인 인증", MINUTE.format(st.now()), t.discountName, "" });
            return ticketInfo(st, t);
        });

        // ── Beacons, manager ─────────────────────────────────────────────────────
        server.route("GET", "v1/beacons/showtimes/{idShowtime}", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Beacon b : showtime(st, r.pi("idShowtime")).beacons) {
                out.add(beaconJson(b));
            }
            return out;
        });

        server.route("GET", "v1/beacons/devicemodel/{model}", false, r -> {
            Integer rssi = st.beaconModels.get(r.p("model"));
            return rssi == null ? null : J.o("Model", r.p("model"), "RssiValue", rssi);
        });

        server.route("POST", "v1/beacons/devicemodel", false, r -> {
            String model = nz(r.s("model")).trim();
            if (model.isEmpty()) {
                throw fail(Store.E_INPUT, "모델명을 입력해주세요.");
            }
            st.beaconModels.put(model, r.i("actionBm", -43));
            st.registeredModels.add(model);
            return null;
        });

        server.route("POST", "v1/beacons/testbeacons", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Showtime s : st.showtimes.values()) {
                for (Beacon b : s.beacons) {
                    out.add(J.o("IdProduct", s.productId, "IdProductBeacon", b.id, "BeaconType", b.type, "IdBeacon", b.id,
                            "BeaconName", s.name + (b.type == 1 ? " 입장" : " 대기"), "BeaconUuid", b.uuid, "IdProductHallGate", 1));
                }
            }
            return out;
        });

        server.route("POST", "v1/managermode/login", false, r -> {
            if (!st.managerPin.equals(nz(r.s("password")))) {
                throw fail(10530, "비밀번호가 일치하지 않습니다.");
            }
            return null;
        });
        server.route("POST", "v1/inspectmode/login", false, r -> {
            if (!st.inspectPin.equals(nz(r.s("password")))) {
                throw fail(10530, "비밀번호가 일치하지 않습니다.");
            }
            return null;
        });

        // ── Gifts ────────────────────────────────────────────────────────────────
        server.route("GET", "v1/gift/send-validation", true, r -> {
            Member m = r.me();
            Showtime s = showtime(st, r.qi("idShowtime", 0));
            String why = null;
            if (!s.giftable) {
                why = "선물하기를 지원하지 않는 공연입니다.";
            } else if (!s.opening.isAfter(st.now())) {
                why = "공연이 시작되어 선물할 수 없습니다.";
            } else if (giftable(st, m, s).isEmpty()) {
                why = "선물할 수 있는 티켓이 없습니다.";
            }
            return J.o("IsSuccess", why == null, "Message", why == null ? "" : why);
        });

        server.route("GET", "v1/gift/targets", true, r -> {
            Member m = r.me();
            Showtime s = showtime(st, r.qi("idShowtime", 0));
            List<JsonObject> list = new ArrayList<>();
            for (Ticket t : st.tickets.values()) {
                if (t.ownerId == m.id && t.showtimeId == s.id && t.tradeId == 0) {
                    list.add(giftTicket(st, t));
                }
            }
            return J.o("RegistExpireTimeText", MINUTE.format(giftExpiry(st, s)) + "까지 등록", "GroupType", 1,
                    "GroupTypeName", "선물하기", "Product", J.o("IdProduct", s.productId, "Name", s.productName,
                            "PosterImage", poster(st, s), "ThumbnailImage", poster(st, s)),
                    "Venue", J.o("IdVenue", s.venueId, "Name", s.venueName), "Showtime", showtimeJson(st, s),
                    "Order", null, "OrderCustomer", J.o("Name", m.name, "Mobile", m.mobile),
                    "Customer", J.o("Name", m.name, "Mobile", m.mobile), "Trade", null, "Tickets", list);
        });

        server.route("POST", "v1/gift/send", true, r -> {
            Member m = r.me();
            String mobile = nz(r.s("receiverMobile")).replaceAll("\\D", "");
            if (mobile.startsWith("0")) {
                mobile = "82" + mobile.substring(1);
            }
            if (mobile.length() < 8 || nz(r.s("receiverName")).trim().isEmpty()) {
                throw fail(Store.E_INPUT, "받는 분의 이름과 휴대폰 번호를 확인해주세요.");
            }
            if (mobile.equals(m.mobile)) {
                throw fail(10540, "본인에게는 선물할 수 없습니다.");
            }
            JsonElement nos = r.get("ticketNos");
            if (nos == null || !nos.isJsonArray() || nos.getAsJsonArray().size() == 0) {
                throw fail(Store.E_INPUT, "선물할 티켓을 선택해주세요.");
            }
            Trade trade = new Trade();
            for (JsonElement e : nos.getAsJsonArray()) {
                Ticket t = st.tickets.get(e.getAsString());
                if (t == null || t.ownerId != m.id || !giftSendable(st, t)) {
                    throw fail(10541, "선물할 수 없는 티켓이 포함되어 있습니다.");
                }
                if (trade.showtimeId != 0 && trade.showtimeId != t.showtimeId) {
                    throw fail(10541, "한 공연의 티켓만 함께 선물할 수 있습니다.");
                }
                trade.showtimeId = t.showtimeId;
                if (!trade.ticketNos.contains(t.no)) {
                    trade.ticketNos.add(t.no);
                }
            }
            trade.id = st.id();
            trade.fromId = m.id;
            trade.senderName = r.s("senderName") == null ? m.name : r.s("senderName");
            trade.receiverName = r.s("receiverName").trim();
            trade.receiverMobile = mobile;
            trade.authMessage = nz(r.s("authMessage"));
            trade.requested = st.now();
            trade.expires = giftExpiry(st, st.showtimes.get(trade.showtimeId));
            st.trades.put(trade.id, trade);
            for (String no : trade.ticketNos) {
                st.tickets.get(no).tradeId = trade.id;
            }
            for (Member to : st.membersByMobile(mobile)) {
                alert(st, to.id, trade.senderName + "님이 티켓을 선물했습니다.", trade);
            }
            return J.o("idTrade", trade.id);
        });

        server.route("POST", "v1/gift/cancel", true, r -> {
            Trade t = ownTrade(st, r);
            t.status = Store.TRADE_CANCELLED;
            t.completed = st.now();
            st.releaseTrade(t);
            return null;
        });

        server.route("POST", "v1/gift/send-notify", true, r -> {
            Trade t = ownTrade(st, r);
            if (t.notifyCount >= 3) {
                throw fail(10543, "선물 알림은 최대 3회까지 다시 보낼 수 있습니다.");
            }
            t.notifyCount++;
            for (Member to : st.membersByMobile(t.receiverMobile)) {
                alert(st, to.id, t.senderName + "님이 보낸 선물을 등록해주세요.", t);
            }
            return null;
        });

        server.route("POST", "v1/gift/back", true, r -> {
            Member m = r.me();
            Ticket k = ownTicket(st, r.s("ticketNo"), m);
            Trade t = st.trades.get(k.lastTradeId);
            if (t == null || t.status != Store.TRADE_REGISTERED || t.toId != m.id || k.status != 1
                    || !st.showtimes.get(k.showtimeId).opening.isAfter(st.now())) {
                throw fail(10544, "돌려보낼 수 있는 티켓이 아닙니다.");
            }
            k.ownerId = t.fromId;
            boolean all = true;
            for (String no : t.ticketNos) {
                all &= st.tickets.get(no).ownerId == t.fromId;
            }
            if (all) {
                t.status = Store.TRADE_RETURNED;
                t.completed = st.now();
            }
            alert(st, t.fromId, "선물한 티켓이 돌아왔습니다.", t);
            return J.o("Code", 0, "CodeName", "OK", "Tag", null, "Message", "티켓을 돌려보냈습니다.");
        });

        server.route("GET", "v1/gift/own/history", true, r -> {
            Member m = r.me();
            List<JsonElement> items = new ArrayList<>();
            List<Trade> mine = new ArrayList<>();
            for (Trade t : st.trades.values()) {
                if (t.fromId == m.id || t.toId == m.id || (t.status == Store.TRADE_PENDING && t.receiverMobile.equals(m.mobile))) {
                    mine.add(0, t);
                }
            }
            for (Trade t : mine) {
                items.add(tradeHistory(st, t, t.fromId == m.id));
            }
            int offset = Math.max(1, r.qi("offset", 1));
            return page(slice(items, offset), offset, items.size());
        });
    }

    // ── Rules ────────────────────────────────────────────────────────────────────

    private static void admit(Store st, Ticket t, String beaconUuid, int tagType, LocalDateTime when, boolean batch) {
        Showtime s = st.showtimes.get(t.showtimeId);
        if (!s.beaconInspectable) {
            throw fail(10511, "비콘 입장을 지원하지 않는 공연입니다.");
        }
        Beacon b = beacon(st, t, beaconUuid);
        if (t.status == 21 || t.status == 22) {
            if (batch) {
                return;
            }
            throw fail(10512, "이미 입장한 티켓입니다.");
        }
        if (t.tradeId != 0) {
            throw fail(10513, "선물 중인 티켓은 입장할 수 없습니다.");
        }
        String at = MINUTE.format(when);
        // tagtype 1 entry, 2 waiting; without one the beacon's own type decides
        if (tagType == 2 || tagType == 0 && b.type == 3) {
            // waiting beacon: every usable ticket of the holder for this showtime waits
            for (Ticket x : st.tickets.values()) {
                if (x.ownerId == t.ownerId && x.showtimeId == t.showtimeId && x.status == 1 && x.tradeId == 0) {
                    x.status = 23;
                    x.logs.add(new String[] { "입장 대기", at, s.venueName, "대기 비콘" });
                }
            }
        } else {
            t.status = 21;
            t.tagTime = Store.TAG_TIME.format(when);
            t.admissionCount++;
            t.logs.add(new String[] { "입장", at, s.venueName, batch ? "오프라인 태그" : "입장 비콘" });
        }
    }

    /** The UUID the app tags with when gate staff admit a ticket by the gate key on the holder's phone. */
    static final String STAFF_UUID = "F3C8DC58-F6DF-4AF9-9534-4824755DB7E1";

    private static Beacon beacon(Store st, Ticket t, String uuid) {
        if (STAFF_UUID.equalsIgnoreCase(nz(uuid))) {
            Beacon staff = new Beacon();
            staff.type = 1;
            staff.uuid = STAFF_UUID;
            return staff;
        }
        for (Beacon b : st.showtimes.get(t.showtimeId).beacons) {
            if (b.uuid.equalsIgnoreCase(nz(uuid))) {
                return b;
            }
        }
        throw fail(10514, "이 공연의 비콘이 아닙니다.");
    }

    private static void requireBoundDevice(Req r) {
        if (r.member.deviceKey == null || !r.member.deviceKey.equals(r.session.deviceKey)) {
            throw fail(10121, "등록된 기기에서만 티켓을 이용할 수 있습니다.");
        }
    }

    private static boolean finished(Store st, Showtime s) {
        return s.opening.plusHours(6).isBefore(st.now());
    }

    private static LocalDateTime syncDeadline(Store st) {
        return st.now().plusHours(24);
    }

    static LocalDateTime giftExpiry(Store st, Showtime s) {
        LocalDateTime limit = st.now().plusDays(3);
        LocalDateTime beforeShow = s.opening.minusHours(3);
        return beforeShow.isBefore(limit) ? beforeShow : limit;
    }

    private static boolean giftSendable(Store st, Ticket t) {
        Showtime s = st.showtimes.get(t.showtimeId);
        return s.giftable && t.status == 1 && t.tradeId == 0 && giftExpiry(st, s).isAfter(st.now());
    }

    private static List<Ticket> giftable(Store st, Member m, Showtime s) {
        List<Ticket> out = new ArrayList<>();
        for (Ticket t : st.tickets.values()) {
            if (t.ownerId == m.id && t.showtimeId == s.id && giftSendable(st, t)) {
                out.add(t);
            }
        }
        return out;
    }

    private static void alert(Store st, int memberId, String message, Trade t) {
        if (memberId == 0) {
            return;
        }
        Store.Alert a = new Store.Alert();
        a.id = st.id();
        a.memberId = memberId;
        a.category = 2;
        a.categoryName = "선물";
        a.message = message;
        a.thumbnail = poster(st, st.showtimes.get(t.showtimeId));
        a.registerType = REGISTER_GIFT;
        a.paramNo = String.valueOf(t.id);
        a.created = st.now();
        st.alerts.add(0, a);
    }

    private static Showtime showtime(Store st, int id) {
        Showtime s = st.showtimes.get(id);
        if (s == null) {
            throw fail(10515, "공연 정보를 찾을 수 없습니다.");
        }
        return s;
    }

    private static Ticket ownTicket(Store st, Req r) {
        return ownTicket(st, r.p("ticketNo"), r.me());
    }

    private static Ticket ownTicket(Store st, String no, Member m) {
        Ticket t = st.tickets.get(nz(no));
        if (t == null || t.ownerId != m.id) {
            throw fail(10516, "티켓 정보를 찾을 수 없습니다.");
        }
        return t;
    }

    private static Trade ownTrade(Store st, Req r) {
        Trade t = st.trades.get(r.i("idTrade", 0));
        if (t == null || t.fromId != r.me().id) {
            throw fail(10542, "선물 정보를 찾을 수 없습니다.");
        }
        if (t.status != Store.TRADE_PENDING) {
            throw fail(10542, "진행 중인 선물이 아닙니다.");
        }
        return t;
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ── JSON ─────────────────────────────────────────────────────────────────────

    /** MainHomeInfo for the ticket-group lists: one group per showtime the member holds tickets of. */
    private static JsonObject home(Store st, Req r, Predicate<Showtime> which) {
        Member m = r.me();
        Map<Integer, List<Ticket>> byShow = new LinkedHashMap<>();
        for (Ticket t : st.tickets.values()) {
            if (t.ownerId == m.id && t.tradeId == 0) {
                byShow.computeIfAbsent(t.showtimeId, k -> new ArrayList<>()).add(t);
            }
        }
        List<Showtime> shows = new ArrayList<>();
        for (int id : byShow.keySet()) {
            Showtime s = st.showtimes.get(id);
            if (which.test(s)) {
                shows.add(s);
            }
        }
        shows.sort((a, b) -> a.opening.compareTo(b.opening));
        List<JsonElement> groups = new ArrayList<>();
        for (Showtime s : shows) {
            List<Ticket> ts = byShow.get(s.id);
            int usable = 0;
            int sendable = 0;
            int finishedCount = 0;
            for (Ticket t : ts) {
                usable += t.status == 1 || t.status == 23 ? 1 : 0;
                sendable += giftSendable(st, t) ? 1 : 0;
                finishedCount += t.status == 21 || t.status == 22 ? 1 : 0;
            }
            String sort = Store.DOT.format(s.opening);
            // an ordinary ticket group: the same cell type on every day, show day included
            groups.add(J.o("MainCellType", 2,
                    "Product", J.o("IdProduct", s.productId, "Name", s.productName, "PosterImage", poster(st, s),
                            "PosterImageData", "", "ThumbnailImage", poster(st, s), "CheckinOption", s.checkinOption),
                    "Venue", J.o("IdVenue", s.venueId, "Name", s.venueName),
                    "Showtime", J.o("IdShowtime", s.id, "Name", s.name, "FullName", s.fullName,
                            "OpeningTime", Store.DOT.format(s.opening), "ShowRemainDays", remainDays(st, s)),
                    "Count", ts.size(), "UsableCount", usable, "GiftSendableCount", sendable, "GiftBackableCount", 0,
                    "AdmissionableCount", usable, "UseFinishedCount", finishedCount, "IsFinished", finished(st, s),
                    "GroupType", 1, "GroupTypeName", "", "SortTime", sort,
                    "SyncTimeZone", Store.fmt(syncDeadline(st)), "ProductWatchAuths", watchAuths(s),
                    "StatusInfo", J.o("ButtonText", "", "ButtonTextSub", "", "Details", "", "IsActiveDisplay", 1,
                            "Message", "", "StatusName", usable > 0 ? "사용가능" : "사용완료", "TicketHistoryType", 0),
                    "Customer", J.o("Name", m.name, "Mobile", m.mobile), "Order", null, "OrderCustomer", null, "Trade", null));
        }
        int unread = 0;
        for (Store.Alert a : st.alerts) {
            unread += a.memberId == m.id && a.checked == null ? 1 : 0;
        }
        int offset = Math.max(1, r.qi("offset", 1));
        return J.o("MainToolTipStatus", 0, "NewNotificationCount", unread, "NoticeDto", null, "PopupDto", st.popups.get(m.id),
                "TicketGroupBriefPage", page(slice(groups, offset), offset, groups.size()));
    }

    static JsonArray watchAuths(Showtime s) {
        JsonArray list = new JsonArray();
        for (Object[] w : s.watchAuths) {
            list.add(J.o("WatchAuthCode", w[0], "Title", w[1], "Message", w[2], "Param", w[3], "IsPartAuth", false));
        }
        return list;
    }

    /** A page object: {Count, Offset, Limit, OffsetCount, PageHandle{… LastOffset = pages}, Items}. */
    static JsonObject page(List<? extends JsonElement> items, int offset, int total) {
        int pages = Math.max(1, (total + PAGE - 1) / PAGE);
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonArray offsets = new JsonArray();
        for (int i = 1; i <= pages; i++) {
            offsets.add(i);
        }
        JsonObject handle = J.o("HasFirstOffset", offset > 1, "HasPreviousOffset", offset > 1, "HasNextOffset", offset < pages,
                "HasLastOffset", offset < pages, "FirstOffset", 1, "PreviousOffset", Math.max(1, offset - 1),
                "NextOffset", Math.min(pages, offset + 1), "LastOffset", pages, "CurrentOffset", offset, "OffsetList", offsets);
        return J.o("Count", total, "Offset", offset, "Limit", PAGE, "OffsetCount", pages, "PageHandle", handle, "Items", list);
    }

    static <T> List<T> slice(List<T> all, int offset) {
        int from = Math.min(all.size(), (offset - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static String poster(Store st, Showtime s) {
        return st.baseUrl + "files/poster-" + s.productId + ".png";
    }

    private static int remainDays(Store st, Showtime s) {
        return (int) ChronoUnit.DAYS.between(st.now().toLocalDate(), s.opening.toLocalDate());
    }

    private static JsonObject showtimeJson(Store st, Showtime s) {
        // FullName is the date and time ("yyyy-MM-dd HH:mm"): the app stores it as showtime_name and sorts and dates local groups by it
        return J.o("IdShowtime", s.id, "Name", s.name, "FullName", MINUTE.format(s.opening), "OpeningTime", Store.DOT.format(s.opening),
                "ShowRemainDays", remainDays(st, s), "TicketViewType", s.ticketViewType);
    }

    static String statusName(int status) {
        return status == 1 ? "사용가능" : status == 21 ? "입장완료" : status == 22 ? "사용완료" : status == 23 ? "입장대기" : "";
    }

    private static JsonObject beaconJson(Beacon b) {
        return J.o("IdBeacon", b.id, "BeaconType", b.type, "BeaconTypeName", b.type == 1 ? "입장" : "대기", "BeaconUuid", b.uuid);
    }

    /** app.model3.TicketInfo, every nested object and list non-null. */
    static JsonObject ticketInfo(Store st, Ticket t) {
        Showtime s = st.showtimes.get(t.showtimeId);
        Member owner = st.members.get(t.ownerId);
        String ownerName = owner == null ? "" : owner.name;
        String ownerMobile = owner == null ? "" : MemberRoutes.mask(owner.mobile);
        boolean used = t.status == 21 || t.status == 22;
        JsonArray beacons = new JsonArray();
        s.beacons.forEach(b -> beacons.add(beaconJson(b)));
        JsonArray anti = new JsonArray();
        anti.add(J.o("AntiForgeryCode", 25, "Color", "#3B61E0", "BackgroundImage", st.baseUrl + "files/antiforgery-25.json",
                "BackgroundImageData", ""));
        JsonArray layouts = new JsonArray();
        // IdAttribute is the app's TicketInfoField code: 1 product, 2 venue, 4 opening time, 5 seat
        layouts.add(J.o("IdAttribute", 1, "AttributeName", "공연명", "Value", s.productName, "AttributeColor", "#000000",
                "LayoutArea", 1));
        layouts.add(J.o("IdAttribute", 2, "AttributeName", "공연장", "Value", s.venueName, "AttributeColor", "#000000",
                "LayoutArea", 1));
        layouts.add(J.o("IdAttribute", 4, "AttributeName", "관람일시", "Value", Store.DOT.format(s.opening), "AttributeColor", "#000000",
                "LayoutArea", 1));
        layouts.add(J.o("IdAttribute", 5, "AttributeName", "좌석", "Value", t.seatClass + "석 " + t.seatNo, "AttributeColor", "#FFFFFF",
                "LayoutArea", 1));
        Trade last = st.trades.get(t.tradeId != 0 ? t.tradeId : t.lastTradeId);
        return J.o("TicketNo", t.no,
                "StatusInfo", J.o("StatusCode", t.status, "StatusName", statusName(t.status), "Message", "", "Details", ""),
                "CompositStatus", t.status == 1 ? 11 : t.status == 23 ? 20 : t.status, "Status", t.status,
                "OrderCustomer", J.o("Name", ownerName, "Mobile", ownerMobile),
                "Customer", J.o("Name", ownerName, "Mobile", ownerMobile),
                "Product", J.o("IdProduct", s.productId, "Name", s.productName, "MainPoster", poster(st, s), "PosterImage", poster(st, s),
                        "PosterImageData", "", "ThumbnailImage", poster(st, s), "CheckinOption", s.checkinOption,
                        "IsBeaconInspectable", s.beaconInspectable, "IsInspectKeyInspectable", s.inspectKeyInspectable),
                "Design", J.o("BackgroundImage", "", "BackgroundColor", "#FFFFFF", "Templates", 1, "LeftBackgroundImage", ""),
                "Venue", J.o("IdVenue", s.venueId, "Name", s.venueName),
                "Showtime", showtimeJson(st, s),
                "InspectInfo", J.o("AdmissionCountDisplay", t.admissionCount + "/1", "AdmissionCountName", "입장 횟수",
                        "AdmissionDayCount", t.admissionCount, "AdmissionDayLimit", 1,
                        "AdmissionExpireTime", MINUTE.format(s.opening.plusHours(3)), "AdmissionExpireTimeStamp", "",
                        "AdmissionFromTime", MINUTE.format(s.opening.minusHours(3)),
                        "AdmissionLastTime", t.tagTime.isEmpty() ? "" : MINUTE.format(LocalDateTime.parse(t.tagTime, Store.TAG_TIME)),
                        "AdmissionLimitDisplay", "1회", "AdmissionTerm", "",
                        "AdmissionToTime", MINUTE.format(s.opening.plusHours(3)),
                        "AdmissionTotalCount", t.admissionCount, "AdmissionTotalLimit", 1,
                        "AuthDiscountTime", t.authDiscountTime, "IsAuthDiscount", !t.authDiscountTime.isEmpty()),
                "Order", J.o("IdOrder", t.idOrder, "IdSellerOrganization", 1, "OrderNo", t.orderNo, "OrderSaleOption", 1,
                        "OrderSaleOptionDisplay", "일반", "OrderSaleOptionName", "일반", "OrderTime", MINUTE.format(t.orderTime),
                        "SellerOrganizationName", s.seller, "TicketNo", t.no),
                "SeatClass", t.seatClass, "SeatNo", t.seatNo, "SaleAmount", t.price,
                "SaleAmountDisplay", String.format("%,d원", t.price), "DiscountName", t.discountName,
                "SyncTimeZone", Store.fmt(syncDeadline(st)), "ShowtimeNotice", s.notice, "TagTime", t.tagTime,
                "TagDeadlineSecond", 600, "SendServerYn", used ? "1" : "0", "FooterString", "",
                "IsUsable", t.status == 1 || t.status == 23, "IsUseFinished", used,
                "IsAdmissionable", t.status == 1 || t.status == 23, "IsGiftSendable", giftSendable(st, t),
                "IsGiftBackable", last != null && last.toId == t.ownerId && last.status == Store.TRADE_REGISTERED && t.status == 1,
                "IsTrading", t.tradeId != 0, "IsNeedAuthDiscount", t.needAuthDiscount,
                "LastTrade", tradeInfo(st, last),
                "Stamp", J.o("StampMain", used ? "USED" : "", "StampSub", used ? MINUTE.format(st.now()) : ""),
                "AntiForgerys", anti, "Layouts", layouts, "Beacons", beacons);
    }

    /** app.model3.TradeInfo (an empty one when there is no trade, so that it is never null). */
    private static JsonObject tradeInfo(Store st, Trade t) {
        if (t == null) {
            return J.o("CompleteTime", "", "ExpireTime", "", "FromCustomerKey", "", "FromCustomerMobile", "", "FromCustomerName", "",
                    "IdTrade", 0, "PIN", "", "RequestTime", "", "Status", 0, "StatusName", "", "ToCustomerKey", "",
                    "ToCustomerMobile", "", "ToCustomerName", "", "TradeType", 0, "TradeTypeName", "");
        }
        Member from = st.members.get(t.fromId);
        return J.o("CompleteTime", t.completed == null ? "" : MINUTE.format(t.completed), "ExpireTime", MINUTE.format(t.expires),
                "FromCustomerKey", from == null ? "" : from.key, "FromCustomerMobile", from == null ? "" : MemberRoutes.mask(from.mobile),
                "FromCustomerName", t.senderName, "IdTrade", t.id, "PIN", "", "RequestTime", MINUTE.format(t.requested),
                "Status", t.status, "StatusName", tradeStatusName(t.status), "ToCustomerKey", "",
                "ToCustomerMobile", MemberRoutes.mask(t.receiverMobile), "ToCustomerName", t.receiverName,
                "TradeType", 1, "TradeTypeName", "선물");
    }

    static String tradeStatusName(int status) {
        return status == Store.TRADE_PENDING ? "등록대기" : status == Store.TRADE_REGISTERED ? "등록완료"
                : status == Store.TRADE_CANCELLED ? "선물취소" : status == Store.TRADE_RETURNED ? "반환" : "기한만료";
    }

    /** app.ticket.Ticket (gift targets). */
    private static JsonObject giftTicket(Store st, Ticket t) {
        JsonObject full = ticketInfo(st, t);
        JsonObject o = J.o("TicketNo", t.no, "SeatClass", t.seatClass, "SeatNo", t.seatNo, "DiscountName", t.discountName,
                "SaleAmount", t.price, "SaleAmountDisplay", full.get("SaleAmountDisplay"), "Description", t.seatClass + "석 " + t.seatNo,
                "InspectInfo", full.get("InspectInfo"), "Status", t.status, "CompositStatus", full.get("CompositStatus"),
                "StatusInfo", full.get("StatusInfo"), "IsUsable", full.get("IsUsable"), "IsUseFinished", full.get("IsUseFinished"),
                "IsGiftSendable", giftSendable(st, t), "IsGiftBackable", full.get("IsGiftBackable"),
                "IsAdmissionable", full.get("IsAdmissionable"), "IsTrading", t.tradeId != 0,
                "IsNeedAuthDiscount", t.needAuthDiscount, "IdBackTrade", null, "Product", full.get("Product"), "Venue", full.get("Venue"),
                "Showtime", full.get("Showtime"), "Order", full.get("Order"), "OrderCustomer", full.get("OrderCustomer"),
                "Customer", full.get("Customer"));
        return o;
    }

    /** app.dto.TradeInfo (gift history). */
    private static JsonObject tradeHistory(Store st, Trade t, boolean sent) {
        Showtime s = st.showtimes.get(t.showtimeId);
        String title = sent ? t.receiverName + "님에게 보낸 선물 " + t.ticketNos.size() + "매"
                : t.senderName + "님이 보낸 선물 " + t.ticketNos.size() + "매";
        boolean active = t.status == Store.TRADE_PENDING;
        return J.o("IdTrade", t.id, "TitleMessage", title, "IsActiveDisplay", active, "IsSendGift", sent,
                "StatusMessage", tradeStatusName(t.status), "ExpireMessage", active ? MINUTE.format(t.expires) + "까지 등록" : "",
                "SortTime", Store.DOT.format(t.requested),
                "DetailButtonDto", J.o("Name", "상세보기", "Action", 0, "ParamRegisterType", REGISTER_GIFT,
                        "ParamNo", String.valueOf(t.id)),
                "Product", J.o("IdProduct", s.productId, "Name", s.productName, "PosterImage1", poster(st, s),
                        "PosterImage2", poster(st, s), "ThumbnailImage", poster(st, s)));
    }

    /** model.TicketInfo (ListPanelDto, registration TicketInfo) for a gift, as seen by {@code viewer}. */
    private static JsonObject listPanel(Store st, Trade t, Member viewer) {
        Showtime s = st.showtimes.get(t.showtimeId);
        boolean pending = t.status == Store.TRADE_PENDING;
        boolean receiver = viewer.id != t.fromId;
        String status = tradeStatusName(t.status);
        JsonObject registerButton = null;
        JsonObject registerNotice = null;
        JsonArray buttons = new JsonArray();
        if (pending && receiver) {
            // ProductId = registerType, InputValue (typed) = authKey, GcmToken = orderNoTrade (TicketView.sendGiftRequest)
            registerButton = J.o("ActionType", 20, "Hint", "받는 분 휴대폰 번호", "InputValue", "", "PhoneNumber", MemberRoutes.mask(t.receiverMobile),
                    "ProductId", REGISTER_GIFT, "GcmToken", String.valueOf(t.id));
            // tickets checked in by this phone's beacon scan stay on this device: the device-limit notice first
            registerNotice = !s.beaconInspectable ? null : J.o("Title", "티켓 등록", "Message", "등록한 티켓은 이 기기에서만 사용할 수 있습니다.",
                    "LimitMessage", "기기 변경은 6개월에 한 번만 가능합니다.", "AgreeMessage", "위 내용을 확인했습니다.");
        } else if (pending) {
            buttons.add(J.o("Id", REGISTER_GIFT, "Label", "선물 취소", "ActionType", 30, "GiftCode", String.valueOf(t.id)));
            buttons.add(J.o("Id", REGISTER_GIFT, "Label", "다시 보내기", "ActionType", 31, "GiftCode", String.valueOf(t.id)));
        }
        JsonArray tickets = new JsonArray();
        for (String no : t.ticketNos) {
            Ticket k = st.tickets.get(no);
            tickets.add(J.o("Name", k.seatClass + "석 " + k.seatNo, "Url", "", "Type", k.status, "Title", s.name,
                    "Subtitle", k.seatClass + "석 " + k.seatNo, "Category", statusName(k.status), "Tip", "", "NfcId", ""));
        }
        // Buttons is absent when there are none
        return J.o("Summary", J.o("Title", receiver ? t.senderName + "님이 보낸 선물" : t.receiverName + "님에게 보낸 선물",
                        "Subtitle", s.venueName, "Detail", t.authMessage, "Status", status, "StatusCode", t.status,
                        "RegisterButton", registerButton, "RegisterNotice", registerNotice, "ActivateNotice", null,
                        "Place", s.venueName, "TicketTitle", s.name, "Date", Store.DOT.format(s.opening), "Count", t.ticketNos.size(),
                        "CardItems", buttons, "ProductName", s.productName, "ColorType", pending ? 1 : 2, "Price", "",
                        "CreateDate", MINUTE.format(t.requested), "TicketAmount", t.ticketNos.size() + "매", "ActiveFlag", pending ? 1 : 0,
                        "Desc01", pending ? MINUTE.format(t.expires) + "까지 등록" : status, "Desc02", "", "QrCount", "",
                        "SelectCount", t.ticketNos.size(), "Buttons", buttons.size() == 0 ? null : buttons),
                "Detail", J.o("ImgUrl", poster(st, s), "IdShowtime", s.id, "Type", s.checkinOption == 1 ? 1 : 2),
                "PhoneInfo", J.o("Name", receiver ? t.senderName : t.receiverName, "Date", Store.DOT.format(s.opening).substring(0, 10),
                        "Time", Store.DOT.format(s.opening).substring(11), "Seat", t.ticketNos.size() + "매", "Price", "",
                        "TradeType", "선물", "PaidStatus", status, "PhoneNumber", MemberRoutes.mask(t.receiverMobile),
                        "VerifyMessage", t.authMessage),
                "TransferInfo", null, "Tickets", tickets, "Ticket", J.o("RefundInfo", null), "RegisterCode", String.valueOf(t.id),
                "NoticeText", "", "ConfirmMessage", null);
    }

    /** model.ItemDetail of a gift (registration rows and ListDetailDto). */
    private static JsonObject itemDetail(Store st, Trade t, int index) {
        Showtime s = st.showtimes.get(t.showtimeId);
        return J.o("Index", index, "Id", t.id, "Title", s.productName, "Subtitle", t.senderName + "님의 선물",
                "ImageUrl", s.venueName, "Date", Store.DOT.format(s.opening), "Venue", s.venueName, "Location", s.venueName,
                "StatusText", tradeStatusName(t.status), "Count", t.ticketNos.size(), "Price", 0, "Seats", t.ticketNos.size(),
                "Type", s.checkinOption == 1 ? 1 : 2, "Code", String.valueOf(t.id), "Link", MINUTE.format(t.expires) + "까지",
                "Label", t.authMessage, "Amount", t.ticketNos.size(),
                "Status", J.o("Name", "상세보기", "Action", 0, "ParamRegisterType", REGISTER_GIFT, "ParamNo", String.valueOf(t.id)),
                "DetailUrl", poster(st, s), "TicketType", "gift");
    }
}
