/*
 * Shows a customer-centre page inside a ViewFlipper with up to two board entries fetched from the
 * server. The constructor inflates the layout and wires a back button that returns to the previous
 * flipper page and drops this one. It also caches the text views and blanks them. A caller then
 * invokes refreshAfterDelay, which shows the loading indicator and 500 ms later runs
 * requestCustomerInfo. That callback fills the main block from the first list entry and the
 * secondary block from the second, and hides the loading indicator whether the request succeeds or
 * fails.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.List;

import board.ReservationInfo;

// 고객 센터 페이지
public class CustomerCenterView extends TicketView {

	/**
	 * Card for the first entry; its background changes with that entry's status.
	 */
	private LinearLayout infoContainer;
	private TextView statusText;
	private TextView titleText;
	private TextView dateText;
	private TextView detailText;
	/**
	 * Block for the second entry; hidden unless a response holds at least two entries.
	 */
	private LinearLayout secondaryContainer;
	private TextView secondaryDetail;
	private TextView secondaryTitle;

	public CustomerCenterView(Context context, final ViewFlipper flipper) {
		super(context);

		// 레이아웃 적용
		RelativeLayout on_view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_my_qna, null);

		this.addView(on_view);

		// 뒤로가기 버튼
		findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
				flipper.showPrevious();
				// Removing after showPrevious drops the last child once it is off screen, which is
				// this page when it was the last one added.
				flipper.removeViewAt(flipper.getChildCount() - 1);
			}
		});

		// 기타 UI 요소 참조
		infoContainer = (LinearLayout) findViewById(R.id.qna_info);
		statusText = (TextView) findViewById(R.id.status_text);
		titleText = (TextView) findViewById(R.id.event_title_text);
		dateText = (TextView) findViewById(R.id.qna_date_text);
		detailText = (TextView) findViewById(R.id.qna_detail_text);
		secondaryContainer = (LinearLayout) findViewById(R.id.secondary_qna_info);
		secondaryDetail = (TextView) findViewById(R.id.secondary_qna_detail_text);
		secondaryTitle = (TextView) findViewById(R.id.secondary_event_title_text);

		// Cleared so nothing shows until requestCustomerInfo fills the fields; statusText keeps
		// its layout value until then.
		titleText.setText("");
		dateText.setText("");
		detailText.setText("");
		secondaryContainer.setVisibility(View.GONE);

		// 기타 텍스트 Message Id 적용
		TextView customerText = (TextView) findViewById(R.id.customer_text);
		customerText.setText(getLocalizedText("106001001", "고객센터"));

		applyTextFont(customerText,  "R");
		applyTextFont(statusText,    "B");
		applyTextFont(titleText,     "R");
		applyTextFont(dateText,      "R");
		applyTextFont(detailText,    "R");
		applyTextFont(secondaryDetail, "R");
		applyTextFont(secondaryTitle,  "R");
	}

	private void requestCustomerInfo(String qnaId){
		ApiClient.getDefault().getQnaByBoard(qnaId, new ResponseErrorHandler(getContext()){

			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);

				@SuppressWarnings("unchecked")
				List<ReservationInfo> infos = (List<ReservationInfo>) object;

				// A null or empty list leaves the previous values in place, but the loading
				// indicator is still hidden below.
				if( infos != null && infos.size() > 0 ){
					// Only the first entry drives the status styling and the main fields; for
					// example a status of 2 takes the highlighted branch, while 3 or 4 take the
					// plain branch with white status text.
					ReservationInfo main_info = infos.get(0);

					// 이용상태에 따른 스타일 변환
					if( main_info.getStatus() != 3 && main_info.getStatus() != 4 ){
						infoContainer.setBackgroundResource(R.drawable.qna_info_detail_selected_background);
						statusText.setTextColor(Color.parseColor("#3D65DD"));
					}
					else {
						infoContainer.setBackgroundResource(R.drawable.qna_info_detail_background);
						statusText.setTextColor(Color.parseColor("#FFFFFF"));
					}

					statusText.setText(main_info.getStatusText());
					titleText.setText(main_info.getTitle());
					dateText.setText(main_info.getDate());
					detailText.setText(main_info.getContent());

					// 두번째 정보가 있는 경우
					if( infos.size() > 1 ){
						// Made visible again on each response with two or more entries, because
						// the constructor or an earlier one-entry response may have hidden it.
						secondaryContainer.setVisibility(View.VISIBLE);
						ReservationInfo second_info = infos.get(1);

						secondaryDetail.setText(second_info.getContent());
						secondaryTitle.setText(second_info.getTitle());
					}
					else {
						secondaryContainer.setVisibility(View.GONE);
					}
				}
				// Reached for every successful response, including an empty one, so the indicator
				// started by refreshAfterDelay ends on this path.
				hideLoading();
			}

			@Override
			public void onError(int code, String error_message, retrofit2.Response response) {
				super.onError(code, error_message, response);
				// The error path also hides the indicator so the page does not stay in a loading
				// state.
				hideLoading();
			}
		});
	}

	/**
	 * Public entry point for loading data: the indicator shows at once and the request is sent 500
	 * ms later.
	 */
	public void refreshAfterDelay(final String qnaId){
		showLoading();

		// A Handler built without a Looper argument posts to the calling thread's Looper, so the
		// request starts on the thread that called refreshAfterDelay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestCustomerInfo(qnaId);
			}
		}, 500);
	}
}
