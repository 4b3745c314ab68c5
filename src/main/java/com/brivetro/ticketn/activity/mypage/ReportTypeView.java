/*
 * A flipper page that shows up to three report reasons for a report type and leads on to the
 * number check. The constructor inflates the layout and wires back and next. reload shows loading
 * and fetches the reason labels after a short delay. Next pushes a ReportCaptchaView with the same
 * title and type and slides to it.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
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

import report.ReportType;
import retrofit2.Response;

import java.util.List;

public class ReportTypeView extends TicketView {
    private LinearLayout firstItemLayout;
    private TextView firstItemText;
    private LinearLayout secondItemLayout;
    private TextView secondItemText;
    private LinearLayout thirdItemLayout;
    private TextView thirdItemText;
    private String title = "";
    private int reportType = 0;

    public ReportTypeView(Context context, ViewFlipper flipper, String title, int type) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.account_report_social, null);
        addView((RelativeLayout)view);

        this.title = title;
        reportType = type;

        TextView reportTitle = (TextView)findViewById(R.id.title);
        reportTitle.setText(title);

        // Back slides this page out to the right and removes the top child, which is this page.
        findViewById(R.id.back_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_slide_from_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_to_right));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        firstItemLayout = (LinearLayout) findViewById(R.id.first_item_layout);
        firstItemText = (TextView) findViewById(R.id.first_item_text);

        secondItemLayout = (LinearLayout) findViewById(R.id.second_item_layout);
        secondItemText = (TextView) findViewById(R.id.second_item_text);

        thirdItemLayout = (LinearLayout) findViewById(R.id.third_item_layout);
        thirdItemText = (TextView) findViewById(R.id.third_item_text);

        findViewById(R.id.next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captcha page gets the same flipper, so its own back button can pop it off
                // the stack again.
                ReportCaptchaView captcha = new ReportCaptchaView(getContext(), flipper, title, reportType);
                flipper.addView(captcha);
                // The new page is added first, so showNext moves to it with a slide in from the
                // right.
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_slide_from_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_to_left));
                flipper.showNext();
            }
        });
    }

    /**
     * The three label rows are filled in order from the response. Entries beyond the third are
     * ignored, and rows with no entry keep their layout visibility.
     */
    private void getReportTypeInfo() {
        ApiClient.getDefault().getReportInfo(reportType, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object value) {
                super.onSuccess(value);

                List<ReportType> reportTypes = (List)value;

                // Each size check guards one index; a list of 2 fills and shows the first two rows
                // only.
                if(reportTypes.size() > 0) {
                    firstItemText.setText(reportTypes.get(0).getLabel());
                    firstItemLayout.setVisibility(VISIBLE);
                }
                if(reportTypes.size() > 1) {
                    secondItemText.setText(reportTypes.get(1).getLabel());
                    secondItemLayout.setVisibility(VISIBLE);
                }
                if(reportTypes.size() > 2) {
                    thirdItemText.setText(reportTypes.get(2).getLabel());
                    thirdItemLayout.setVisibility(VISIBLE);
                }

                // Loading is hidden only after the labels are set; the error path hides it as
                // well.
                hideLoading();
            }

            @Override
            public void onError(int code, String errCode, Response response) {
                super.onError(code, errCode, response);
                hideLoading();
                return;
            }
        });
    }

    /**
     * Shows loading and then fetches after 500 ms on a Handler bound to the calling thread's
     * looper, so it must be called from a thread with a Looper, such as the main thread.
     */
    public void reload() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getReportTypeInfo();
            }
        }, 500);
    }
}
