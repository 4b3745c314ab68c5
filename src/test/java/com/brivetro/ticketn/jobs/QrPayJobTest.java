/*
 * Checks that a scanned QR link and a dynamic link carrying QRCodeId both reach the pay page with
 * that id, and that the scanner starts nothing for codes it rejects. Scans are simulated by
 * calling the scanner view's own callback, so the app's parsing runs without a camera.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.MainActivity;
import com.brivetro.ticketn.activity.QrReaderActivity;
import com.brivetro.ticketn.activity.ticketauth.WebviewPayActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** MainActivity's QR button and its dynamic link open the pay page with the QR code's id. */
@RunWith(RobolectricTestRunner.class)
public class QrPayJobTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
        AppHost.server().releaseDevices();
        // Logs in with the demo account seeded just above.
        AppHost.loginStored("demo@ticketn.test", "demo1234");
    }

    /** Hands a decoded code to the callback the app gave the scanner view; returns the screens started. */
    private Intent scan(String text) {
        DecoratedBarcodeView view = (DecoratedBarcodeView) host.find("barcode_scanner");
        // The callback field is private, so reflection reads the listener the app registered on
        // the barcode view.
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Idles the main looper so that work the callback posted runs before the started screens
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each scan sees only its own
        // result, and null means nothing started.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void qrAndDynamicLinkOpenThePayPage() {
        assertEquals(MainActivity.class, host.start(AppHost.link("https://link.example/")).getClass());
        assertEquals(QrReaderActivity.class, host.tap("button_qr").getClass());
        Intent pay = scan("https://links.example/?QRCodeId=QR77");
        assertEquals("QR77", pay.getStringExtra("QRCodeId"));
        assertEquals(WebviewPayActivity.class, host.start(pay).getClass());

        // A dynamic link with the query id opens the pay page directly, with DL5 copied into its
        // intent.
        assertEquals(WebviewPayActivity.class, host.start(AppHost.link("https://link.example/?QRCodeId=DL5")).getClass());
        assertEquals("DL5", host.current.getIntent().getStringExtra("QRCodeId"));
    }

    @Test
    public void scannerChecks() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), QrReaderActivity.class));
        // An empty id, a different host and plain text each start nothing.
        assertNull(scan("https://links.example/?QRCodeId="));
        assertNull(scan("https://other.example/?QRCodeId=QR1"));
        assertNull(scan("hello"));
        assertEquals("QR2", scan("https://links.example/?QRCodeId=QR2").getStringExtra("QRCodeId"));
        // Scanning the same QR2 a second time starts nothing.
        assertNull(scan("https://links.example/?QRCodeId=QR2"));
    }
}
