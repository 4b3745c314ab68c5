/*
 * A flipper page that guards a report with a two-digit number check. The two shown digits are
 * chosen at random in the constructor. Next checks the typed answer against them and only then
 * sends the report of the given type through ApiClient. A successful result shows a message whose
 * dismissal switches the main activity to tab 3; any other result code shows the server's message.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import response.SingleResponse;
import retrofit2.Response;

public class ReportCaptchaView extends TicketView {
    private EditText answerInput;
    private String expectedAnswer = "";
    private int reportType = 0;

    public ReportCaptchaView(Context context, ViewFlipper flipper, String title, int type) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.account_report_protect, null);
        addView((RelativeLayout)view);
        reportType = type;
        TextView reportTitle = (TextView)findViewById(R.id.title);
        reportTitle.setText(title);

        findViewById(R.id.back_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back slides this page out to the right and removes the top child, which is this
                // page.
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_slide_from_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_to_right));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        TextView number1 = (TextView) findViewById(R.id.number1);
        TextView number2 = (TextView) findViewById(R.id.number2);
        answerInput = (EditText) findViewById(R.id.my_answer);

        findViewById(R.id.next).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String answer = answerInput.getText().toString();
                // The empty check runs first, so an empty field shows the input prompt rather than
                // the wrong-number message.
                if (answer.length() == 0) {
                    BottomSheetDialogs.showMessageSheet(getContext(), "", "숫자를 입력해주세요", getLocalizedText("100001001", "확인"));
                } else if (!answer.equals(expectedAnswer)) {
                    BottomSheetDialogs.showMessageSheet(getContext(), "", "확인 숫자가 틀렸습니다", getLocalizedText("100001001", "확인"));
                } else {
                    submitReport();
                }
            }
        });

        // Math.random() is in [0, 1), so each digit is 0 to 9.
        int rand = (int)(Math.random() * 10);
        number1.setText(String.valueOf(rand));

        int rand2 = (int)(Math.random() * 10);
        number2.setText(String.valueOf(rand2));

        // The two digits are joined, not added: 4 and 7 give "47", and 0 and 5 give "05".
        expectedAnswer = String.format("%d%d", new Object[] { Integer.valueOf(rand), Integer.valueOf(rand2) });
    }

    /**
     * The context must be a NewMainActivity; any exception here, including a failed cast, is
     * swallowed, so the dismissal then does nothing.
     */
    private void returnToMain() {
        try {
            ((NewMainActivity)getContext()).switchTab(3);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    private void submitReport() {
        showLoading();
        ApiClient.getDefault().sendReport(reportType, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object value) {
                super.onSuccess(value);
                hideLoading();
                SingleResponse result = (SingleResponse) value;

                // Result code 0 counts as success; any other code shows the message from the
                // response and stays on this page.
                if(result.getCode() == 0) {
                    BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), "", "신고가 완료되었습니다.", getLocalizedText("100001001", "확인"), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            returnToMain();
                        }
                    });
                } else {
                    BottomSheetDialogs.showMessageSheet(getContext(), "", result.getMessage(), getLocalizedText("100001001", "확인"));
                }
            }
            @Override
            public void onError(int code, String errCode, Response response) {
                super.onError(code, errCode, response);
                hideLoading();
            }
        });
    }
}
