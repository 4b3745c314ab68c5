/*
 * Shows one policy document in a WebView inside the shared ViewFlipper stack. The constructor
 * picks the policy whose key equals type from the session's policy list and takes its URL and
 * title. The caller calls load after the page is shown. load calls showLoading, and the
 * WebViewClient calls hideLoading when the page finishes.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.core.SessionState;

import app.model.PolicyItem;

import java.util.List;

public class PolicyWebPage extends TicketView {

	private WebView webView;
	/**
	 * Stays empty when no matching policy exists, and load treats an empty value as nothing to
	 * fetch.
	 */
	private String url = "";

	public PolicyWebPage(Context context, ViewFlipper flipper, int type) {
		super(context);

		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_policy_web, null);
		addView(rootView);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_right_out));
				flipper.showPrevious();
				flipper.removeViewAt(flipper.getChildCount() - 1);
			}
		});

		TextView viewTitle = (TextView) findViewById(R.id.textTitle);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoading();
			}
		});

		PolicyItem policyItem = null;
		// Only types 1 to 5 are looked up. Any other type leaves policyItem null, so the page gets
		// an empty URL and an empty title.
		switch (type) {
			case 1: policyItem = findItemByType(1); break;	// 개인정보처리방침
			case 2: policyItem = findItemByType(2); break;	// 서비스이용약관
			case 3: policyItem = findItemByType(3); break;
			case 4: policyItem = findItemByType(4); break;
			case 5: policyItem = findItemByType(5); break;
		}

		if (policyItem != null) {
			url = policyItem.getUrl();
			// Types 1 and 2 use localized titles. The other types use the title from the policy
			// item.
			if (type == 1)
				viewTitle.setText(getLocalizedText("106004004", "개인정보처리방침"));
			else if (type == 2)
				viewTitle.setText(getLocalizedText("106004003", "서비스이용약관"));
			else
				viewTitle.setText(policyItem.getTitle());
		} else {
			url = "";
			viewTitle.setText("");
		}

		applyTextFont(viewTitle, "R");
	}

	/**
	 * Scans the whole list without stopping, so if several items share the key, the last one wins.
	 * A null list returns null.
	 */
	private PolicyItem findItemByType(int policyKey) {
		PolicyItem findItem = null;

		List<PolicyItem> policyList = SessionState.getInstance().getPolicies();
		if (policyList != null) {
			for (int i = 0; i < policyList.size(); i++) {
				PolicyItem policyItem = policyList.get(i);
				if (policyItem.getPolicyKey() == policyKey)
					findItem = policyItem;
			}
		}

		return findItem;
	}

	public void load() {
		if (url.length() == 0)
			return;

		// In this class, hideLoading is called only from onPageFinished.
		showLoading();
		webView.loadUrl(url);
	}
}
