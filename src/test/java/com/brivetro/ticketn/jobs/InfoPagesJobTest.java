/*
 * Tests the information pages reached from My page and from a ticket card, each against the seeded
 * stub server with device bindings released before and after. Most tests go through openMyPage,
 * which adds a member and stores the login so launch goes straight to the main screen. It then
 * opens one My page row, and the helpers work only on views that are shown. Web pages are checked
 * by the URL their WebView last loaded or by the JavaScript interface it carries, and list rows
 * are matched by their text.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import stubserver.TicketServer;

/** Venue map and contents, notices, FAQ, inquiry, events, report, policies. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesJobTest {
    /**
     * Every member created in this class uses this password.
     */
    private static final String PW = "pw12345678";
    private final AppHost host = new AppHost();
    private TicketServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
        server.seedDemo();
        server.releaseDevices();
        AppHost.prepareDevice();
    }

    /** The device is left free for the next test class. */
    @After
    public void tearDown() {
        server.releaseDevices();
    }

    /** A new member with a stored login, the start, then My page → the given menu row; returns the member id. */
    private int openMyPage(String email, String menu) {
        // The phone's last five digits come from the e-mail's hash, so each test's member gets its
        // own number: a hash of 1234567 gives 34567 and the number 821055534567.
        int me = server.addMember(email, PW, "정정보", "8210555" + String.format("%05d", Math.abs(email.hashCode()) % 100000));
        // With the login stored, launch must open the main screen directly and skip the login
        // form.
        AppHost.loginStored(email, PW);
        assertEquals(NewMainActivity.class, host.launch().getClass());
        host.tap("buttonMyPage");
        host.tap(menu);
        return me;
    }

    /**
     * Sets the text straight on the shown EditText rather than through host.type.
     */
    private void type(String idName, String text) {
        ((EditText) host.shown(idName)).setText(text);
    }

    private String text(String idName) {
        return ((TextView) host.shown(idName)).getText().toString();
    }

    /** Clicks the row of a shown ListView whose text contains {@code part} (rows are made by the list's own adapter). */
    private void tapRow(String listId, String part) {
        ListView list = (ListView) host.shown(listId);
        // Each row is built from the adapter with no recycled view, so rows not laid out on screen
        // are searched too; the click gets that freshly built view with its position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (dumpText(row).contains(part)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                host.settle();
                return;
            }
        }
        // With no match, the failure message lists every row's text to show what the list held.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(dumpText(list.getAdapter().getView(i, null, list))).append('\n');
        throw new AssertionError("no row with " + part + " in " + listId + ":\n" + rows);
    }

    /**
     * A TextView, including a Button or EditText, gives its own text; a ViewGroup joins its
     * children's text depth-first with a '|' after each; any other view gives an empty string.
     */
    private static String dumpText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(dumpText(((android.view.ViewGroup) v).getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    @Test
    public void postedNoticeIsListedAndOpens() {
        server.addNotice("새 공지 스물넷", "공지 본문 스물넷");
        openMyPage("notice24@ticketn.test", "rl_notice");
        tapRow("lvNotice", "새 공지 스물넷");
        assertEquals("공지 본문 스물넷", text("notice_content"));
    }

    @Test
    public void faqSearchFindsItsEntry() {
        openMyPage("faq25@ticketn.test", "rl_faq");
        // The keyword must leave the device question listed and drop the forgotten-password one.
        type("advsearch_keyword_edit", "기기");
        host.tapShown("advsearch_keyword_search_btn");
        String list = dumpText(host.shown("faq_list"));
        assertTrue(list, list.contains("기기를 변경하고 싶어요."));
        assertTrue(list, !list.contains("비밀번호를 잊어버렸어요."));
    }

    @Test
    public void inquiryIsPostedListedAndOpened() {
        openMyPage("qna26@ticketn.test", "rl_customer_center");
        // A title with markup is refused with a dialog about special characters before the real
        // inquiry is posted.
        type("inquiry_title_input", "<b>문의</b>");
        type("inquiry_content_input", "내용");
        host.tapShown("inquiry_submit_button");
        assertTrue(host.dialog(), host.dialog().contains("특수문자"));
        type("inquiry_title_input", "좌석 문의 스물여섯");
        type("inquiry_content_input", "좌석을 바꿀 수 있나요?");
        host.tapShown("inquiry_submit_button");
        // Closing the confirmation dialog leaves the history list, where the new inquiry is opened
        // by its title.
        host.tapDialog("greyButtonTextView");
        tapRow("inquiry_history_list", "좌석 문의 스물여섯");
        assertTrue(host.screen(), host.screen().contains("좌석을 바꿀 수 있나요?"));
    }

    @Test
    public void reportNeedsTheCaptchaDigits() {
        int me = openMyPage("report28@ticketn.test", "rl_report");
        tapRow("listView", "앱 오류 신고");
        host.tapShown("next");
        // The two shown digits joined are the answer; the wrong answer is 11 when they are 00 and
        // 00 otherwise. The server's count proves the wrong answer sends nothing and the right one
        // sends exactly one report.
        String digits = text("number1") + text("number2");
        type("my_answer", digits.equals("00") ? "11" : "00");
        host.tapShown("next");
        assertTrue(host.dialog(), host.dialog().contains("확인 숫자가 틀렸습니다"));
        assertEquals(0, server.reportCount(me));
        type("my_answer", digits);
        host.tapShown("next");
        assertTrue(host.dialog(), host.dialog().contains("신고가 완료되었습니다."));
        assertEquals(1, server.reportCount(me));
    }

    @Test
    public void policyPageLoadsTheServersUrl() {
        openMyPage("policy34@ticketn.test", "lv_term_info");
        host.tapShown("btnTermsConditions");
        // The policy page's URL is built from the server's base address.
        assertEquals(server.baseUrl() + "files/policy-2.html", shadowOf((WebView) host.shown("webView")).getLastLoadedUrl());
    }

    /** The open-source licence page lists each shipped library with its licence and a link; back shows the policy list. */
    @Test
    public void licencePageListsTheShippedLibraries() {
        openMyPage("license34@ticketn.test", "lv_term_info");
        host.tapShown("btnOpenSourceLicense");
        TextView license = (TextView) host.shown("txLicense");
        assertTrue(license.getText().toString().contains("Gson (com.google.code.gson:gson:2.10.1)\nApache-2.0\nhttps://www.apache.org/licenses/LICENSE-2.0.txt\n"));
        // A non-empty getUrls means the licence text carries link spans.
        assertTrue(license.getUrls().length > 0);
        host.tapShown("btnBack");
        // Finding the licence button among the shown views again is the check that back returned
        // to the policy list.
        host.shown("btnOpenSourceLicense");
    }

    @Test
    public void eventPageOpensWithTheAppBridge() {
        openMyPage("event27@ticketn.test", "rl_event");
        // The event page's WebView must expose an interface named Android to the page's scripts.
        assertNotNull(shadowOf((WebView) host.shown("tc_web_view")).getJavascriptInterface("Android"));
    }

    @Test
    public void venueMapOpensTheServersMapPage() {
        int me = server.addMember("map22@ticketn.test", PW, "장소맵", "821055522022");
        int show = server.addShowtime("지도 공연", "지도홀", LocalDateTime.now().plusDays(3), me, 1);
        // Logs in through the form and stays on the main screen, where the showtime's card offers
        // the detail button.
        host.launch();
        host.type("edit_id", "map22@ticketn.test");
        host.type("edit_password", PW);
        host.tap("btn_login");
        host.tapDialog("tv_guide_bottom_left");
        host.tapShown("detail");
        // Both pages are named after the showtime id, as map-<id> and content-<id>, under the
        // server's files path.
        assertEquals(server.baseUrl() + "files/map-" + show + ".html", shadowOf((WebView) host.shown("web_view")).getLastLoadedUrl());
        host.tapShown("btn_back");
        host.tapShown("delete");
        // The content page is reached through the card's delete button and the title1 entry of the
        // dialog it opens.
        host.tapDialog("title1");
        assertEquals(server.baseUrl() + "files/content-" + show + ".html", shadowOf((WebView) host.shown("web_view")).getLastLoadedUrl());
    }
}
