/*
 * Reuses the pay screen's WebView, bridge and back handling, changing only the layout and the
 * first request: a POST of the access token alone to the history path under PAY_URL.
 */
package com.brivetro.ticketn.activity.ticketauth;

import android.content.Intent;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.AppPreferences;

/**
 * Payment history ("결제내역" in the side menu): the pay site's history page, opened with the
 * stored access token. Everything else is as on the pay page.
 */
public class WebviewPayHistoryActivity extends WebviewPayActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_webview_pay_history;
    }

    @Override
    void postPayRequest(Intent intent) {
        String postData = "CustomerToken=" + AppPreferences.getInstance(this).getString2("accessToken");
        webView.postUrl(PAY_URL + "history", postData.getBytes());
    }
}
