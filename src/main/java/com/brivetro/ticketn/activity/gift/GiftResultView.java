/*
 * Confirmation page shown in a ViewFlipper after a gift is sent. It inflates its layout, fills
 * every label with localized text and a font code, and offers two ways out. The back button drops
 * this page from the flipper. The history button pushes a HistoryPage on top and starts its
 * delayed load.
 */
package com.brivetro.ticketn.activity.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.mypage.HistoryPage;

public class GiftResultView extends TicketView {

    private TextView titleView;
    private TextView sentMessageView;
    private TextView smsNoticeView;
    private TextView noticeView;
    private TextView cancelNoticeView;

    private TextView historyButton;

    public GiftResultView(Context context, final ViewFlipper flipper) {
        super(context);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_gift_result, null);

        this.addView(root);

        View back = this.findViewById(R.id.backButton);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(GiftResultView.this.getContext(), R.anim.slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(GiftResultView.this.getContext(), R.anim.slide_in_right));
                flipper.showPrevious();
                // Assumes this page is the flipper's last child, so removing that child removes
                // this page after showPrevious has moved back.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        titleView = (TextView) this.findViewById(R.id.titleText);
        sentMessageView = (TextView) this.findViewById(R.id.sentMessage);
        smsNoticeView = (TextView) this.findViewById(R.id.smsNoticeText);
        noticeView = (TextView) this.findViewById(R.id.noticeText);
        cancelNoticeView = (TextView) this.findViewById(R.id.cancelNoticeText);
        historyButton = (TextView) this.findViewById(R.id.historyButton);
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new page is added as the flipper's last child before showNext, so showNext
                // lands on it. loadPageDelayed is called only after the switch has started.
                HistoryPage historyPage = new HistoryPage(GiftResultView.this.getContext(), flipper);
                flipper.addView(historyPage);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(GiftResultView.this.getContext(), R.anim.slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(GiftResultView.this.getContext(), R.anim.slide_in_right));
                flipper.showNext();
                historyPage.loadPageDelayed();
            }
        });
        this.bindTexts();
    }


    /**
     * Each label takes its localized text through getLocalizedText, with the shown fallback.
     * cancelNoticeView alone gets font code "B"; the rest get "R".
     */
    private void bindTexts() {
        titleView.setText(this.getLocalizedText("103004018", "보내기 완료"));
        sentMessageView.setText(this.getLocalizedText("103004019", "티켓을 전달했습니다."));
        smsNoticeView.setText(this.getLocalizedText("103004020", "받는 분이 앱에서 푸쉬알림을 허용한 경우,\n푸쉬알림으로 해당 내용이 제공됩니다."));
        noticeView.setText(this.getLocalizedText("103004021", "받는 분이 앱 이용자가 아니거나 푸쉬알림을\n허용하지 않은 경우, SMS로 전송됩니다."));
        cancelNoticeView.setText(this.getLocalizedText("103004022", "전달내역은 이용내역 페이지에서도 확인가능하며,\n전달을 취소하거나 다시 전송할 수 있습니다."));
        historyButton.setText(this.getLocalizedText("103004023", "이용내역 확인하기"));
        this.applyTextFont(titleView, "R");
        this.applyTextFont(sentMessageView, "R");
        this.applyTextFont(smsNoticeView, "R");
        this.applyTextFont(noticeView, "R");
        this.applyTextFont(cancelNoticeView, "B");
        this.applyTextFont(historyButton, "R");
    }
}
