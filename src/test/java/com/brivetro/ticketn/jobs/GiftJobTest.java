/*
 * Tests gifting tickets from the ticket list. Each test adds a sender who owns a showtime's
 * tickets, and usually a recipient, then logs in through the form and works on the list's cards. A
 * content provider registered under the contacts authority answers the contact picker with one
 * fixed row. The fixed screen size gives the lists a real layout, so cards and rows can be reached
 * with getChildAt. The first test sends two of three tickets, checks the history and cancels; the
 * second checks the refusal paths. Both login and tearDown free the device key held in
 * SessionState, so each login starts from an unbound device.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.util.TicketDatabase;
import com.brivetro.ticketn.activity.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;

import stubserver.TicketServer;

/** Send a gift from the ticket list, see it in the history and cancel it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GiftJobTest {
    private final AppHost host = new AppHost();
    private TicketServer server;

    /** The phone's address book as the contacts provider gives it: number, then name. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so Robolectric can finish attaching it.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order and always returns the same row;
         * MatrixCursor.addRow throws unless the projection has exactly two columns, and the values
         * fill them as number, then name.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"010-5551-8019", "김받음"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        server = AppHost.server();
        server.seedDemo();
        AppHost.prepareDevice();
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // Contacts above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The device is left free for the next test's member. */
    @After
    public void tearDown() {
        // An @After method runs even when the test fails midway, so the device is left unbound
        // either way.
        server.freeDevice(SessionState.getInstance().getDeviceKey());
    }

    /**
     * Creates the sender, who owns all tickets of the new showtime, and the recipient with e-mail
     * "b" + email and the contacts row's name, then logs in and returns the showtime id;
     * start(email, 3) gives a card showing 3.
     */
    private int start(String email, int tickets) {
        int me = server.addMember(email, "pw12345678", "이보냄", "821055518018");
        int show = server.addShowtime("선물 공연", "선물홀", LocalDateTime.now().plusDays(10), me, tickets);
        server.addMember("b" + email, "pw12345678", "김받음", "821055518019");
        login(email);
        return show;
    }

    private void login(String email) {
        // Freeing the current key first keeps the login independent of what an earlier test left
        // bound.
        server.freeDevice(SessionState.getInstance().getDeviceKey());
        host.launch();
        host.type("edit_id", email);
        host.type("edit_password", "pw12345678");
        assertEquals(NewMainActivity.class, host.tap("btn_login").getClass());
        // Closes the guide dialog that opens over the main screen after login.
        host.tapDialog("tv_guide_bottom_left");
    }

    /** The view with the given id name on the n-th card (0-based) of the ticket list. */
    private View onCard(int n, String idName) {
        // getChildAt counts laid-out children rather than adapter positions, so n only reaches
        // cards that are on screen.
        ViewGroup card = (ViewGroup) ((RecyclerView) host.find("list")).getChildAt(n);
        return card.findViewById(host.current.getResources().getIdentifier(idName, "id", host.current.getPackageName()));
    }

    private String dialogText(String idName) {
        return ((TextView) AppHost.dialogView(idName)).getText().toString();
    }

    /** Ticks or unticks the row's box of the n-th ticket (0-based) on the transfer page. */
    private void pick(int n) {
        // Because of the offset of one, ticket 0's box is looked up in child 1; settle lets the
        // transfer button's count update.
        ListView list = (ListView) host.find("ticket_transfer_ticketlist");
        ((ViewGroup) list.getChildAt(n + 1)).findViewById(host.current.getResources()
                .getIdentifier("ticket_transfer_check", "id", host.current.getPackageName())).performClick();
        host.settle();
    }

    /** The text of the view with the given id name on the current screen. */
    private String text(String idName) {
        return ((TextView) host.find(idName)).getText().toString();
    }

    @Test
    public void sendTwoOfThreeThenCancel() {
        int show = start("gift18@ticketn.test", 3);
        assertEquals("3", text("secondText"));
        host.tap("gift");
        // Selecting all ticks the three tickets, and unticking ticket 0 leaves two, which gives
        // the label with (2).
        host.tap("ticket_transfer_all_list");
        pick(0);
        assertEquals("선택완료 (2)", text("ticket_transfer_btn_transfer"));
        host.tap("ticket_transfer_btn_transfer");
        host.tap("but_contact");
        ListView contacts = (ListView) host.find("listView");
        // Clicks the only contacts row, which fills the name field from the provider's name
        // column.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        host.settle();
        assertEquals("김받음", text("name_input"));
        host.tap("but_gift");
        host.tapDialog("greenButtonTextView");
        assertEquals("티켓을 전달했습니다.", text("sentMessage"));
        host.tap("backButton");
        // With two of three sent, the card shows 1.
        assertEquals("1", text("secondText"));

        host.tap("buttonMyPage");
        host.tap("rl_history");
        assertEquals("김받음님에게 보낸 선물 2매", text("tv_title1"));
        assertEquals("등록대기", text("tv_state"));
        host.tap("btn_detail_s");
        RecyclerView detail = (RecyclerView) host.find("recyclerView");
        // Scrolls to the last item so the cancel button is laid out and can be found.
        detail.scrollToPosition(detail.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals("선물 취소", text("button_1"));
        host.tap("button_1");
        assertEquals("선물취소", text("buy_paid_status_tv"));
        host.tap("buttonMain");
        // Cancelling gives both tickets back, so the card and the local TicketDatabase count both
        // return to 3 for the showtime.
        assertEquals("3", text("secondText"));
        TicketDatabase db = new TicketDatabase(host.current);
        db.open();
        assertEquals(3, db.countTicketsForShowtime(show));
        db.close();
    }

    /** Server refusal (send-validation false), the send button covered without a recipient, an invalid mobile refused. */
    @Test
    public void giftChecksRefusalNoRecipientInvalidMobile() {
        int me = server.addMember("gift18c@ticketn.test", "pw12345678", "이보냄", "821055518028");
        // The first showtime is marked as not giftable; it is card 0, so its gift button raises
        // the unsupported-show dialog.
        server.setGiftable(server.addShowtime("선물 불가 공연", "선물홀", LocalDateTime.now().plusDays(9), me, 1), false);
        server.addShowtime("선물 공연", "선물홀", LocalDateTime.now().plusDays(10), me, 2);
        login("gift18c@ticketn.test");
        onCard(0, "gift").performClick();
        host.settle();
        assertEquals("선물하기를 지원하지 않는 공연입니다.", dialogText("noticeMessageTextView"));
        host.tapDialog("greyButtonTextView");
        onCard(1, "gift").performClick();
        host.settle();
        host.tap("ticket_transfer_all_list");
        host.tap("ticket_transfer_btn_transfer");
        // The cover over the send button stays until both name and mobile hold text; "0101" is
        // enough to remove it. The number is judged only on sending, which ends in the
        // check-recipient dialog with the send button still shown.
        assertEquals(View.VISIBLE, host.find("but_gift_alt").getVisibility());
        host.type("name_input", "김받음");
        assertEquals(View.VISIBLE, host.find("but_gift_alt").getVisibility());
        host.type("mobile_input", "0101");
        assertEquals(View.GONE, host.find("but_gift_alt").getVisibility());
        host.tap("but_gift");
        host.tapDialog("greenButtonTextView");
        assertEquals("받는 분의 이름과 휴대폰 번호를 확인해주세요.", dialogText("noticeMessageTextView"));
        assertTrue(host.find("but_gift").isShown());
    }
}
