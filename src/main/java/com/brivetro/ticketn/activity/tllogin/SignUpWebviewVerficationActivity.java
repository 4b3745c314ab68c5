/*
 * Runs a web-based parent verification inside a WebView and returns its outcome to the caller.
 * onCreate reads the parent's name and mobile from the intent, enables JavaScript, registers
 * WebBridge as the page's Android object and posts those values as a form to the verification
 * page. The page then drives the screen through the bridge: it shows or hides the loading
 * indicator, closes the screen, or reports success with an id that is returned as parentsAgreeId
 * with RESULT_OK. Back presses ask for confirmation before leaving, and intent and app-store links
 * are sent to other apps instead of loading in the page.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.app.Activity;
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
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;


public class SignUpWebviewVerficationActivity extends BaseActivity {
    Context activityContext;
    WebView webView;

    /**
     * Builds a form body of the form ParentsName=…&ParentsMobile=…&Type=3 and sends it as a POST.
     * Values are concatenated as given, so a missing extra becomes the text null.
     */
    public void postSignUpRequest(String parentsName, String parentsMobile) {
        StringBuffer postParam= new StringBuffer();
        postParam.append("ParentsName=" + parentsName);
        postParam.append("&ParentsMobile=" + parentsMobile);
        postParam.append("&Type=3");
        webView.postUrl("https://identity.service.example/", postParam.toString().getBytes());
    }

    /**
     * Confirm finishes without setting a result, so the caller gets RESULT_CANCELED. The cancel
     * listener does nothing, and the page stays loaded.
     */
    public void showExitDialog(String message, String confirmMessage, String cancelMessage) {
        BottomSheetDialogs.showTwoButtonSheet(
                activityContext,
                null,
                message,
                confirmMessage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                },
                cancelMessage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }
        );
    }

    /**
     * Does not call super, so back never leaves directly; leaving always goes through the
     * confirmation sheet.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(
                "진행중인 작업을 종료하시겠습니까?",
                "예",
                "아니오"
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_webview_verification);

        activityContext = this;

        String parentsName = getIntent().getStringExtra("parentsName");
        String parentsMobile = getIntent().getStringExtra("parentsMobile");

        webView = (WebView) findViewById(R.id.verficationWebview);
        webView.getSettings().setJavaScriptEnabled(true); // 자바 스크립트 실행 True
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);



        // Registered before postSignUpRequest loads the page, so the page's scripts can reach the
        // Android object from the first load.
        WebBridge webBridge = new WebBridge(webView, this);
        webView.addJavascriptInterface(webBridge, "Android");
        // Shown here and hidden in onPageFinished, which also runs after later navigations inside
        // the WebView.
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

            // Returning true stops the WebView from loading the URL. intent URIs go to
            // openIntentLink. Store links, in either the web or the market form, are rebuilt as a
            // market details link from their id parameter and opened outside, and they are dropped
            // without action when id is missing or empty. All other URLs return false and load in
            // the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.d("request_url", url);

                if (url.startsWith("intent://")) { // IntentURI처리
                    openIntentLink(url);
                    return true;

                } else if (url.startsWith("https://play.google.com/store/apps/details?id=") ||
                        url.startsWith("market://details?id=")) { // market 처리
                    Uri uri = Uri.parse(url);
                    String packageName = uri.getQueryParameter("id");
                    if (packageName != null && !packageName.equals("")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
                    }
                    return true;
                }
                return false;
            }
        });

        postSignUpRequest(parentsName, parentsMobile);
    }

    /**
     * The page calls JavascriptInterface methods on a thread the WebView owns, not the main
     * thread. So each method posts its work to a Handler that was created with this bridge on the
     * main thread during onCreate.
     */
    private class WebBridge {
        private SignUpWebviewVerficationActivity activity;
        private WebView webView;
        private Handler handler = new Handler();

        public WebBridge(WebView _wv, SignUpWebviewVerficationActivity ma) {
            webView = _wv;
            activity = ma;
        }

        /**
         * The id from the page is returned to the caller as parentsAgreeId with RESULT_OK, and the
         * activity then closes.
         */
        @JavascriptInterface
        public void onSuccess(int id) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("javascriptInterface onSuccess response", "");

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("parentsAgreeId", id);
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
                    Log.d("JavascriptInterface onShowLoading response", "");
                    showLoading();
                }
            });
        }

        @JavascriptInterface
        public void onHideLoading() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("JavascriptInterface onHideLoading response", "");
                    dismissLoading();
                }
            });
        }

        /**
         * Closes without a result, which the caller sees as RESULT_CANCELED.
         */
        @JavascriptInterface
        public void onClose() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }


}
