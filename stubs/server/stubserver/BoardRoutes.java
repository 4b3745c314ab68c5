// Stand-in for the app's REST server (not the real one): boards (notices, FAQ, 1:1 inquiries),
// reports, alerts, and the files the server's own URLs point at (posters, policy pages, the
// anti-forgery Lottie JSON).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Store.Board;
import stubserver.Store.Member;
import stubserver.TicketServer.J;
import stubserver.TicketServer.Raw;
import stubserver.TicketServer.Reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.MemberRoutes.nz;
import static stubserver.TicketRoutes.MINUTE;
import static stubserver.TicketRoutes.page;
import static stubserver.TicketRoutes.slice;
import static stubserver.TicketServer.fail;

final class BoardRoutes {

    private BoardRoutes() {
    }

    static void register(TicketServer server) {
        final Store st = server.store;

        // ── Notices ──────────────────────────────────────────────────────────────
        server.route("GET", "v1/boards/notices", false, r -> {
            List<Board> sorted = new ArrayList<>();
            for (Board b : st.notices) {
                if (b.top == 1) {
                    sorted.add(b);
                }
            }
            // then the others, newest first
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                if (st.notices.get(i).top != 1) {
                    sorted.add(st.notices.get(i));
                }
            }
            return boardPage(sorted, r.qi("offset", 1), st.faqTypes, false);
        });

        server.route("GET", "v1/boards/notices/{idBoard}", false, r -> {
            Board b = find(st.notices, r.pi("idBoard"));
            b.viewCount++;
            return J.o("IdBoard", b.id, "Title", b.title, "Contents", b.contents, "CreateTime", MINUTE.format(b.created),
                    "Status", 1, "StatusName", "");
        });

