/*
 * Shows the stored mobile number on a profile page inside a ViewFlipper and starts the change
 * flow. The number is read from AppPreferences under the key "mobile" only when the page is built,
 * so it is not refreshed while the page stays open. The change button is handled by
 * PhoneChangeListener. PhoneChangeCallback, which takes that listener, replaces this page with a
 * code-entry page on a valid result.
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
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.util.AppPreferences;

// 전화번호 변경 UI
public class PhoneNumberView extends TicketView {

	private TextView mobileNumberText;
	private TextView mobileChangeButton;

	public PhoneNumberView(Context context, final ViewFlipper flipper) {
		super(context);

		// 레이아웃 적용
		RelativeLayout on_view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_my_profile_phone, null);
		
		this.addView(on_view);

		// 뒤로가기 버튼
		findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
				flipper.showPrevious();
				// Removes the last flipper child after switching away, relying on this page being
				// the last one added.
				flipper.removeViewAt(flipper.getChildCount() - 1);
			}
		});

		// 기타 UI 요소 참조
		mobileNumberText = (TextView) findViewById(R.id.my_profile_phone_number_text);
		mobileChangeButton = (TextView) findViewById(R.id.mobile_number_change_button);

		// 저장된 핸드폰 번호 불러오기
		String phone = AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("mobile");
		// getStringOrEmpty is used, so a missing number shows as blank text.
		mobileNumberText.setText(phone);

		// Receives this view and the flipper; PhoneChangeCallback reads both through the listener
		// to hide loading and swap pages.
		mobileChangeButton.setOnClickListener(new PhoneChangeListener(this, context, flipper));
	}
}
