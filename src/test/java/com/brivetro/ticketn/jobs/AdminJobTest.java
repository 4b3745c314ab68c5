/*
 * Drives the admin flow through AppHost against the stub server's demo data, with the device model
 * fixed in setUp. The first test goes from the test-request screen into admin main and checks the
 * beacon signal readout. It then signs in with the PIN, changes the threshold and registers the
 * model, and a final relaunch no longer stops at test-request. The second test starts the PIN and
 * settings screens directly with intents to check PIN length and threshold parsing. Both tests
 * assert on the static SessionState.rssiThreshold, which the settings screen writes.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.activity.tllogin.TestRequestActivity;
import com.brivetro.ticketn.activity.tllogin.admin.AdminLoginActivity;
import com.brivetro.ticketn.activity.tllogin.admin.AdminMainActivity;
import com.brivetro.ticketn.activity.tllogin.admin.AdminSettingActivity;
import com.brivetro.ticketn.core.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/** An unapproved device reaches the admin screens, signs in with the PIN and registers its model. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
        // Build.MODEL returns this value for the rest of the test, and it is the key the server's
        // stored threshold is read under at the end.
        ShadowBuild.setModel("SM-T100");
    }

    /**
     * Fills the six digit fields in order with one character each; a shorter pin leaves the
     * remaining fields empty, so "00000" puts "" into pinDigit6.
     */
    private void typePin(String pin) {
        for (int i = 0; i < 6; i++) host.type("pinDigit" + (i + 1), i < pin.length() ? pin.substring(i, i + 1) : "");
    }

    @Test
    public void adminRegistersTheModel() {
        // On this unregistered model the launch opens the test-request screen, and its back button
        // leads to admin main.
        assertEquals(TestRequestActivity.class, host.launch().getClass());
        Activity adminMain = host.tap("backButton");
        assertEquals(AdminMainActivity.class, adminMain.getClass());
        // Advances the main looper's clock by one second, so work the admin screen posts with a
        // delay has run before settle and the beacon advertisement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
        // Takes the UUID of the first beacon the server lists, so the advertised beacon is one the
        // app knows; its RSSI of -55 must then show unchanged in textView1.
        String uuid = AppHost.post("v1/beacons/testbeacons", null).getAsJsonArray().get(0).getAsJsonObject().get("BeaconUuid").getAsString();
        host.advertiseBeacon(uuid, -55);
        assertEquals("-55", ((TextView) host.find("textView1")).getText().toString());

        host.tap("button1");
        // A wrong PIN keeps the login screen and raises a mismatch dialog; "000000" is the PIN
        // this test expects to be accepted.
        typePin("123456");
        assertEquals(AdminLoginActivity.class, host.tap("btnRegister").getClass());
        assertTrue(host.dialog(), host.dialog().contains("비밀번호가 일치하지 않습니다."));
        typePin("000000");
        assertEquals(AdminSettingActivity.class, host.tap("btnRegister").getClass());
        // Entering 70 stores -70: the screen turns a positive entry into a negative threshold and
        // then finishes itself.
        host.type("antennaInput", "70");
        host.tap("btnModify");
        assertTrue(host.current.isFinishing());
        assertEquals(-70, SessionState.rssiThreshold);

        // The settings screen has finished, so the host is pointed back at the admin main activity
        // kept earlier before the login is opened again.
        host.current = adminMain;
        host.tap("button1");
        typePin("000000");
        host.tap("btnRegister");
        // Shutdown registers the model: afterwards the server holds -70 for Build.MODEL, and a new
        // launch opens the normal login instead of test-request.
        assertEquals(SelectLoginActivity.class, host.tap("btnShutdown").getClass());
        assertEquals(Integer.valueOf(-70), AppHost.server().beaconDeviceRssi(android.os.Build.MODEL));
        assertEquals(NewLoginActivity.class, host.launch().getClass());
    }

    @Test
    public void pinAndThresholdChecks() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), AdminLoginActivity.class));
        typePin("00000");
        host.tap("btnRegister");
        assertTrue(host.dialog(), host.dialog().contains("비밀번호 6자리를 입력해주세요."));
        // A two-character entry in the last field still fails the six-digit check, so the screen
        // stays on admin login.
        host.type("pinDigit6", "00");
        host.tap("btnRegister");
        assertEquals(AdminLoginActivity.class, host.current.getClass());
        assertTrue(host.dialog(), host.dialog().contains("비밀번호 6자리를 입력해주세요."));

        // A known threshold set first shows that the rejected "7O" (letter O) leaves it unchanged,
        // while a negative entry such as -65 is stored as typed.
        SessionState.rssiThreshold = -60;
        host.start(new Intent(RuntimeEnvironment.getApplication(), AdminSettingActivity.class));
        host.type("antennaInput", "7O");
        host.tap("btnModify");
        assertTrue(host.dialog(), host.dialog().contains("변경할 내용을 숫자로 정확히 입력해주세요."));
        assertEquals(-60, SessionState.rssiThreshold);
        host.type("antennaInput", "-65");
        host.tap("btnModify");
        assertEquals(-65, SessionState.rssiThreshold);
    }
}
