/*
 * Loads the survey page in a WebView for one step of the ticket-holder check. onCreate reads the
 * BookingSession and the popup status from the intent and posts them with the token. The session's
 * seat list is the state this screen shares with the rest of the flow. The page's onSuccess call
 * consumes the first seat, then either hands the rest back to TicketAuthNavigator or opens
 * NewTicketActivity, and closes this screen. Loading and closing are also requested by the page
 * through JsBridge, and Back walks the WebView history before confirming.
 */
package com.brivetro.ticketn.activity.ticketauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.NewTicketActivity;
import com.brivetro.ticketn.dataclass.BookingSession;
import com.brivetro.ticketn.processclass.TicketAuthNavigator;
import com.brivetro.ticketn.util.AppPreferences;


/**
 * Survey page of the ticket-holder check. Like WebviewVerficationActivity it posts the stored
 * access token, here with the survey id (the first seat's param) and the popup status the caller
 * passed, and the page drives the flow through the JavaScript object named "Android".
 */
public class WebviewSurveyActivity extends BaseActivity {
    /**
     * The code names no survey page; this is the identity host the other web checks post to.
     */
    private static final String SURVEY_URL = "https://identity.service.example/";

    /**
     * Read from the intent in onCreate; onSuccess removes its first seat and passes the shortened
     * session on.
     */
    BookingSession ticketAuthParam;
    WebView webView;
    /**
     * Holds this activity so the Runnables inside JsBridge can start activities and build intents
     * without naming the outer class.
     */
    Context context;

    /**
     * Bridge calls arrive on a WebView thread, so each one posts its work to the main thread.
     */
    private class JsBridge {
        /**
         * Built along with the bridge in onCreate on the main thread, so posts land on the main
         * looper.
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

        /**
         * Same as the verification page: the first seat is used up, the next one is checked, and
         * once none remain the ticket opens if the session is enabled.
         */
        @JavascriptInterface
        public void onSuccess() {
            handler.post(new Runnable() {
                public void run() {
                    Log.d("javascriptInterface onSuccess response", "");
                    // Dropping the finished seat first means the size check and the next dispatch
                    // see only what remains; for example, three seats leave two, and the navigator
                    // is called with the new first one.
                    ticketAuthParam.getSeats().remove(0);
                    if (ticketAuthParam.getSeats().size() > 0)
                        TicketAuthNavigator.dispatchTicketAuth(context, ticketAuthParam, null);
                    else {
                        if (ticketAuthParam.getEnabled()) {
                            Intent intent = new Intent(context, NewTicketActivity.class);
                            // The showtime id is passed as a string; CLEAR_TOP with SINGLE_TOP
                            // reuses a running NewTicketActivity and removes the screens above it.
                            intent.putExtra("idShowTime", String.valueOf(ticketAuthParam.getShowtimeId()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    }
                    // This screen closes in every branch, whether the next check, the ticket or
                    // nothing was started.
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            confirmLeaving();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_survey);

        context = this;

        ticketAuthParam = (BookingSession) getIntent().getSerializableExtra("ticketAuthParam");
        // The status is 0 when the caller passed none, and it is posted unchanged.
        int surveyPopupStatus = getIntent().getIntExtra("surveyPopupStatus", 0);

        webView = findViewById(R.id.webView);
        setUpWebView(webView, new JsBridge(), new WebPageClient());

        // The first seat's param carries the survey id (ActionDispatcher sets it from IdSurvey).
        String postData = "CustomerToken=" + AppPreferences.getInstance(context).getString2("accessToken")
                + "&IdSurvey=" + ticketAuthParam.getSeats().get(0).getParam()
                + "&SurveyPopupStatus=" + surveyPopupStatus;
        // For example, param 7 and status 0 give CustomerToken=…&IdSurvey=7&SurveyPopupStatus=0 as
        // the POST body.
        webView.postUrl(SURVEY_URL, postData.getBytes());
    }
}
