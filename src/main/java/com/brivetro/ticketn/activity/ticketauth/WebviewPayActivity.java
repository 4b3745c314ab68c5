/*
 * Shows the pay site in a WebView. onCreate sets up the view with a JsBridge and a WebPageClient,
 * then postPayRequest sends the stored access token and the intent's QRCodeId as a POST body;
 * onNewIntent repeats that post for a later code. The page drives the screen through the bridge,
 * showing or hiding the loading indicator or closing it. Back walks the WebView history before
 * asking to leave. getLayoutId and postPayRequest are the two points a subclass replaces, and
 * onCreate calls both after webView is assigned.
 */
package com.brivetro.ticketn.activity.ticketauth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.util.AppPreferences;


/**
 * Pay page opened from a scanned QR code or a dynamic link. It posts the stored access token and
 * the QRCodeId to the pay site; the page reports back through the JavaScript object "Android".
 */
public class WebviewPayActivity extends BaseActivity {
    /**
     * The callers take the QRCodeId from links under this host (MainActivity.handleDynamicLink).
     */
    static final String PAY_URL = "https://link.example/";

    /**
     * Assigned in onCreate before the first post; the subclass posts through it too.
     */
    WebView webView;

    /**
     * Bridge calls arrive on a WebView thread, so each one posts its work to the main thread.
     */
    class JsBridge {
        /**
         * Created together with the JsBridge in onCreate on the main thread, so this no-argument
         * Handler posts to the main looper.
         */
        private Handler handler = new Handler();

        @JavascriptInterface
        public void onClose() {
            handler.post(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void onHideLoading() {
            handler.post(new Runnable() {
                public void run() {
                    dismissLoading();
                }
            });
        }

        @JavascriptInterface
        public void onShowLoading() {
            handler.post(new Runnable() {
                public void run() {
                    showLoading();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages the site opened inside the WebView; only at its first
        // page does confirmLeaving decide whether to close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            confirmLeaving();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        webView = findViewById(R.id.webView);
        setUpWebView(webView, new JsBridge(), new WebPageClient());
        postPayRequest(getIntent());
    }

    int getLayoutId() {
        return R.layout.activity_webview_pay;
    }

    /**
     * Callers start this screen with SINGLE_TOP, so a second code reaches an open pay page here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postPayRequest(intent);
    }

    /**
     * WebviewPayHistoryActivity overrides this to open the history page instead.
     */
    void postPayRequest(Intent intent) {
        // For example, token abc and id 42 give CustomerToken=abc&QRCodeId=42, which getBytes
        // turns into the request body.
        String postData = "CustomerToken=" + AppPreferences.getInstance(this).getString2("accessToken")
                + "&QRCodeId=" + intent.getStringExtra("QRCodeId");
        // postUrl loads PAY_URL as a POST with this body and replaces whatever page the WebView
        // showed, so a second code arriving through onNewIntent restarts the pay page.
        webView.postUrl(PAY_URL, postData.getBytes());
    }
}
