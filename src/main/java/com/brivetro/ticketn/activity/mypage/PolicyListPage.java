/*
 * Builds the terms-and-policies screen as one page of a shared ViewFlipper stack and wires its
 * buttons to move through that stack. Forward buttons create a LicensePage or a PolicyWebPage,
 * append it as the flipper's last child and slide to it. The back button slides to the previous
 * child and removes the last one, which is this page while it is on top. The rest of the
 * constructor fills every label through getLocalizedText, passing a key and a default string, and
 * applies a font style to each label.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

public class PolicyListPage extends TicketView {

	public PolicyListPage(Context context, ViewFlipper flipper) {
		super(context);

		// Inflated without a parent and then added as this view's child, so the layout root's own
		// layout params are not resolved against a parent at inflation time.
		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_policy_list, null);
		addView(rootView);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_right_out));
				// Order matters: showPrevious runs first, so removing the last index drops this
				// page and not the one now showing. With children [previous, this], the flipper
				// ends at [previous] and shows it.
				flipper.showPrevious();
				flipper.removeViewAt(flipper.getChildCount() - 1);
			}
		});

		findViewById(R.id.btnOpenSourceLicense).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new page is added at the end, so showNext from this page, while it is last,
				// lands on the new page.
				LicensePage licensePage = new LicensePage(getContext(), flipper);
				flipper.addView(licensePage);

				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_out));
				flipper.showNext();
			}
		});

		findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PolicyWebPage policyWeb = new PolicyWebPage(getContext(), flipper, 1);
				flipper.addView(policyWeb);

				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_out));
				flipper.showNext();

				// load runs after showNext, so the slide starts before the web request. It returns
				// at once if no policy with key 1 was found.
				policyWeb.load();
			}
		});

		findViewById(R.id.btnTermsConditions).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Key 2 selects the terms document in PolicyWebPage. The flow is otherwise the
				// same as the privacy button above.
				PolicyWebPage policyWeb = new PolicyWebPage(getContext(), flipper, 2);
				flipper.addView(policyWeb);

				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_out));
				flipper.showNext();

				policyWeb.load();
			}
		});

		// All of these ids are looked up among the children of the layout added above.
		TextView policyView = findViewById(R.id.textTitle);
		TextView policyItem1View = findViewById(R.id.textPolicyItem1);
		TextView policyItem2View = findViewById(R.id.textPolicyItem2);
		TextView policyItem3View = findViewById(R.id.textPolicyItem3);
		TextView policyItem4View = findViewById(R.id.textPolicyItem4);

		TextView serviceCenterView = findViewById(R.id.textServiceCenter);
		TextView serviceNameTitleView = findViewById(R.id.textServiceNameTitle);
		TextView serviceRepresentativeTitleView = findViewById(R.id.textServiceRepresentativeTitle);
		TextView serviceAddressTitleView = findViewById(R.id.textServiceAddressTitle);
		TextView serviceOfficeTitleView = findViewById(R.id.textServiceOfficeTitle);
		TextView serviceWebsiteTitleView = findViewById(R.id.textServiceWebsiteTitle);
		TextView serviceWebsiteView = findViewById(R.id.textServiceWebsite);
		TextView serviceBusinessNumTitleView = findViewById(R.id.textServiceBusinessNumTitle);
		TextView serviceBusinessNumView = findViewById(R.id.textServiceBusinessNum);
		TextView serviceMailNumTitleView = findViewById(R.id.textServiceMailNumTitle);
		TextView serviceMailNumView = findViewById(R.id.textServiceMailNum);

		// Each call passes a lookup key and a default string to getLocalizedText.
		policyView.setText(getLocalizedText("106004001", "약관 및 정책"));
		policyItem1View.setText(getLocalizedText("106004002", "약관 및 정책"));
		policyItem2View.setText(getLocalizedText("106004003", "서비스이용약관"));
		policyItem3View.setText(getLocalizedText("106004004", "개인정보처리방침"));
		policyItem4View.setText(getLocalizedText("106004005", "오픈소스 라이선스"));

		serviceCenterView.setText(getLocalizedText("106004006", "회사소개"));
		serviceNameTitleView.setText(getLocalizedText("106004007", "상호"));
		serviceRepresentativeTitleView.setText(getLocalizedText("106004008", "예시주식회사"));
		serviceAddressTitleView.setText(getLocalizedText("106004009", "주소"));
		serviceOfficeTitleView.setText(getLocalizedText("106004010", "(영업소) 예시시 예시구 예시로 1\n(본점) 1 EXAMPLE ROAD, EXAMPLE CITY"));
		serviceWebsiteTitleView.setText(getLocalizedText("106004011", "홈페이지"));
		serviceWebsiteView.setText(getLocalizedText("106004012", "www.company.example"));
		serviceBusinessNumTitleView.setText(getLocalizedText("106004013", "사업자등록번호"));
		serviceBusinessNumView.setText(getLocalizedText("106004014", "000-00-00000"));
		serviceMailNumTitleView.setText(getLocalizedText("106004015", "통신판매업신고번호"));
		serviceMailNumView.setText(getLocalizedText("106004016", "제 0000-예시-00000호"));

		// The two section headings use style "B". Every other label, including the screen title,
		// uses "R".
		applyTextFont(policyView, "R");
		applyTextFont(policyItem1View, "B");
		applyTextFont(policyItem2View, "R");
		applyTextFont(policyItem3View, "R");
		applyTextFont(policyItem4View, "R");

		applyTextFont(serviceCenterView, "B");
		applyTextFont(serviceNameTitleView, "R");
		applyTextFont(serviceRepresentativeTitleView, "R");
		applyTextFont(serviceAddressTitleView, "R");
		applyTextFont(serviceOfficeTitleView, "R");
		applyTextFont(serviceWebsiteTitleView, "R");
		applyTextFont(serviceWebsiteView, "R");
		applyTextFont(serviceBusinessNumTitleView, "R");
		applyTextFont(serviceBusinessNumView, "R");
		applyTextFont(serviceMailNumTitleView, "R");
		applyTextFont(serviceMailNumView, "R");
	}
}
