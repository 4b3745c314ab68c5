/*
 * Robolectric tests of the ticket screen: check-in by beacon signal or by the staff gate key, and
 * the ticket image download. openTicketOfShowIn does all the setup (member, one show at the given
 * time, device id, stored login, launch, the right tab, the first ticket opened and loaded),
 * stores the show's entry and waiting beacon ids in fields, and returns the ticket number. Tests
 * must call it before reading entryBeacon or waitBeacon. They then act through AppHost and check
 * the ticket's status on the server, the screen text, and the message of the bottom sheet.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;


import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.ticket.TicketViewActivity;
import com.brivetro.ticketn.util.TicketDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import stubserver.TicketServer;

/** Open a ticket, check in by beacon or by the staff's gate key, save the ticket image. */
@RunWith(RobolectricTestRunner.class)
public class TicketOpenJobTest {
    private final AppHost host = new AppHost();
    private TicketServer server;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        server = AppHost.server();
        server.seedDemo();
        AppHost.prepareDevice();
        // The device plays any sound it is given (the beep of a check-in).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** A member with one ticket of a show at the given time opens it from the list for the first time. */
    private String openTicketOfShowIn(String email, LocalDateTime opening, boolean previousList) throws Exception {
        // Derives a distinct mobile number from the email: hash % 9000000 lies between -8999999
        // and 8999999, so its absolute value plus 10000000 is always eight digits (10000000 to
        // 18999999), giving "8210" and eight digits.
        int me = server.addMember(email, "pw12345678", "김입장", "8210" + (10000000 + Math.abs(email.hashCode() % 9000000)));
        int show = server.addShowtime("입장 공연", "아트홀", opening, me, 1);
        // The "e" prefix keeps these device ids apart from the "f" ones the list tests build from
        // their emails.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "e" + Integer.toHexString(email.hashCode()));
        AppHost.loginStored(email, "pw12345678");
        assertEquals(NewMainActivity.class, host.launch().getClass());
        host.tapShowingDialog("tv_guide_bottom_left");
        if (previousList) host.tap("tabLayout2");
        // The previous list is refreshed through "swipe"; the current list through
        // "swipe_container".
        host.tap(previousList ? "swipe" : "swipe_container");
        host.tap("thumbnail");
        assertEquals(TicketViewActivity.class, host.current.getClass());
        // The ticket screen loads its tickets a second after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
        // Looked up only after the ticket screen has loaded; the second argument picks the entry
        // beacon (1) or the waiting line's (3).
        entryBeacon = server.beaconUuid(show, 1);
        waitBeacon = server.beaconUuid(show, 3);
        // The member holds one ticket of this show, so the first number is the one the screen
        // opened.
        return server.ticketNos(me, show).get(0);
    }

    /**
     * Null until openTicketOfShowIn has run in the test; each call overwrites both fields.
     */
    private String entryBeacon;
    private String waitBeacon;

    @Test
    public void entryBeaconAdmitsTheTicket() throws Exception {
        // The time is taken on the Asia/Seoul clock rather than the JVM's default zone, so the
        // show opens one hour from now.
        String ticketNo = openTicketOfShowIn("beacon13@ticketn.test", LocalDateTime.now(ZoneId.of("Asia/Seoul")).plusHours(1), false);
        host.advertiseBeacon(entryBeacon, -65);   // weaker than the model's -60: ignored
        // A signal at -65 leaves the status at 1; the waiting beacon moves it to 23; a strong
        // entry beacon (-50) moves it to 21 and shows 입장완료.
        assertEquals(1, server.ticketStatus(ticketNo));
        host.advertiseBeacon(waitBeacon, -60);    // the waiting line
        assertEquals(23, server.ticketStatus(ticketNo));
        host.advertiseBeacon(entryBeacon, -50);
        assertTrue(host.screen().contains("입장완료"));
        assertEquals(21, server.ticketStatus(ticketNo));
        // Bluetooth switched off on the ticket screen: the system's broadcast makes the app ask to turn it on.
        host.current.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Lets the app handle the broadcast and show its sheet before the message is read.
        host.settle();
        assertTrue(sheetMessage().startsWith("블루투스 인식이 올바르게 작동하려면 블루투스가 켜져있어야"));
    }

    private String sheetMessage() {
        // Reads the message of the bottom sheet showing at the moment.
        return ((TextView) AppHost.showingDialogView("noticeMessageTextView")).getText().toString();
    }

    /** Rules: a wrong gate key admits nothing; the right one admits the ticket (uploaded from the tag queue once). */
    @Test
    public void staffGateKeyAdmitsTheTicket() throws Exception {
        String ticketNo = openTicketOfShowIn("staff15@ticketn.test", LocalDateTime.now(ZoneId.of("Asia/Seoul")).plusHours(1), false);
        // The reservation button asks for confirmation first; only then does the gate key dialog
        // appear.
        host.tap("tv_reservation_button");
        host.tapShowingDialog("confirm_textview");
        ((EditText) AppHost.showingDialogView("password_input")).setText("1234");
        host.tapShowingDialog("check_button");
        assertEquals("잘못된 비밀번호입니다.", sheetMessage());
        // After the wrong key the ticket is still at 1; the same dialog stays open for a second
        // try.
        assertEquals(1, server.ticketStatus(ticketNo));
        ((EditText) AppHost.showingDialogView("password_input")).setText("0000");
        host.tapShowingDialog("check_button");
        assertEquals(21, server.ticketStatus(ticketNo));
        // The database needs open before a read and close after; no unsent tags left means the
        // admission was uploaded from the queue.
        TicketDatabase db = new TicketDatabase(host.current);
        db.open();
        assertEquals(0, db.loadUnsentTags().size());
        db.close();
    }

    /** Rule: outside the admission window (the show is tomorrow) an entry beacon is refused; the image is for after the show. */
    @Test
    public void outsideTheAdmissionWindowRefused() throws Exception {
        // The show starts tomorrow, so even the strongest signal used here (-50) leaves the ticket
        // at 1.
        String ticketNo = openTicketOfShowIn("early13@ticketn.test", LocalDateTime.now(ZoneId.of("Asia/Seoul")).plusDays(1), false);
        host.advertiseBeacon(entryBeacon, -50);
        assertEquals(1, server.ticketStatus(ticketNo));
        // Before the show has ended, the download button only shows a message.
        host.tap("btn_use");
        assertEquals("티켓 다운로드는 공연 종료 후부터 사용 가능해요!", sheetMessage());
    }

    @Test
    public void ticketImageSavedAfterTheShow() throws Exception {
        // A show two days past sits in the previous list, so the helper opens the ticket from the
        // second tab.
        openTicketOfShowIn("image16@ticketn.test", LocalDateTime.now(ZoneId.of("Asia/Seoul")).minusDays(2), true);
        host.tap("btn_use");
        assertEquals("티켓 다운로드를 완료하였습니다.", sheetMessage());
        // Exactly one .png must be in the public Downloads folder after the download.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
    }
}
