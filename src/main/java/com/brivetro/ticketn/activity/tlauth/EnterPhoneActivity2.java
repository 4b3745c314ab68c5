/*
 * Collects a phone number for mobile verification and shows the next button only while
 * StringUtil.isMobileNumber accepts the text. Next requests an auth code for that number. On
 * success it starts the code-entry screen for a result with request code 0, passing the returned
 * auth id, the number, and the incoming auth type and re-certify flag. When that screen returns
 * RESULT_OK, this screen passes RESULT_OK to its own caller and finishes.
 */
package com.brivetro.ticketn.activity.tlauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.StringUtil;

import auth.AuthNumberResponse;

import retrofit2.Response;

public class EnterPhoneActivity2 extends BaseActivity {

    Context context;
    EditText phoneInput;
    TextView nextButton;
    TextView errorHint;
    String phoneNumber;
    /**
     * Zero, the default when the extra is missing, makes onCreate finish the screen.
     */
    int authType;
    boolean isRecertify;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_enter2);
        context = this;

        this.errorHint = findViewById(R.id.error_label);
        this.nextButton = findViewById(R.id.next_btn);

        this.phoneInput = findViewById(R.id.number_input);
        authType = getIntent().getIntExtra("mobileAuthType", 0);
        isRecertify = getIntent().getBooleanExtra("isRecertify",false);

        if ( authType == 0) {
            MessageHelper messageHelper = new MessageHelper();
            messageHelper.logDebug(context,"유효하지 않은 인증");
            finish();
        }

        bindListeners();
    }

    @Override
    public void onBackPressed() {
        // While re-certifying, back presses are ignored. super is never called, so the default
        // back handling does not run in either case.
        if (!isRecertify) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the request code used for the code-entry screen. A cancelled or other result keeps
        // this screen open so a number can be entered again.
        if (requestCode == 0){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void requestPhoneAuth() {
        ApiClient.getDefault()
                .requestMobileAuthCode(phoneNumber,3, new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);

                        AuthNumberResponse response = (AuthNumberResponse) data;
                        // The server got the phoneNumber field saved on the last text change,
                        // while the number forwarded here is read fresh from the input; both come
                        // from the same field.
                        String phoneNumberData = phoneInput.getText().toString();
                        int idMobileAuth = response.getAuthId();
                        Intent intent = new Intent(EnterPhoneActivity2.this, AuthCodePhoneActivity2.class);
                        intent.putExtra("phoneNumber", phoneNumberData);
                        intent.putExtra("idMobileAuth", idMobileAuth);
                        intent.putExtra("mobileAuthType",authType);
                        intent.putExtra("isRecertify",isRecertify);
                        startActivityForResult(intent, 0);

                        dismissLoading();
                    }

                    @Override
                    public void onError(int code, String message, Response raw) {
                        super.onError(code, message, raw);
                        dismissLoading();
                    }
                });
    }

    void bindListeners() {
        nextButton.setOnClickListener(v -> {
            showLoading();
            requestPhoneAuth();
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved on every change so requestPhoneAuth sends the latest text. The next button
                // is visible only while that text passes the mobile-number check.
                phoneNumber = phoneInput.getText().toString();
                if (StringUtil.isMobileNumber(phoneNumber)) {
                    errorHint.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    errorHint.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


}
