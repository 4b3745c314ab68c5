package com.brivetro.ticketn.activity.mypage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.util.AppPreferences;

import java.net.URISyntaxException;

public class EventWebPage extends TicketView {

    private ViewFlipper flipper;

    /**
     * Parent of the popup WebViews made in onCreateWindow; onCloseWindow takes them out again.
     */
    private RelativeLayout windowContainer;

    private WebView webView;

    public EventWebPage(Context context, ViewFlipper flipper) {
        super(context);
        this.flipper = flipper;

        ViewGroup v = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.my_web_page, null);
        addView(v);

        // Uses bottom-slide animations for both directions, then removes the last flipper child,
        // this page.
        findViewById(R.id.confirm_header_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount()-1);

            }
        });

        windowContainer = (RelativeLayout)findViewById(R.id.createwindow);
        webView = (WebView)findViewById(R.id.tc_web_view);
        // JavaScript must be on for JsBridge calls. LOAD_NO_CACHE makes every load fetch from the
        // network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page script reaches JsBridge through the global name "Android".
        webView.addJavascriptInterface(new JsBridge(webView), "Android");
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);

        TextView titleView = (TextView)findViewById(R.id.tc_header_my_title);
        // Localized title with the given text as fallback.
        titleView.setText(getLocalizedText("105008008", "이벤트"));
        applyTextFont(titleView, "R");
    }

    /**
     * The overlay shown here is hidden by pageClient.onPageFinished. The body is form-style, e.g.
     * token abc gives "CustomerToken=abc".
     */
    public void loadEventPage() {
        showLoading();

        String url = "https://event.shop.example";
        String accessToken = AppPreferences.getInstance(getContext()).getString2("accessToken");

        String postData = "CustomerToken="+accessToken;
        webView.postUrl(url, postData.getBytes());
    }

    /**
     * Shared by the main view and every popup, so a popup finishing its load also hides the
     * overlay.
     */
    private WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Returning true stops the WebView from loading the URL itself; false lets it load
        // normally.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String requestUrl = request.getUrl().toString();
            Log.d("request_url", requestUrl);
            if(requestUrl.startsWith("intent://")){

                // 인텐트 실행 예외처리 소스코드.

                Intent intent = null;
                try{
                    intent = Intent.parseUri(requestUrl, Intent.URI_INTENT_SCHEME);
                    if(intent != null){
                        // With BROWSABLE added and component and selector cleared, the system
                        // picks the target from the remaining fields, and only activities that
                        // accept browsable intents match.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        EventWebPage.this.getContext().startActivity(intent);
                    }

                } catch (URISyntaxException e) {
                } catch (ActivityNotFoundException e){
                    // 해당 URL 스킴의 앱이 없을 경우 앱 마켓으로 연결하도록.
                    String packageName = intent.getPackage();
                    if(packageName != null && !packageName.equals("")){
                        try {
                            EventWebPage.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
                        } catch (ActivityNotFoundException ignored) {
                        }

                    }
                }
                return true;
            } else if(requestUrl.startsWith("https://play.google.com/store/apps/details?id=")||
                    requestUrl.startsWith("market://details?id=")){
                Uri marketUrl = Uri.parse(requestUrl);

                String applicationPackageName = marketUrl.getQueryParameter("id");
                if(applicationPackageName!=null&&!applicationPackageName.equals("")){
                    EventWebPage.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+applicationPackageName)));
                }

                return true;
            }

            // Everything else, including plain http(s) pages, loads inside the WebView.
            return false;
        }
    };

    /**
     * Also set on popups, so nested window requests and closes come back here.
     */
    private WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.e("", "onCreateWindow!!");

            String url = "";

            // requestFocusNodeHref fills the message's data bundle with the focused link's "url".
            // A missing value becomes empty, and an empty URL goes to the popup branch.
            Message href = view.getHandler().obtainMessage();
            view.requestFocusNodeHref(href);
            String data  = href.getData().getString("url");
            if (data == null) {
                data = "";
            }
            url = data;

            // Links outside the event site load in the main view; the rest open in a popup WebView
            if ( url.length() > 0 && url.indexOf("https://event.shop.example") == -1 ) {

                // Returning false tells WebView no window was made, so the link just replaces the
                // main page.
                webView.loadUrl(data);
                return false;
            } else {
                // Popup settings differ from the main view: multiple windows, mixed content and
                // third-party cookies are all allowed here.
                WebView newWebView = new WebView(getContext());
                WebSettings settings = newWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setSupportMultipleWindows(true);
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(newWebView, true);

                // Copies the opener's layout params so the popup covers the same area inside
                // windowContainer.
                newWebView.setLayoutParams(view.getLayoutParams());
                newWebView.setWebViewClient(pageClient);
                newWebView.setWebChromeClient(chromeClient);
                windowContainer.addView(newWebView);

                // The pending window only loads once the new view is set on the transport and the
                // message is sent, in this order.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);

                resultMsg.sendToTarget();
                return true;
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        // Runs when script closes a popup; the view is destroyed after it leaves the container.
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            windowContainer.removeView(window);
            window.destroy();
        }
    };

    private class JsBridge {

        private Handler handler = new Handler();

        private WebView webView;

        public JsBridge(WebView view) {
             webView = view;
        }

        @android.webkit.JavascriptInterface
        public void onShowLoading() {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("JavascriptInterface onShowLoading response", "");
                    showLoading();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void onHideLoading() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("JavascriptInterface onHideLoading response", "");
                    hideLoading();
                }
            });
        }

        /**
         * Same slide-back and removal as the header back button.
         */
        @android.webkit.JavascriptInterface
        public void onClose() {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    flipper.clearAnimation();
                    flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                    flipper.showPrevious();
                    flipper.removeViewAt(flipper.getChildCount()-1);
                }
            });
        }

        /**
         * Only logs; the json argument is not read.
         */
        @android.webkit.JavascriptInterface
        public void onSuccess(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("javascriptInterface onSuccess response", "");
                }
            });
        }
    }
}