        // ── FAQ ──────────────────────────────────────────────────────────────────
        server.route("GET", "v1/boards/faqs/types", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            st.faqTypes.forEach((value, name) -> out.add(J.o("Name", name, "Value", value)));
            return out;
        });

        server.route("GET", "v1/boards/faqs", false, r -> {
            int type = r.qi("type", 0);
            String search = nz(r.q("searchText")).trim().toLowerCase();
            List<Board> hits = new ArrayList<>();
            for (Board b : st.faqs) {
                if ((type == 0 || b.subType == type)
                        && (search.isEmpty() || b.title.toLowerCase().contains(search) || b.contents.toLowerCase().contains(search))) {
                    hits.add(b);
                }
            }
            return boardPage(hits, r.qi("offset", 1), st.faqTypes, false);
        });

        // ── 1:1 inquiries ────────────────────────────────────────────────────────
        server.route("GET", "v1/boards/qnas/types", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            st.qnaTypes.forEach((code, name) -> out.add(J.o("Code", code, "Name", name)));
            return out;
        });

        server.route("GET", "v1/boards/qnas", true, r -> {
            Member m = r.me();
            List<Board> mine = new ArrayList<>();
            for (Board b : st.qnas) {
                if (b.memberId == m.id) {
                    mine.add(b);
                }
            }
            return boardPage(mine, r.qi("offset", 1), st.qnaTypes, true);
        });

        server.route("POST", "v1/boards/qnas", true, r -> {
            Member m = r.me();
            String title = nz(r.s("title")).trim();
            String contents = nz(r.s("contents")).trim();
            int type = r.i("type", 0);
            if (!st.qnaTypes.containsKey(type)) {
                throw fail(Store.E_INPUT, "문의 유형을 선택해주세요.");
            }
            if (title.isEmpty() || contents.isEmpty()) {
                throw fail(Store.E_INPUT, "제목과 내용을 입력해주세요.");
            }
            if ((title + contents).matches("(?s).*[<>].*")) {
                throw fail(Store.E_INPUT, "'<', '>' 문자는 사용할 수 없습니다.");
            }
            Board b = st.addBoard(st.qnas, title, contents, type, m);
            b.createName = r.s("createName") == null ? m.name : r.s("createName");
            b.createEmail = nz(r.s("createEmail"));
            b.createMobile = nz(r.s("createMobile"));
            return new Reply(null, "문의가 등록되었습니다. 답변은 영업일 기준 1~3일 내에 드립니다.");
        });

        server.route("GET", "v1/boards/qna/{idBoard}", true, r -> {
            Board b = find(st.qnas, r.pi("idBoard"));
            if (b.memberId != r.me().id) {
                throw fail(10601, "문의 내역을 찾을 수 없습니다.");
            }
            List<JsonObject> out = new ArrayList<>();
            out.add(J.o("Title", b.title, "Contents", b.contents, "CreateTime", MINUTE.format(b.created),
                    "Status", b.answer == null ? 3 : 4, "StatusName", b.answer == null ? "답변대기" : "답변완료"));
            if (b.answer != null) {
                out.add(J.o("Title", "Re: " + b.title, "Contents", b.answer, "CreateTime", MINUTE.format(b.created),
                        "Status", 4, "StatusName", "답변"));
            }
            return out;
        });

        // ── Reports ──────────────────────────────────────────────────────────────
        server.route("GET", "v1/members/report", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            st.reportTypes.forEach((code, texts) -> out.add(J.o("Code", code, "Title", texts[0])));
            return out;
        });

        server.route("GET", "v1/members/report/{reportType}", true, r -> {
            String[] texts = st.reportTypes.get(r.pi("reportType"));
            if (texts == null) {
                throw fail(10610, "신고 유형을 찾을 수 없습니다.");
            }
            List<JsonObject> out = new ArrayList<>();
            for (int i = 1; i < texts.length; i++) {
                out.add(J.o("Label", texts[i]));
            }
            return out;
        });

        server.route("POST", "v1/members/report/Send", true, r -> {
            Member m = r.me();
            int type = r.i("ReportType", 0);
            if (!st.reportTypes.containsKey(type)) {
                throw fail(10610, "신고 유형을 찾을 수 없습니다.");
            }
            String day = st.now().toLocalDate().toString();
            for (String[] rep : st.reports) {
                if (rep[0].equals(String.valueOf(m.id)) && rep[1].equals(String.valueOf(type)) && rep[2].equals(day)) {
                    throw fail(10611, "오늘 이미 같은 유형의 신고를 접수하셨습니다.");
                }
            }
            st.reports.add(new String[] { String.valueOf(m.id), String.valueOf(type), day });
            return null;
        });

        // ── Alerts ───────────────────────────────────────────────────────────────
        server.route("GET", "v1/members/alerts", true, r -> {
            Member m = r.me();
            List<JsonElement> items = new ArrayList<>();
            for (Store.Alert a : st.alerts) {
                if (a.memberId != m.id) {
                    continue;
                }
                items.add(J.o("IdCustomerAlert", a.id, "ActionCategory", a.category, "ActionCategoryName", a.categoryName,
                        "Message", a.message, "ThumbnailImage", a.thumbnail, "LinkUrl", a.link,
                        "CreateTime", MINUTE.format(a.created), "CheckTime", a.checked == null ? "" : MINUTE.format(a.checked),
                        "DetailButtonDto", J.o("Name", "", "Action", 0, "ParamRegisterType", a.registerType, "ParamNo", a.paramNo)));
                if (a.checked == null) {
                    a.checked = st.now();
                }
            }
            int offset = Math.max(1, r.qi("offset", 1));
            return page(slice(items, offset), offset, items.size());
        });

        // ── Files named by the server's own URLs ─────────────────────────────────
        server.route("GET", "files/{name}", false, r -> {
            String name = r.p("name");
            if (name.endsWith(".png")) {
                return new Raw("image/png", TicketServer.PNG);
            }
            if (name.endsWith(".json")) {
                return new Raw("application/json", ("{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,"
                        + "\"nm\":\"" + name + "\",\"ddd\":0,\"assets\":[],\"layers\":[]}").getBytes(StandardCharsets.UTF_8));
            }
            return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><p>" + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Board find(List<Board> list, int id) {
        for (Board b : list) {
            if (b.id == id) {
                return b;
            }
        }
        throw fail(10600, "게시글을 찾을 수 없습니다.");
    }

    /** PageResult / PageResponse / BoardsFaqsPage of BoardPost / BoardItem. */
    private static JsonObject boardPage(List<Board> boards, int offset, Map<Integer, String> subTypes, boolean qna) {
        offset = Math.max(1, offset);
        List<JsonElement> items = new ArrayList<>();
        for (Board b : slice(boards, offset)) {
            items.add(J.o("IdBoard", b.id, "Title", b.title, "Contents", b.contents, "CreateTime", MINUTE.format(b.created),
                    "CreateName", b.createName, "CreateEmail", b.createEmail, "CreateMobile", b.createMobile,
                    "IsTopPosition", b.top, "Status", !qna ? 1 : b.answer == null ? 3 : 4,
                    "StatusName", !qna ? "" : b.answer == null ? "답변대기" : "답변완료", "SubType", b.subType,
                    "SubTypeName", nz(subTypes.get(b.subType)), "ViewCnt", b.viewCount, "ParentId", 0, "IsReply", 0));
        }
        return page(items, offset, boards.size());
    }
}
