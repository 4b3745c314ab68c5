/*
 * Lets the user enter a mobile number and request an authentication code for it, inside a
 * ViewFlipper of pages. Every edit is checked with StringUtil.isMobileNumber, which either shows
 * the warning text or the submit button, and the text is kept in inputText. Submitting shows the
 * loading overlay and sends inputText. A successful reply pushes a VerificationCodeView with the
 * returned authId and slides forward. setAuthOptions only affects that next page if it is called
 * before the reply arrives.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import auth.AuthNumberResponse;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;

import retrofit2.Response;

public class CodeEntryPage extends TicketView {

    /**
     * Passed unchanged to VerificationCodeView; stays 2 and false below unless setAuthOptions
     * overrides them.
     */
    int authType=2;
    boolean isRecertify=false;

    EditText inputField;
    TextView warningView;
    TextView submitButton;
    /**
     * Last text seen by the watcher; the submit button is only visible while this passes
     * isMobileNumber.
     */
    String inputText;
    private ViewFlipper flipper;
    public CodeEntryPage(Context context, ViewFlipper flipper) {
        super(context);
        this.flipper = flipper;

        ViewGroup v = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.profile_tel, null);

        addView(v);

        // Slides back, then removes the flipper's last child, the page most recently appended with
        // addView, so a later visit builds a new instance.
        findViewById(R.id.confirm_header_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_right));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount()-1);
            }
        });

        warningView = (TextView)findViewById(R.id.tc_profile_alert);
        submitButton = (TextView)findViewById(R.id.tc_profile_authreq);
        inputField = (EditText)findViewById(R.id.tc_register_tel);

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();
                submitCode();
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputText = inputField.getText().toString();
                // Both views are set in each branch, so the warning and the submit button are
                // never visible together.
                if(StringUtil.isMobileNumber(inputText)) {
                    warningView.setVisibility(View.INVISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                } else{
                    warningView.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitCode() {

        // The loading overlay shown by the click stays up until one of these callbacks hides it.
        ApiClient.getDefault().requestMobileAuthCode(inputText, 3, new ResponseErrorHandler(getContext()){

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                AuthNumberResponse response = (AuthNumberResponse) data;
                // The phone passed on is read again from the field, not from inputText.
                String phone = inputField.getText().toString();
                int authId = response.getAuthId();

                // Carries the server's authId plus the options from setAuthOptions to the
                // code-verification page.
                VerificationCodeView view = new VerificationCodeView(CodeEntryPage.this.getContext(), flipper, authId, phone, authType, isRecertify);
                flipper.addView(view);

                flipper.setInAnimation(AnimationUtils.loadAnimation(CodeEntryPage.this.getContext(), R.anim.slide_in_from_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(CodeEntryPage.this.getContext(), R.anim.slide_out_to_left));
                // Showing the next child works because the new view was just appended after this
                // page.
                flipper.showNext();

                hideLoading();
            }

            @Override
            public void onError(int code, String msg, Response r) {
                super.onError(code, msg, r);
                hideLoading();
            }
        });
    }

    /**
     * Call before a successful submit; the values are read only when the reply builds the next
     * page.
     */
    public void setAuthOptions(int authType, boolean isRecertify) {
        this.authType = authType;
        this.isRecertify = isRecertify;
    }
}
