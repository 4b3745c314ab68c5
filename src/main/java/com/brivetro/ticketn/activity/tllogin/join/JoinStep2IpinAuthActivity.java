/*
 * Shows the identity web page for one join step and returns its verdict to the calling screen.
 * onCreate reads the name, mobile and script extras, wires a WebBridge into the WebView and posts
 * a form to the identity host. The page client then injects the script after the first load. The
 * page talks back through the four bridge methods, and each one hops to the main thread before
 * touching the activity. Only onSuccess sets a result; every other way out finishes without one.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;


import org.json.JSONObject;

/**
 * I-PIN identity check of the join steps, as a web page. It posts the name and number to the
 * identity page and runs the script text from v1/script (scriptCallText) once the page has
 * loaded. The page's onSuccess hands back the verified person, which returns to
 * JoinStep2IpinActivity as type "success" with parentYn, IdNiceAuthLog, Name, Birth and Gender.
 */
public class JoinStep2IpinAuthActivity extends BaseActivity {
    /**
     * The identity host the other identity pages post to (WebAuthPage,
     * SignUpWebviewVerficationActivity).
     */
    private static final String IDENTITY_URL = "https://identity.service.example/";

    WebView webView;
    private String scriptCallText = "";
    /**
     * Guards the injection in onPageFinished so the script runs at most once for the life of this
     * activity.
     */
    private boolean scriptCalled = false;

    private class WebBridge {
        /**
         * Bound to the main looper; bridge calls arrive on another thread.
         */
        private Handler handler = new Handler();

        /**
         * result is the page's JSON: IdNiceAuthLog, Name, Birth, Gender and parentYn.
         */
        @JavascriptInterface
        public void onSuccess(final String result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("javascriptInterface onSuccess response", "");
                    JSONObject json;
                    // A result that is not valid JSON falls back to an empty object. The optX
                    // calls below then return their defaults (parentYn false, IdNiceAuthLog 0,
                    // empty strings), still under type success.
                    try {
                        json = new JSONObject(result);
                    } catch (Exception e) {
                        json = new JSONObject();
                    }
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("type", "success");
                    returnIntent.putExtra("parentYn", json.optBoolean("parentYn", false));
                    returnIntent.putExtra("IdNiceAuthLog", json.optInt("IdNiceAuthLog", 0));
                    returnIntent.putExtra("Name", json.optString("Name", ""));
                    returnIntent.putExtra("Birth", json.optString("Birth", ""));
                    returnIntent.putExtra("Gender", json.optString("Gender", ""));
                    // The result must be set before finish() so the caller receives RESULT_OK
                    // together with these extras.
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void onShowLoading() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }

        @JavascriptInterface
        public void onHideLoading() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }

        @JavascriptInterface
        public void onClose() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // No setResult here, so the caller gets the Android default of RESULT_CANCELED
                    // with no data.
                    finish();
                }
            });
        }
    }

    /**
     * Back always asks before leaving; leaving returns no result, so the caller stays as it was.
     */
    @Override
    public void onBackPressed() {
        confirmLeaving();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step2_ipin_auth);

        // "name" is "" for a join and the stored member name otherwise; "mobile" has the country
        // code in front.
        String name = getIntent().getStringExtra("name");
        String mobile = getIntent().getStringExtra("mobile");
        // Null when the extra is missing; onPageFinished checks for that before using it.
        scriptCallText = getIntent().getStringExtra("scriptCallText");

        webView = findViewById(R.id.webView);
        setUpWebView(webView, new WebBridge(), new WebPageClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script runs once, on the first page, and only when there is one.
                if (!scriptCalled && scriptCallText != null && scriptCallText.length() > 0) {
                    // The flag is set before evaluating, so redirects or later loads in the same
                    // WebView never inject the script a second time.
                    scriptCalled = true;
                    view.evaluateJavascript(scriptCallText, null);
                }
            }
        });

        // Uri.encode percent-escapes each value so a space, & or = cannot split the form body; for
        // example Kim & Lee becomes Kim%20%26%20Lee.
        String postParam = "Name=" + Uri.encode(name) + "&Mobile=" + Uri.encode(mobile);
        // After encoding the body is all ASCII, so the default charset used by getBytes leaves it
        // unchanged; postUrl sends it as a POST body.
        webView.postUrl(IDENTITY_URL, postParam.getBytes());
    }
}
