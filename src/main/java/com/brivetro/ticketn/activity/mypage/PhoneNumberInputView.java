/*
 * Collects a phone number on a flipper page and, once the server accepts it, reloads the member's
 * own profile into the session and returns to the previous page. A text watcher keeps the confirm
 * button visible only while the field has text. Confirm sends the number with accountName, and a
 * reply with code 0 starts finishFlow. The loading indicator shown on confirm is hidden in
 * finishFlow or on a request error.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.SessionManager;

import member.UserInfo;
import response.SingleResponse;
import retrofit2.Response;

public class PhoneNumberInputView extends TicketView {

    /**
     * Kept so finishFlow, which runs in a later callback, can leave this page.
     */
    private ViewFlipper flipper;
    private EditText phoneInput;
    private TextView hintText;
    private TextView confirmButton;

    public PhoneNumberInputView(Context context, ViewFlipper flipper) {
        super(context);
        this.flipper = flipper;
        addView((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_phone_number_input, null));

        findViewById(R.id.header_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
                flipper.showPrevious();
                // Removes this view, which is expected to be the last child, after moving back to
                // the page below.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        phoneInput = (EditText) findViewById(R.id.phone_input);
        hintText = (TextView) findViewById(R.id.empty_input_hint);
        confirmButton = (TextView) findViewById(R.id.confirm_button);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input hides the confirm button and shows the hint, so a blank number
                // cannot be sent.
                if(!phoneInput.getText().toString().isEmpty()) {
                    hintText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
                else {
                    hintText.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Sent exactly as typed; no trimming or format check happens here.
                String mobile = phoneInput.getText().toString();

                ApiClient.getDefault().accountName(mobile, new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        SingleResponse body = (SingleResponse)response;

                        // The base handler's onSuccess runs first; only code 0 moves on to
                        // reloading the profile.
                        if(body.getCode() == 0)
                            finishFlow();
                    }

                    @Override
                    public void onError(int errorCode, String errorBody, Response response) {
                        super.onError(errorCode, errorBody, response);
                        hideLoading();
                    }
                });
            }
        });
    }

    private void finishFlow()
    {
        // Fetches the member's own data so the session holds the updated record before the page
        // closes.
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                UserInfo data = (UserInfo)response;
                SessionManager loginSession = new SessionManager();
                // The session is updated before the page is popped and the refresh below runs.
                loginSession.saveLoginResult(data);

                // 현재 페이지 닫기
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);

                hideLoading();

                // Exact class comparison: only a MyPageView2 itself, not a subclass, is refreshed
                // once it is back on top.
                if(flipper.getCurrentView().getClass() == MyPageView2.class)
                {
                    MyPageView2 myPageView = (MyPageView2)flipper.getCurrentView();
                    myPageView.refreshAll();
                }
            }

            @Override
            public void onError(int errorCode, String errorBody, Response response) {
                super.onError(errorCode, errorBody, response);
                // The page stays open on error; only the loading indicator goes away.
                hideLoading();
            }
        });
    }
}
