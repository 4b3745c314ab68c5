/*
 * Each test seeds the demo server and device, launches the app and checks which activity the start
 * lands on. Stored tokens are aged by writing past expiry times into AppPreferences between
 * launches. The version and SIM cases drive the refusal dialog and its grey button. A test that
 * changes the server's latest version puts it back in a finally block, so a failed assertion does
 * not carry the change into later tests.
 */
package com.brivetro.ticketn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start routes by version, device and stored login to the login or main screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
    }

    @Test
    public void firstStartShowsTheLoginScreen() {
        assertEquals(NewLoginActivity.class, host.launch().getClass());
    }

    @Test
    public void storedLoginOpensMainWhileRefreshable() {
        AppHost.loginStored("demo@ticketn.test", "demo1234");
        // With a freshly stored login the start goes straight to main.
        assertEquals(NewMainActivity.class, host.launch().getClass());

        // access token expired, refresh token valid: refreshed, then main
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A past access-token expiry makes the next launch go through the refresh token.
        prefs.putString("tokenExpiresUTC", "2000-01-01T00:00:00");
        assertEquals(NewMainActivity.class, host.launch().getClass());
        // The expiry strings share one fixed-width format, so comparing them as strings orders
        // them by time. A renewed expiry sorts after "2001", while the old "2000-..." value does
        // not.
        assertTrue(prefs.getStringOrEmpty("tokenExpiresUTC").compareTo("2001") > 0);

        // both expired: login again
        prefs.putString("tokenExpiresUTC", "2000-01-01T00:00:00");
        prefs.putString("refreshTokenExpireUTC", "2000-01-01T00:00:00");
        // With the refresh expiry also in the past, no renewal happens and the start falls back to
        // login.
        assertEquals(NewLoginActivity.class, host.launch().getClass());
    }

    @Test
    public void newerMinimumVersionForcesTheStore() {
        AppHost.server().setLatestVersion("2.0.0", true);
        try {
            Activity intro = host.launch();
            assertEquals(IntroActivity.class, intro.getClass());
            // The dialog text is checked for the version and doubles as the failure message.
            assertTrue(host.dialog(), host.dialog().contains("2.0.0"));
            AppHost.dialogView("greyButtonTextView").performClick();
            // The click posts its work to the main looper; idling runs it before the started
            // activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The store is opened by a market URI for the app's package.
            assertEquals("market://details?id=com.brivetro.ticketn", store.getDataString());
            assertTrue(intro.isFinishing());
        } finally {
            AppHost.server().setLatestVersion("1.0.0", false);
        }
    }

    @Test
    public void deviceWithoutSimIsRefused() {
        // A null line number makes the device look as if it had no SIM.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        Activity intro = host.launch();
        assertEquals(IntroActivity.class, intro.getClass());
        assertTrue(host.dialog(), host.dialog().contains("공기계"));
        AppHost.dialogView("greyButtonTextView").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
    }
}
