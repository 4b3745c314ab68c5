/*
 * Starts the current main screen, NewMainActivity, from a stored login under a per-member device
 * id. It closes the guide dialog, then triggers a load by tapping swipe_container. Tests cover
 * paging of the current list, the previous-tickets tab, the alert badge and list, the empty view,
 * popup buttons that snooze or route, and a ticket list rebuilt at the next launch. Each test
 * registers its own member, because the server keeps one account per device and start derives the
 * device id from the email.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.ticket.TicketViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDateTime;

import stubserver.TicketServer;

/** The current and previous ticket lists and the alerts list, from the start. */
@RunWith(RobolectricTestRunner.class)
public class TicketListJobTest {
    private final AppHost host = new AppHost();
    private TicketServer server;

    @Before
    public void setUp() {
        // Sends Robolectric's log output to stdout so app logs appear in the test run.
        ShadowLog.stream = System.out;
        server = AppHost.server();
        server.seedDemo();
        AppHost.prepareDevice();
    }

    /** A stored login starts on the main screen; the guide is closed for good. */
    private void start(String email) {
        // Each member's own phone: the server holds one account per device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "f" + Integer.toHexString(email.hashCode()));
        // The device id is set before the stored login, so the login and later requests carry this
        // member's device key.
        AppHost.loginStored(email, "pw12345678");
        // launch must land on NewMainActivity, which checks that the stored login skipped the
        // login screens.
        assertEquals(NewMainActivity.class, host.launch().getClass());
        // The guide dialog shows on the first start, and its bottom-left button dismisses it.
        host.tapShowingDialog("tv_guide_bottom_left");
    }

    /** Every view on the main screen takes a tap: none is bound to a handler that only the old main screen has. */
    @Test
    public void everyViewOfTheMainScreenTakesATap() {
        server.addMember("tap12@ticketn.test", "pw12345678", "김터치", "821055512112");
        start("tap12@ticketn.test");
        java.util.List<View> tappable = new java.util.ArrayList<>();
        // Walks the view tree breadth-first from the window's decor view, queueing every child of
        // each ViewGroup.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(host.current.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.poll();
            // Collects only views that are shown and have a click listener, so hidden views and
            // plain containers are skipped.
            if (v.isShown() && v.hasOnClickListeners()) tappable.add(v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        // Requiring more than three views means the walk reached real handlers, not just a stray
        // root listener.
        assertTrue(tappable.size() > 3);
        // The test passes when no click throws.
        for (View v : tappable) v.performClick();
    }

    @Test
    public void currentAndPreviousListsPageFurther() throws Exception {
        int me = server.addMember("list12@ticketn.test", "pw12345678", "김목록", "821055512012");
        // Eleven upcoming showtimes, one per day from tomorrow: the first page holds 10, and the
        // 11th arrives after scrolling.
        for (int i = 1; i <= 11; i++) {
            server.addShowtime("현재 공연 " + i, "홀", LocalDateTime.now().plusDays(i), me, 1);
        }
        // Three days in the past, so it belongs only on the previous tab.
        server.addShowtime("지난 공연", "소극장", LocalDateTime.now().minusDays(3), me, 1);
        start("list12@ticketn.test");
        host.tap("swipe_container");
        assertTrue(host.screen().contains("현재 공연 1\""));
        RecyclerView list = (RecyclerView) host.find("list");
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to position 9, the last row of the first page, loads the next page and brings
        // the count to 11.
        list.smoothScrollToPosition(9);
        host.settle();
        assertEquals(11, list.getAdapter().getItemCount());

        host.tap("tabLayout2");
        assertTrue(host.screen().contains("지난 공연\""));
        // The previous tab must show no D-DAY badge and none of the upcoming showtimes.
        assertFalse(host.screen().contains("D-DAY"));
        assertFalse(host.screen().contains("현재 공연 1\""));
    }

    @Test
    public void bellOpensTheServersAlerts() throws Exception {
        int me = server.addMember("alert23@ticketn.test", "pw12345678", "김알림", "821055523023");
        server.addShowtime("알림 공연", "홀", LocalDateTime.now().plusDays(2), me, 1);
        server.addAlert(me, "공지", "공연 시간이 변경되었습니다.");
        start("alert23@ticketn.test");
        host.tap("swipe_container");
        // An unread alert from the server shows as the badge drawable, checked through the
        // resource it was created from.
        assertEquals(R.drawable.notification_badge, shadowOf(((ImageView) host.find("topImage")).getDrawable()).getCreatedFromResId());
        host.tap("topImage");
        assertTrue(host.screen().contains("\"공연 시간이 변경되었습니다.\""));
    }

    /** Branches: a member without tickets gets the empty view; a "later" popup stays away on the next load. */
    @Test
    public void emptyListAndPopupSnooze() throws Exception {
        int me = server.addMember("empty12@ticketn.test", "pw12345678", "김빈손", "821055512099");
        // Route 93 is the "later" button, which dismisses the popup and keeps it from showing
        // again.
        server.setPopup(me, "안내", "새 공연이 열렸어요", "나중에", 93);
        start("empty12@ticketn.test");
        host.tap("swipe_container");
        assertTrue(host.find("layout_empty_content").isShown());
        assertTrue(host.dialogScreen().contains("새 공연이 열렸어요"));
        host.tapShowingDialog("greyButtonTextView");
        assertEquals("", host.dialogScreen());
        // Reloading after "later" must still show no dialog.
        host.tap("swipe_container");
        assertEquals("", host.dialogScreen());
    }

    /** Branch: a popup's button with the ticket-box route opens the ticket box. */
    @Test
    public void popupButtonOpensTheTicketBox() throws Exception {
        int me = server.addMember("box12@ticketn.test", "pw12345678", "김티켓함", "821055512098");
        // Route 30 opens ticket registration, the same route that OldUiJobTest maps to
        // TicketRegistrationActivity.
        server.setPopup(me, "안내", "받은 티켓을 등록하세요", "이동", 30);
        start("box12@ticketn.test");
        host.tap("swipe_container");
        host.tapShowingDialog("greyButtonTextView");
        assertTrue(host.screen(), host.screen().contains("#label_title \"티켓 등록\""));
    }

    /** Branch: the next start (stored login) lists the tickets taken onto the phone from the local database. */
    @Test
    public void offlineListFromTheDatabaseAtTheNextStart() throws Exception {
        int me = server.addMember("offline12@ticketn.test", "pw12345678", "김오프", "821055512077");
        server.addShowtime("받아둔 공연", "홀", LocalDateTime.now().plusDays(3), me, 1);
        start("offline12@ticketn.test");
        host.tap("swipe_container");
        // Opening the ticket shows TicketViewActivity. The second launch must then list the same
        // showtime.
        host.tap("thumbnail");
        assertEquals(TicketViewActivity.class, host.current.getClass());
        assertEquals(NewMainActivity.class, host.launch().getClass());
        assertTrue(host.screen().contains("받아둔 공연\""));
    }
}
