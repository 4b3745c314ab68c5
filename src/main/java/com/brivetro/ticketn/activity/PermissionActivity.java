/*
 * Shows a full-screen notice listing the device access the app asks for and why, then returns
 * RESULT_OK to its caller when the user taps confirm. onCreate binds every label from
 * dlg_permissions, wires the confirm button and only then calls setupTexts, which fills each label
 * with localized text and gives it a one-letter style code. Back presses are swallowed, so the
 * confirm tap is the only path in this class that finishes the screen.
 */
package com.brivetro.ticketn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;

public class PermissionActivity extends BaseActivity {

	private TextView headerLabel;
	private TextView locationLabel;
	private TextView 	preciseLocationLabel;
	private TextView 	ticketCheckLabel;
	private TextView 	nearbyDevicesLabel;
	private TextView 	nearbyDevicesReasonLabel;
	private TextView 	phoneLabel;
	private TextView 	identityLabel;
	private TextView 	notificationLabel;
	private TextView 	recommendedLabel;
	private TextView 	entryNoticeLabel;
	private TextView 	adNoticeLabel;
	private TextView 	settingsNoticeLabel;
	private TextView 	optionalAccessLabel;
	
	
	/**
	 * A TextView used as the button; the click listener set on it in onCreate is what closes the
	 * screen.
	 */
	private TextView 	confirmButton;

	
	// back is disabled; the screen closes only through the confirm button
	@Override
	@SuppressLint("MissingSuperCall")
	public void onBackPressed(){
	
	}
	
	/**
	 * Sets the text of every bound view, so it must run after onCreate has looked them all up;
	 * called earlier, each field would still be null. Each text comes from getLocalizedText with a
	 * numeric key and a Korean string passed alongside it.
	 */
	private void setupTexts(){
		// Html.fromHtml turns the <br> into a line break and the font tag into a colored span, so
		// the header shows two lines with the second one colored.
		headerLabel.setText(Html.fromHtml(getLocalizedText("101008001", "편리한 서비스 제공을 위해<br><font color='#3B61E0'>꼭 필요한 권한만 요청드려요</font>")));
		locationLabel.setText(getLocalizedText("101008002", "위치"));
		preciseLocationLabel.setText(getLocalizedText("101008003", "정확한 위치"));
		ticketCheckLabel.setText(getLocalizedText("101008004", "티켓을 검표하기 위해 필요해요"));
		nearbyDevicesLabel.setText(getLocalizedText("101008005", "근처기기 (블루투스 등)"));
		nearbyDevicesReasonLabel.setText(getLocalizedText("101008007", "티켓을 검표하기 위해 필요해요"));
		phoneLabel.setText(getLocalizedText("101008008", "전화"));
		identityLabel.setText(getLocalizedText("101008009", "본인인증과 기기인증을 위해 필요해요"));
		notificationLabel.setText(getLocalizedText("101008010", "알림"));
		recommendedLabel.setText(getLocalizedText("101008011", "권장"));
		entryNoticeLabel.setText(getLocalizedText("101008012", "입장 안내 등 이용에 필수적인 안내를 드리기 위해 권한 허용을 권장해요."));
		adNoticeLabel.setText(getLocalizedText("101008013", "(고객의 별도 동의 없이 광고성 문자를 보내지않아요)"));
		settingsNoticeLabel.setText(getLocalizedText("101008014", "기기의 [설정>애플리케이션>샘플앱>권한]에서 설정 및 변경 가능해요"));
		optionalAccessLabel.setText(getLocalizedText("101008015", "선택적 접근권한에 동의하지 않아도 샘플앱 서비스를 이용 할 수 있으나, 일부 서비스가 제한 될 수 있습니다."));

		confirmButton.setText(getLocalizedText("100001001", "확인"));

		// Runs after the texts are set. Each view goes to setTextViewText with a one-letter code:
		// the header and the permission names share B, and the reason lines and notices share R.
		setTextViewText(headerLabel, "B");
		setTextViewText(locationLabel, "B");
		setTextViewText(preciseLocationLabel, "B");
		setTextViewText(ticketCheckLabel, "R");
		setTextViewText(nearbyDevicesLabel, "B");
		setTextViewText(nearbyDevicesReasonLabel, "R");
		setTextViewText(phoneLabel, "B");
		setTextViewText(identityLabel, "R");
		setTextViewText(notificationLabel, "B");
		setTextViewText(recommendedLabel, "M");
		setTextViewText(entryNoticeLabel, "M");
		setTextViewText(adNoticeLabel, "R");
		setTextViewText(settingsNoticeLabel, "R");
		setTextViewText(optionalAccessLabel, "R");
		setTextViewText(confirmButton, "M");
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_permissions);

		headerLabel = findViewById(R.id.headerLabel);
		locationLabel = findViewById(R.id.locationLabel);
		preciseLocationLabel = findViewById(R.id.preciseLocationLabel);
		ticketCheckLabel = findViewById(R.id.ticketCheckLabel);
		nearbyDevicesLabel = findViewById(R.id.nearbyDevicesLabel);
		nearbyDevicesReasonLabel = findViewById(R.id.nearbyDevicesReasonLabel);
		phoneLabel = findViewById(R.id.phoneLabel);
		identityLabel = findViewById(R.id.identityLabel);		
		notificationLabel = findViewById(R.id.notificationLabel);
		recommendedLabel = findViewById(R.id.recommendedLabel);
		entryNoticeLabel = findViewById(R.id.entryNoticeLabel);
		adNoticeLabel = findViewById(R.id.adNoticeLabel);
		settingsNoticeLabel = findViewById(R.id.settingsNoticeLabel);
		optionalAccessLabel = findViewById(R.id.optionalAccessLabel);

		
		confirmButton = findViewById(R.id.confirmButton);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The Intent is empty, so the caller learns only that the notice was confirmed and
				// receives no extras.
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		
		// This comes last because setupTexts dereferences every field assigned above.
		setupTexts();
	}
	
	
	
	
}
