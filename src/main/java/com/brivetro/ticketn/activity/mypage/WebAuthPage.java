package com.brivetro.ticketn.activity.mypage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.SessionManager;

import member.UserInfo;

import retrofit2.Response;

import java.net.URISyntaxException;

public class WebAuthPage extends TicketView {
    private ViewFlipper viewFlipper;

    /**
     * Chooses the Type code sent by loadAuthPage, and whether onResultClosed refreshes the page
     * underneath.
     */
    private String type;
    private WebView webView;

    public WebAuthPage(Context context, ViewFlipper viewFlipper, String type) {
        super(context);
        this.viewFlipper = viewFlipper;
        this.type = type;

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_web_auth, null);
        addView(layout);

        // The back button only pops this page: no user info is fetched and nothing underneath is
        // refreshed.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.clearAnimation();
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
                viewFlipper.showPrevious();
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        webView = findViewById(R.id.webview);
        // The page needs JavaScript and DOM storage. With LOAD_NO_CACHE, every post is fetched
        // fresh.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page script calls the JsBridge methods under the name "Android".
        webView.addJavascriptInterface(new JsBridge(webView), "Android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every page finish, redirects included, so the indicator from
                // loadAuthPage or onShowLoading is cleared.
                hideLoading();
            }
            @Override
            public void onPageStarted(WebView view, String URL, Bitmap favicon) {
                super.onPageStarted(view, URL, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                android.util.Log.d("request_url", url);
                // intent:// 스키마 처리
                if( url.startsWith("intent://") ) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if( intent != null ) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            getContext().startActivity(intent);
                        }
                    } catch (URISyntaxException ex) {
                    } catch (ActivityNotFoundException e) {
                        // The intent is non-null here, because this exception can only come from
                        // startActivity after parseUri succeeded. The fallback opens the store
                        // page for the intent's package, if it names one.
                        String packageName = intent.getPackage();
                        if (packageName != null && !packageName.equals("")) {
                            try {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    }
                    return true;
                }
                // 구글 플레이 스토어, 마켓 처리
                else if( url.startsWith("https://play.google.com/store/apps/details?id=") || url.startsWith("market://details?id=") ) {
                    String id = Uri.parse(url).getQueryParameter("id");
                    if( id != null && !id.equals("") ) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                    }
                    return true;
                }

                // Any other URL loads in the WebView as usual.
                return false;
            }
        });
    }

    /**
     * Called after the page reports success. It reloads the member's data and stores it through
     * SessionManager before closing.
     */
    private void fetchUserInfo() {
        showLoading();

        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                UserInfo userInfo = (UserInfo) response;
                SessionManager sessionManager = new SessionManager();
                sessionManager.saveLoginResult(userInfo);

                hideLoading();

                // Success and error both close the page; an error is surfaced only by whatever the
                // base handler does.
                onResultClosed();
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);

                hideLoading();

                onResultClosed();
            }
        });
    }

    /**
     * Pops this page with a fade and removes it. After removal, the current view is the page that
     * opened this one.
     */
    private void onResultClosed() {
        viewFlipper.clearAnimation();
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
        viewFlipper.showPrevious();
        viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);

        if ("name".equals(type) || "mobile".equals(type)) {
            // The exact-class check matches MyPageView2 only, not its subclasses, and only "name"
            // and "mobile" requests refresh it.
            if (this.viewFlipper.getCurrentView().getClass() == MyPageView2.class) {
                MyPageView2 myPageView2 = (MyPageView2)this.viewFlipper.getCurrentView();
                myPageView2.refreshAll();
            }
        }
    }

    public void loadAuthPage() {
        showLoading();

        AppPreferences prefs = AppPreferences.getInstance(getContext());
        String token = prefs.getString2("accessToken");
        // Example: type "mobile" gives Type=2; any type other than "name" or "mobile" gives 4. The
        // token is read from preferences under "accessToken".
        String postData = "CustomerToken=" + token + "&Type=" + ("name".equals(type) ? "1" : "mobile".equals(type) ? "2" : "4");
        // postUrl sends these bytes as the body of a POST request. The indicator shown above is
        // hidden by onPageFinished.
        webView.postUrl("https://identity.service.example/", postData.getBytes());
    }

    /**
     * WebView calls these methods on a thread other than the UI thread, so each one posts its work
     * to a Handler. That Handler was created with the bridge in the page's constructor, on that
     * thread's looper, before it touches any views.
     */
    private class JsBridge {
        private WebView webView;

        private Handler handler = new Handler();

        public JsBridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void onSuccess(String response) {
            // The response text from the page is not used; the call only starts fetchUserInfo.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.d("javascriptInterface onSuccess response", "");
                    fetchUserInfo();
                }
            });
        }

        @JavascriptInterface
        public void onShowLoading() {
           handler.post(new Runnable() {
              @Override
              public void run() {
                   android.util.Log.d("JavascriptInterface onShowLoading response", "");
                  showLoading();
              }
           });
        }

        @JavascriptInterface
        public void onHideLoading() {
           handler.post(new Runnable() {
              @Override
              public void run() {
                   android.util.Log.d("JavascriptInterface onHideLoading response", "");
                   hideLoading();
              }
           });
        }

        @JavascriptInterface
        public void onClose() {
            // Closes the page the same way as the back button, without fetching user info or
            // refreshing the page underneath.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewFlipper.clearAnimation();
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
                    viewFlipper.showPrevious();
                    viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
                }
            });
        }
    }
}
