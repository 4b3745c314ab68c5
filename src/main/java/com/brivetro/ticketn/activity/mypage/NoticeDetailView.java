/*
 * Shows one notice's title, date and content on a screen pushed onto a ViewFlipper. showNotice
 * shows the loading indicator and calls loadNoticeDetail 500 ms later, and the response fills the
 * three text views. The back button and the failure dialog both pop the screen the same way: flip
 * to the previous child, then remove the last child.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.ValidationRequester;

import board.ReservationInfo;
import retrofit2.Response;

public class NoticeDetailView extends TicketView {

    private ViewFlipper flipper;
    private TextView titleText;
    private TextView dateText;
    private TextView contentText;

    public NoticeDetailView(Context context, ViewFlipper viewFlipper) {
        super(context);
        flipper = viewFlipper;
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_notice_detail, null);
        addView(layout);

        findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous page is shown first and only then is the last child removed. This
                // pop assumes this view is the flipper's last child.
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_out_left));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });
        TextView headerTitle = (TextView) findViewById(R.id.titleText);
        this.titleText = (TextView) findViewById(R.id.notice_title);
        this.dateText = (TextView) findViewById(R.id.notice_date);
        this.contentText = (TextView) findViewById(R.id.notice_content);

        headerTitle.setText(getLocalizedText("105008005", "공지사항"));

        applyTextFont(headerTitle, "R");
        applyTextFont(this.titleText, "B");
        applyTextFont(this.dateText, "R");
        applyTextFont(this.contentText, "R");
    }

    /**
     * Does not show the loading indicator itself; the hideLoading calls in both callbacks pair
     * with showLoading in showNotice. A null or wrongly typed result throws inside the try block.
     * The catch then reports the result text and the exception message through
     * ValidationRequester, and shows a dialog whose dismiss pops this screen.
     */
    public void loadNoticeDetail(String noticeNo) {
        ApiClient.getDefault().getNoticesBoard(noticeNo, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                hideLoading();

                try {
                    final ReservationInfo resultData = (ReservationInfo) result;
                    titleText.setText(resultData.getTitle());
                    dateText.setText(resultData.getDate());
                    contentText.setText(resultData.getContent());
                } catch (Exception e) {
                    String error = "";
                    if (result != null) { error = result.toString(); }
                    error += " Exception message : " + e.getMessage();
                    ValidationRequester requester = new ValidationRequester(getContext());
                    requester.validate("공지사항 상세조회오류", "", "", error);
                    BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), null, "공지사항 조회에 실패하였습니다.", getLocalizedText("100001001", "확인"), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_in_left));
                            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_out_left));
                            flipper.showPrevious();
                            flipper.removeViewAt(flipper.getChildCount() - 1);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorName, Response errorResponse) {
                super.onError(errorCode, errorName, errorResponse);
                hideLoading();
            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so this must be called from a
     * thread that has one, such as the UI thread. The spinner stays up during the 500 ms delay
     * before the request starts.
     */
    public void showNotice(final String noticeNo) {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNoticeDetail(noticeNo);
            }
        }, 500);
    }
}
