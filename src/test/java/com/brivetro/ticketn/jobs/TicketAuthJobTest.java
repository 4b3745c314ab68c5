/*
 * Walks a ticket holder through the checks the server attaches to a showtime, then checks the QR
 * ticket, copy and share screens. openTicket creates a member with two tickets, adds the checks,
 * frees the device, logs in through the login screen and opens the ticket, and the checks appear
 * in the order they are passed in. Web checks are finished by calling the page's JavaScript bridge
 * directly. A fixed 360 by 800 dp screen applies to the whole class.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.NewTicketActivity;
import com.brivetro.ticketn.activity.ticket.TicketViewActivity;
import com.brivetro.ticketn.activity.ticketauth.TicketAuthSurveyActivity;
import com.brivetro.ticketn.activity.ticketauth.TicketAuthVerificationActivity;
import com.brivetro.ticketn.activity.ticketauth.WebviewSurveyActivity;
import com.brivetro.ticketn.activity.ticketauth.WebviewVerficationActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.LocalDateTime;

import stubserver.TicketServer;

/** The ticket-holder checks before entry, then the QR ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TicketAuthJobTest {
    private final AppHost host = new AppHost();
    private TicketServer server;
    private int me;
    private int show;

    @Before
    public void setUp() {
        server = AppHost.server();
        server.seedDemo();
        AppHost.prepareDevice();
    }

    /** The device is left free for the next test's member. */
    @After
    public void tearDown() {
        // Freeing the device key kept in SessionState lets the next test's new member log in on
        // the same device.
        server.freeDevice(SessionState.getInstance().getDeviceKey());
    }

    /** A member holding two tickets of a showtime with the given checks; logs in and taps the ticket. */
    private void openTicket(String email, Object[]... checks) {
        me = server.addMember(email, "pw12345678", "박관람", "821055514014");
        show = server.addShowtime("인증 공연", "인증홀", LocalDateTime.now().plusDays(5), me, 2);
        // Each check is {code, title, message}, added in order with 0 as the last argument.
        for (Object[] c : checks) server.addWatchAuth(show, (Integer) c[0], (String) c[1], (String) c[2], 0);
        // Freed before login so that a binding left earlier cannot stop this member's login.
        server.freeDevice(SessionState.getInstance().getDeviceKey());
        host.launch();
        host.type("edit_id", email);
        host.type("edit_password", "pw12345678");
        assertEquals(NewMainActivity.class, host.tap("btn_login").getClass());
        // Dismisses the guide dialog shown after login so the ticket thumbnail can be tapped.
        host.tapDialog("tv_guide_bottom_left");
        host.tap("thumbnail");
    }

    /** What the identity page does when its check ends: calls the app's JavaScript bridge "Android". */
    private void page(String call) throws Exception {
        Object bridge = shadowOf((WebView) host.find("webView")).getJavascriptInterface("Android");
        // getMethod finds only public no-argument methods such as onSuccess or onClose;
        // setAccessible lets the call through even when the bridge class itself is not public.
        Method m = bridge.getClass().getMethod(call);
        m.setAccessible(true);
        m.invoke(bridge);
        // Settling runs the navigation the bridge call posted before current is checked.
        host.settle();
    }

    @Test
    public void nativeThenWebCheckThenQr() throws Exception {
        // Two checks of code 2: the first has a title and message and opens the native screen, and
        // the second is blank and goes straight to the web page.
        openTicket("auth14@ticketn.test", new Object[] {2, "관람 인증", "본인 확인 후 입장할 수 있습니다."}, new Object[] {2, "", ""});
        assertEquals(TicketAuthVerificationActivity.class, host.current.getClass());
        host.tap("confirmBtn");
        assertEquals(WebviewVerficationActivity.class, host.current.getClass());
        page("onSuccess");
        // The first success clears only the first check, so the web page stays for the second.
        assertEquals(WebviewVerficationActivity.class, host.current.getClass());
        page("onSuccess");
        assertEquals(NewTicketActivity.class, host.current.getClass());
        assertEquals("인증 공연", ((TextView) host.find("pre_ticket_product_text")).getText().toString());
        host.tap("select_button");
        Bitmap qr = ((BitmapDrawable) ((ImageView) AppHost.dialogView("viewQrCode")).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR image's pixels are decoded with ZXing to get the key the ticket encodes.
        String key = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The key must equal the server's inspection key for the member's first ticket.
        assertEquals(server.inspectKey(server.ticketNos(me, show).get(0)), key);
        host.tapDialog("btnConfirm");
        host.tap("copyButton");
        assertEquals("박관람", ((TextView) AppHost.dialogView("tvUserName")).getText().toString());
        host.tap("shareButton");
        assertTrue(((TextView) host.find("detailText")).getText().toString().startsWith("입장 시 티켓을 제시해주세요.\n"));
    }

    @Test
    public void surveyThenFailedVerificationOpensNoTicket() throws Exception {
        openTicket("auth14s@ticketn.test", new Object[] {3, "관람 설문", "설문에 참여해주세요."}, new Object[] {2, "", ""});
        assertEquals(TicketAuthSurveyActivity.class, host.current.getClass());
        host.tap("confirmBtn");
        assertEquals(WebviewSurveyActivity.class, host.current.getClass());
        page("onSuccess");
        assertEquals(WebviewVerficationActivity.class, host.current.getClass());
        // Closing the verification page finishes it and opens no ticket screen.
        page("onClose");
        assertTrue(host.current.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guideMessageShowsInlineThenOpensTheTicket() throws Exception {
        // A check of code 12 shows its message inline on the ticket screen instead of opening a
        // check screen.
        openTicket("auth14g@ticketn.test", new Object[] {12, "입장 안내", "신분증을 지참해주세요."});
        assertEquals("신분증을 지참해주세요.", ((TextView) host.find("contentTXT")).getText().toString());
        host.tap("showTicket_btn");
        assertEquals(TicketViewActivity.class, host.current.getClass());
    }
}
