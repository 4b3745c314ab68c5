/*
 * Runs an identity check inside a WebView. On creation it posts the stored access token as a form
 * field to the identity site and exposes a JavaScript object named "Android" that the page calls
 * to show or hide the loading overlay, to close, or to report success. Bridge calls arrive on a
 * WebView thread and are posted through a Handler before they touch the activity. On success the
 * head seat is dropped from the booking session; if seats remain the navigator dispatches the next
 * check, otherwise an enabled session brings the new-ticket screen forward, and the activity
 * finishes in both cases. Intent and store links are intercepted instead of being loaded in the
 * page.
 */
package com.brivetro.ticketn.activity.ticketauth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.NewTicketActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.dataclass.BookingSession;
import com.brivetro.ticketn.processclass.TicketAuthNavigator;
import com.brivetro.ticketn.util.AppPreferences;


public class WebviewVerficationActivity extends BaseActivity {
    /**
     * Read from the "ticketAuthParam" extra in onCreate; its seat list shrinks by one entry for
     * each success the page reports.
     */
    BookingSession ticketAuthParam;
    WebView webView;
    Context context;

    private class JsBridge {
        private WebView webView;
        private WebviewVerficationActivity activity;
        /**
         * Created while onCreate builds the bridge, so it is tied to the main looper and every
         * posted runnable runs on the UI thread.
         */
        private Handler handler = new Handler();

        public JsBridge(WebView webView, WebviewVerficationActivity activity) {
            this.webView = webView;
            this.activity = activity;
        }

        @JavascriptInterface
        public void onClose() {
            handler.post(new Runnable() {
                public void run() {
                    WebviewVerficationActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void onHideLoading() {
            handler.post(new Runnable() {
                public void run() {
                    Log.d("JavascriptInterface onHideLoading response", "");
                    dismissLoading();
                }
            });
        }

        @JavascriptInterface
        public void onShowLoading() {
            handler.post(new Runnable() {
                public void run() {
                    Log.d("JavascriptInterface onShowLoading response", "");
                    showLoading();
                }
            });
        }

        @JavascriptInterface
        public void onSuccess() {
            handler.post(new Runnable() {
                public void run() {
                    Log.d("javascriptInterface onSuccess response", "");
                    // Removes the head seat, so the list must be non-empty. With three seats, two
                    // remain and the navigator is called again; with one seat, none remain and the
                    // enabled flag decides whether the ticket screen opens.
                    ticketAuthParam.getSeats().remove(0);
                    if (ticketAuthParam.getSeats().size() > 0)
                        TicketAuthNavigator.dispatchTicketAuth(context, ticketAuthParam, null);
                    else {
                        if(ticketAuthParam.getEnabled()){
                            Intent intent = new Intent(context, NewTicketActivity.class);
                            intent.putExtra("idShowTime", String.valueOf(ticketAuthParam.getShowtimeId()));
                            // SINGLE_TOP with CLEAR_TOP reuses a NewTicketActivity already in the
                            // back stack and drops the activities above it, instead of pushing a
                            // second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    }

                    // Runs after either branch, so this screen closes even when no ticket screen
                    // is started.
                    WebviewVerficationActivity.this.finish();

                }
            });
        }
    }

    public void postAuthRequest(BookingSession ticketAuthParam){
        // The POST body is a single form field, CustomerToken, that holds the token kept under
        // "accessToken" in AppPreferences.
        String postData = "CustomerToken=" + AppPreferences.getInstance(context).getString2("accessToken");

        webView.postUrl("https://identity.ticketn.net/", postData.getBytes());
    }

    public void showConfirmDialog(String msg, String yes, String no) {
        BottomSheetDialogs.showTwoButtonSheet(
                context,
                null,
                msg,
                yes,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                },
                no,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history. Only on the first page does it ask for
        // confirmation: the first button finishes the activity and the second does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showConfirmDialog("진행중인 작업을 종료하시겠습니까?", "예", "아니오");
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_payment);

        context = this;

        ticketAuthParam = (BookingSession) getIntent().getSerializableExtra("ticketAuthParam");

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        JsBridge bridge = new JsBridge(webView, this);
        webView.addJavascriptInterface(bridge, "Android");

        // The overlay shown here is removed by onPageFinished or when the page calls
        // onHideLoading.
        showLoading();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
                String url2 = webRequest.getUrl().toString();
                Log.d("request_url", url2);
                if (url2.startsWith("intent://")) {
                    openIntentLink(url2);
                    return true;
                } else if (url2.startsWith("https://play.google.com/store/apps/details?id=")
                        || url2.startsWith("market://details?id=")) {
                    String id = Uri.parse(url2).getQueryParameter("id");
                    if (id != null) {
                        if (!id.equals("")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+id)));
                        }
                    }
                    return true;
                } else {
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }
            }
        });

        // Runs after the bridge and the client are attached, so the first page's loading callbacks
        // and link handling are already in place.
        postAuthRequest(ticketAuthParam);
    }

}
