/*
 * Registers tickets from the registration menu in My page against the TicketServer stub and checks
 * the server-side ticket numbers after each path. giftTo creates a sender and a showtime and gifts
 * two tickets to a phone number. The beacon flag it sets decides whether the device limitation
 * notice comes before registration. The key typed is the recipient's own phone number, with or
 * without dashes. Devices are released both before and after each test, so a binding made here
 * does not block other tests.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.DeviceLimitationNoticeActivity;
import com.brivetro.ticketn.activity.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;

import stubserver.TicketServer;

/** Register a received booking by its key; register a global-site booking. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {
    /**
     * Password shared by every member created here and by the stored login in openMyPage.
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

    /** A stored login, the start, then My page → the given menu row. */
    private void openMyPage(String email, String menu) {
        AppHost.loginStored(email, PW);
        assertEquals(NewMainActivity.class, host.launch().getClass());
        host.tap("buttonMyPage");
        host.tap(menu);
    }

    /** Scrolls the registration list to its first row (below the header) and opens it. */
    private void openFirstRow() {
        ((RecyclerView) host.shown("recycler_view")).scrollToPosition(1);
        // Settling lets the scrolled row bind before its button is tapped.
        host.settle();
        host.tapShown("detail_button");
    }

    private void type(String idName, String text) {
        ((EditText) host.shown(idName)).setText(text);
    }

    /** A gift of two tickets from another member to {@code mobile}; returns the showtime id. */
    private int giftTo(String mobile, String name, boolean beacon) {
        // The sender's phone is 8210, then the recipient's digits from index 6, then 9: for
        // 821055520020 that is 82105200209, so it never equals the recipient's number.
        int from = server.addMember("from" + mobile + "@ticketn.test", PW, "김선물", "8210" + mobile.substring(6) + "9");
        // Zero holder and zero tickets, so the member gets tickets only through the gift below.
        int show = server.addShowtime(name, "등록홀", LocalDateTime.now().plusDays(5), 0, 0);
        // With beacon true, registration goes through DeviceLimitationNoticeActivity; with false
        // it registers at once, as withoutNoticeRegistersAtOnce shows.
        server.setBeaconInspectable(show, beacon);
        server.addGift(from, mobile, show, 2);
        return show;
    }

    @Test
    public void registersAGiftByItsKeyAfterTheDeviceNotice() {
        int me = server.addMember("reg20@ticketn.test", PW, "이등록", "821055520020");
        int show = giftTo("821055520020", "등록 공연 스무", true);
        openMyPage("reg20@ticketn.test", "rl_ticket_register");
        assertTrue(host.screen().contains("\"등록홀\""));
        openFirstRow();
        // The dashed form of 821055520020, the number the gift was sent to.
        type("install_id", "010-5552-0020");
        Activity notice = host.tapShown("set_main_device");
        assertEquals(DeviceLimitationNoticeActivity.class, notice.getClass());
        host.tap("agreeButton");
        host.returnToCaller();
        // Both gifted tickets now belong to this member.
        assertEquals(2, server.ticketNos(me, show).size());
        host.tap("buttonMain");
        assertTrue(host.screen(), host.screen().contains("등록 공연 스무"));
    }

    @Test
    public void checksEmptyKeyDeclinedNoticeAndWrongKey() {
        int me = server.addMember("reg20b@ticketn.test", PW, "박등록", "821055520022");
        int show = giftTo("821055520022", "등록 공연 확인", true);
        openMyPage("reg20b@ticketn.test", "rl_ticket_register");
        openFirstRow();
        // empty key: nothing opens
        assertEquals(NewMainActivity.class, host.tapShown("set_main_device").getClass());
        // the notice declined: nothing is registered
        type("install_id", "01055520022");
        host.tapShown("set_main_device");
        host.tap("cancelButton");
        host.returnToCaller();
        assertEquals(0, server.ticketNos(me, show).size());
        // a wrong key: the server refuses
        type("install_id", "01099999999");
        host.tapShown("set_main_device");
        host.tap("agreeButton");
        host.returnToCaller();
        assertEquals(0, server.ticketNos(me, show).size());
        assertTrue(host.dialog(), host.dialog().contains("인증 정보가 일치하지 않습니다."));
    }

    @Test
    public void withoutNoticeRegistersAtOnce() {
        int me = server.addMember("reg20c@ticketn.test", PW, "최등록", "821055520023");
        int show = giftTo("821055520023", "등록 공연 큐알", false);
        openMyPage("reg20c@ticketn.test", "rl_ticket_register");
        openFirstRow();
        type("install_id", "01055520023");
        assertEquals(NewMainActivity.class, host.tapShown("set_main_device").getClass());
        assertEquals(2, server.ticketNos(me, show).size());
    }

    @Test
    public void registersAGlobalBookingByReservationAndAuthNumber() {
        int me = server.addMember("global21@ticketn.test", PW, "Global Kim", "15551230021");
        server.setCountryCode(me, "1");
        int show = server.addShowtime("글로벌 공연", "월드홀", LocalDateTime.now().plusDays(9), 0, 0);
        // Booking GB2121 holds three tickets, which the reservation and auth steps below must move
        // to this member.
        server.addGlobalBooking("G1", "GB2121", show, 3);
        openMyPage("global21@ticketn.test", "rl_ticket_register");
        host.tapShown("global_button");
        host.tapShown("buttonSubmit");
        // empty reservation number: stays
        host.tapShown("buttonSubmit");
        assertTrue(host.dialog().contains("Enter reservation number"));
        type("reservationInput", "GB2121");
        host.tapShown("buttonSubmit");
        // The auth code the server issued for GB2121 once the reservation number was submitted.
        type("authInput", server.lastAuthCode("GB2121"));
        host.tapShown("buttonSubmit");
        // All three booked tickets now belong to the member.
        assertEquals(3, server.ticketNos(me, show).size());
        assertTrue(host.screen(), host.screen().contains("글로벌 공연"));
    }
}
