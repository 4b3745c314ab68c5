/*
 * Shows one policy document in a WebView, chosen by the policyKey intent extra and looked up among
 * the policies held by SessionState. Keys 1 to 6 are looked up. Keys 1, 2, 5 and 6 replace the
 * policy's own title with localized text, keys 3 and 4 keep it, and a missing policy leads to
 * showErrorAndRestart. Pages may open windows: each one becomes a child WebView inside
 * popupContainer that removes and destroys itself on close, while a close request from the main
 * page finishes the activity.
 */
package com.brivetro.ticketn.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.model.PolicyItem;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.core.SessionState;

import java.util.List;

public class TermsDetailActivity extends BaseActivity {

	WebView webView;
	RelativeLayout closeButton;
	
	TextView titleText;
	
	Context context;
	
	private RelativeLayout popupContainer;
	
	private WebChromeClient chromeClient = new WebChromeClient() {
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			
			return super.onJsAlert(view, url, message, result);
		}
		
	    // Creates a child WebView for a window the page opens, adds it to popupContainer and hands
	    // it back through the WebViewTransport in resultMsg. Returning true tells WebView that the
	    // window was created.
	    @Override
	    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {  
	    	
	    	
	    	WebView newWebView = new WebView(TermsDetailActivity.this);

	    	newWebView.getSettings().setJavaScriptEnabled(true);
	    	// The child takes the opener's layout params, so it is sized like the main page.
	    	newWebView.setLayoutParams(view.getLayoutParams());

	    	newWebView.setWebChromeClient(new WebChromeClient() {
	    		@Override
	    		public void onCloseWindow(WebView window) {
	    			super.onCloseWindow(window);

	    			popupContainer.removeView(window);
	    			window.destroy();
	    		}

	    	});
	    	newWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// A child page finishing also dismisses the loading indicator.
					dismissLoading();
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
			});
	    	popupContainer.addView(newWebView);

	    	WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
	    	transport.setWebView(newWebView);
	    	resultMsg.sendToTarget();

	        return true;
	    } 
	    
	    
        // Fires when the main page closes itself; child windows use their own client, set above.
        @Override  
        public void onCloseWindow(WebView window) {  
            
        	finish();
        }  

        
        
        
    	@Override  
        public boolean onConsoleMessage(ConsoleMessage cmsg)  
        {  
            return super.onConsoleMessage(cmsg);
        }  

	};

	
	// returns the last policy with the given key, or null
	private PolicyItem findPolicy(int key){
		
		PolicyItem policyItem = null;
		
		// Walks the whole list without stopping at a match. A null list yields null.
		List<PolicyItem> requiredPolicies = SessionState.getInstance().getPolicies();
		
		if ( requiredPolicies != null ){
			for ( int i=0;i<requiredPolicies.size();++i ){
				PolicyItem item = requiredPolicies.get(i);

				if ( item.getPolicyKey() == key ){
					policyItem = item;
				}
			}
		}
		
		return policyItem;
	}
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_detail);
	
		context = this;

		titleText = (TextView)findViewById(R.id.titleText);
		
        closeButton = (RelativeLayout)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		
		// Defaults to 0 when the extra is missing; no case matches 0, so policy stays null.
		int requiredPolicyId = getIntent().getIntExtra("policyKey", 0);

		String url = null;
		
		PolicyItem policy = null;
		switch(requiredPolicyId){
			case 1: {
				policy = findPolicy(1);
				
				break;
			}
			
			case 2: {
				policy = findPolicy(2);
				break;
			}
			
			case 3: {
				policy = findPolicy(3);
				break;
			}
			
			case 4: {
				policy = findPolicy(4);
				break;
			}

			case 5: { //policyKey == 5 개인정보 수집/이용 동의
				policy = findPolicy(5);
				break;
			}
			
			case 6: { //policyKey == 6 본인확인서비스 약관/정보처리 동의
				policy = findPolicy(6);
				break;
			}
		}// switch
		
		
		// With no policy, the title is left unset and url stays null, and the WebView setup below
		// still runs.
		if ( policy == null ){
			showErrorAndRestart();
		} else {
			url = policy.getUrl();
			String title = policy.getTitle();

			// Keys 3 and 4 have no case here and keep the title that came with the policy.
			switch(requiredPolicyId){
				case 1: {

					title = getLocalizedText("104004015", "개인정보 수집/이용 동의");
					break;
				}
				
				case 2: {

					title = getLocalizedText("104004014", "서비스 이용약관 동의");
					break;
				}

				case 5: {

					title = getLocalizedText("104004016", "개인정보 수집/이용 동의");
					break;
				}

				
				case 6: {
					
					title = getLocalizedText("104004018", "본인확인서비스 약관/정보처리 동의");
					break;
				}
			}
			titleText.setText(title);
		}

		// popupContainer is looked up before loadUrl, since onCreateWindow adds child windows to
		// it.
		popupContainer = (RelativeLayout)findViewById(R.id.popupContainer);
		webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //웹에서 window.open 호출 가능하게.
		webView.getSettings().setSupportMultipleWindows(true); //웹에서 window.open 호출 가능하게.

		// Shown before the load starts and dismissed in onPageFinished.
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
		});

		
		webView.setWebChromeClient(chromeClient);
		
		webView.loadUrl(url);
	}
}
