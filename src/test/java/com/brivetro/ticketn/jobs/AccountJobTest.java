/*
 * Each test adds its own member on the demo server, logs in through the login screen and opens My
 * page, then works on the pages the My page flipper stacks. The page helpers find views only on
 * the flipper's current page and settle after each click, so steps must follow the page order the
 * app shows. Identity checks read the code the server sent through lastAuthCode. The logout tests
 * write an unsent entry tag straight into the app's SQLite database and then read the ticket
 * status from the server.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.util.TicketDatabase;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;

/** Account management, SNS link, withdraw and logout from My page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
        AppHost.server.releaseDevices();
    }

    /** Logs in on the login screen and opens My page. */
    private void loginToMyPage(String email, String password) {
        host.launch();
        host.type("edit_id", email);
        host.type("edit_password", password);
        host.tap("btn_login");
        assertEquals(NewMainActivity.class, host.current.getClass());
        host.tap("buttonMyPage");
    }

    /** The view with the id name on the page My page shows now. */
    private View page(String idName) {
        // Only the current page is searched, so a view with the same id on a page lower in the
        // flipper is never returned.
        View current = ((NewMainActivity) host.current).myPageView.flipper.getCurrentView();
        View v = current.findViewById(host.current.getResources().getIdentifier(idName, "id", host.current.getPackageName()));
        // The message names the page class, which shows which page the test actually reached.
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    private void tapPage(String idName) {
        page(idName).performClick();
        host.settle();
    }

    /**
     * Sets the text without settling, unlike tapPage.
     */
    private void typePage(String idName, String text) {
        ((EditText) page(idName)).setText(text);
    }

    private String pageText(String idName) {
        return ((TextView) page(idName)).getText().toString();
    }

    /** The account-management page, after the password check. */
    private void openAccountManagement(String password) {
        // The management row asks for the password first; confirm then leads on to the management
        // page.
        tapPage("rl_account_manage");
        typePage("password", password);
        tapPage("confirm");
    }

    private void pickCarrier() {
        // The carrier list sits in the newest dialog, and the first carrier is picked.
        ListView carriers = ShadowDialog.getLatestDialog().findViewById(host.current.getResources()
                .getIdentifier("listView", "id", host.current.getPackageName()));
        carriers.performItemClick(carriers.getChildAt(0), 0, 0);
        host.settle();
    }

    @Test
    public void memberChangesNameByIdentityCheck() {
        AppHost.server.addMember("name@ticketn.test", "pass123!", "김이름", "821066660001");
        loginToMyPage("name@ticketn.test", "pass123!");
        openAccountManagement("pass123!");
        assertEquals("김이름", pageText("textNameValue"));
        tapPage("layoutName");
        host.tapDialog("greenButtonTextView");
        // A 12-digit input goes in first, then the formatted 11-digit number the test means.
        typePage("input_phone", "010666600019");
        typePage("input_phone", "010 6666 0001");
        tapPage("carrier_box");
        pickCarrier();
        typePage("input_name", "김새이름");
        typePage("input_birth", "900101");
        typePage("input_box_3", "1");
        tapPage("btn_submit");
        // The code comes from the server, looked up by 010 6666 0001 written as 82 plus the digits
        // without the leading 0.
        typePage("authInput", AppHost.server.lastAuthCode("821066660001"));
        tapPage("confirmButton");
        host.tapDialog("greyButtonTextView");
        assertEquals("김새이름", pageText("textNameValue"));
    }

    @Test
    public void memberChangesPhoneAfterAMistypedCode() {
        AppHost.server.addMember("phone@ticketn.test", "pass123!", "김전화", "821066660002");
        loginToMyPage("phone@ticketn.test", "pass123!");
        openAccountManagement("pass123!");
        tapPage("layoutPhone");
        host.tapDialog("greenButtonTextView");
        typePage("input_phone", "010 6666 0092");
        tapPage("carrier_box");
        pickCarrier();
        typePage("input_name", "김전화");
        typePage("input_birth", "900101");
        typePage("input_box_3", "1");
        tapPage("btn_submit");
        String code = AppHost.server.lastAuthCode("821066660092");
        // Picks a code that surely differs from the real one: 111111 when the sent code happens to
        // be 000000.
        typePage("authInput", code.equals("000000") ? "111111" : "000000");
        tapPage("confirmButton");
        assertTrue(host.dialogScreen().contains("인증번호가 일치하지 않습니다."));
        host.tapDialog("greyButtonTextView");
        // The mismatch made the server send a new code, which is entered next.
        assertNotEquals(code, AppHost.server.lastAuthCode("821066660092"));
        typePage("authInput", AppHost.server.lastAuthCode("821066660092"));
        tapPage("confirmButton");
        host.tapDialog("greyButtonTextView");
        // The page now shows the new number in its international form.
        assertEquals("821066660092", pageText("textPhoneValue"));
    }

    /** The row of a login method on the account-management page. */
    private View loginRow(String title) {
        // Only the rows the RecyclerView has attached are searched, matched by their label_text.
        RecyclerView list = (RecyclerView) page("loginMethodList");
        int titleId = host.current.getResources().getIdentifier("label_text", "id", host.current.getPackageName());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(titleId)).getText().toString())) return row;
        }
        throw new IllegalArgumentException("no login row " + title);
    }

    private TextView rowAction(String title) {
        return loginRow(title).findViewById(host.current.getResources().getIdentifier("action_button", "id", host.current.getPackageName()));
    }

    @Test
    public void memberChangesPasswordAndLogsInWithTheNewOne() {
        AppHost.server.addMember("pw@ticketn.test", "pass123!", "김암호", "821066660003");
        loginToMyPage("pw@ticketn.test", "pass123!");
        openAccountManagement("pass123!");
        rowAction("이메일로 로그인").performClick();
        host.settle();
        typePage("new_password_input", "next123!");
        // A mismatched confirmation keeps submit disabled.
        typePage("confirm_password_input", "next123?");
        assertFalse(page("submit_button").isEnabled());
        typePage("confirm_password_input", "next123!");
        tapPage("submit_button");
        // Back to My page and logout, so that the login screen can prove the new password works.
        tapPage("btTopBack");
        tapPage("logout");
        assertEquals(NewLoginActivity.class, host.current.getClass());
        host.type("edit_id", "pw@ticketn.test");
        host.type("edit_password", "next123!");
        host.tap("btn_login");
        // The dialog text serves as the failure message if the login does not reach main.
        assertEquals(host.dialogScreen(), NewMainActivity.class, host.current.getClass());
    }

    @Test
    public void memberLinksAndUnlinksKakao() {
        AppHost.server.addMember("link@ticketn.test", "pass123!", "김연결", "821066660004");
        // The Kakao client returns this token and user when the app asks for a Kakao login.
        UserApiClient.setLoginResult(new OAuthToken("kakao-token", new Date(System.currentTimeMillis() + 3600_000), "kakao-refresh", null));
        UserApiClient.setUser(new User(8100L, new Account("link@kakao.test", "김연결", null, "연결", null, null, null, null)));
        loginToMyPage("link@ticketn.test", "pass123!");
        openAccountManagement("pass123!");
        assertEquals("연결하기", rowAction("카카오로 로그인").getText().toString());
        // Links the Kakao account; the row's action label then flips between the two states.
        rowAction("카카오로 로그인").performClick();
        host.settle();
        // the main screen restarts with the new link state
        host.followRecreated();
        host.tap("buttonMyPage");
        openAccountManagement("pass123!");
        assertEquals("해제하기", rowAction("카카오로 로그인").getText().toString());
        rowAction("카카오로 로그인").performClick();
        host.settle();
        host.followRecreated();
        host.tap("buttonMyPage");
        openAccountManagement("pass123!");
        assertEquals("연결하기", rowAction("카카오로 로그인").getText().toString());
    }

    @Test
    public void memberWithATicketWithdrawsAndCanNoLongerLogIn() {
        // addMember returns the member id, which addShowtime takes as the owner of one ticket.
        int id = AppHost.server.addMember("bye@ticketn.test", "pass123!", "김해지", "821066660005");
        AppHost.server.addShowtime("해지 공연", "홀", LocalDateTime.now().plusDays(3), id, 1);
        loginToMyPage("bye@ticketn.test", "pass123!");
        openAccountManagement("pass123!");
        tapPage("btWithdrawService");
        // Confirm stays disabled until the agree box is checked.
        assertFalse(page("btnConfirm").isEnabled());
        tapPage("cbAgree");
        tapPage("btnConfirm");
        // the server warns that the held ticket is lost; the member confirms
        assertTrue(host.dialogScreen().contains("보유 중인 티켓 1매가 모두 소멸됩니다."));
        host.tapDialog("greenButtonTextView");
        // Confirming the warning finishes the screen.
        assertTrue(host.current.isFinishing());
        host.launch();
        host.type("edit_id", "bye@ticketn.test");
        host.type("edit_password", "pass123!");
        host.tap("btn_login");
        // The withdrawn member's login is refused, and the app stays on the login screen.
        assertEquals(NewLoginActivity.class, host.current.getClass());
    }

    /** Logs in a member holding one ticket, with an offline entry tag by the given beacon waiting to be sent. */
    private String loginWithPendingTag(String email, String mobile, String beaconUuid) {
        int id = AppHost.server.addMember(email, "pass123!", "김태그", mobile);
        int showtime = AppHost.server.addShowtime("태그 공연", "홀", LocalDateTime.now().plusHours(2), id, 1);
        // The member's first ticket number for that showtime.
        String ticketNo = AppHost.server.ticketNos(id, showtime).get(0);
        loginToMyPage(email, "pass123!");
        // an entry tag recorded offline, still in the app's queue (TC_TAG)
        ContentValues tag = new ContentValues();
        tag.put("ticket_no", ticketNo);
        // Without a given id, the beacon id is a fixed prefix plus the showtime number modulo
        // 100000, zero-padded to five digits: showtime 42 gives the ending "a71" + "00042".
        tag.put("beacon_uuid", beaconUuid == null ? String.format("e2c56db5-dffb-48d2-b060-d0f5a71%05d", showtime % 100000) : beaconUuid);
        tag.put("tag_type", "1");
        // The tag time is now, formatted yyyyMMddHHmmss.
        tag.put("tag_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        // send_server_yn "0" marks the tag as not yet sent.
        tag.put("send_server_yn", "0");
        // Opens the app's own database file read-write; try-with-resources closes it after the
        // insert.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(host.current.getDatabasePath(TicketDatabase.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.insert("TC_TAG", null, tag);
        }
        return ticketNo;
    }

    @Test
    public void memberLogsOutAfterThePendingTagIsSent() {
        String ticketNo = loginWithPendingTag("out@ticketn.test", "821066660006", null);
        tapPage("logout");
        assertEquals(NewLoginActivity.class, host.current.getClass());
        // Status 21 is what the server reports once the logout has sent the tag.
        assertEquals(21, AppHost.server.ticketStatus(ticketNo));
    }

    @Test
    public void logoutIsRefusedWhileATagCannotBeSent() {
        // A fixed beacon id replaces the showtime-derived one, so the tag is not sent and logout
        // is refused.
        String ticketNo = loginWithPendingTag("stay@ticketn.test", "821066660007", "00000000-0000-0000-0000-000000000000");
        tapPage("logout");
        assertEquals(NewMainActivity.class, host.current.getClass());
        assertTrue(host.dialogScreen().contains("미전송데이터가 존재하여\n로그아웃 할 수 없습니다."));
        // The status stays at 1, unlike the 21 reached when the tag goes through.
        assertEquals(1, AppHost.server.ticketStatus(ticketNo));
    }
}
