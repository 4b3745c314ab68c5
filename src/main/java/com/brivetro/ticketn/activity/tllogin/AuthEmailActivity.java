/*
 * Runs email verification in two stages: the user enters an address and requests a code, then
 * types the code and verifies it, which opens ChangePasswordActivity with the address and the auth
 * id. The id returned by the send request is kept in authId and paired with the typed code when
 * verifying. Each successful send starts a countdown; when it runs out a bottom sheet appears, and
 * dismissing it reveals the resend button, which replays the send. A RESULT_OK from the password
 * screen under request code 0 also finishes this screen, and onStop stops the shared countdown.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.result.IntResult;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.tlsettting.ChangePasswordActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.StringUtil;
import com.brivetro.ticketn.util.TimerUtil;

import java.util.Timer;

import retrofit2.Response;

public class AuthEmailActivity extends BaseActivity {
    /**
     * Holds the id from the last successful requestEmailAuthCode. It stays 0 until a send succeeds
     * and is overwritten by each resend.
     */
    private int authId;
    private Context context;
    private ImageView backButton;
    private RelativeLayout emailSectionLayout;
    private EditText emailInput;
    private TextView emailErrorText;
    private TextView sendCodeButton;
    private RelativeLayout codeSectionLayout;
    private EditText codeInput;
    private TextView emailAddressText;
    private RelativeLayout resultLayout;
    private TextView timerText;
    private TextView resendButton;
    private TextView codeErrorText;
    private TextView verifyButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in verifyCode. Only RESULT_OK
        // closes this screen, so backing out of the password screen leaves the user here to try
        // again.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tl_activity_authemail);

        context = this;
        backButton = findViewById(R.id.ivAuthBack);
        emailSectionLayout = findViewById(R.id.rlMail);
        emailInput = findViewById(R.id.etMail);
        emailErrorText = findViewById(R.id.tvNoticeMail);
        sendCodeButton = findViewById(R.id.tvCode);
        codeSectionLayout = findViewById(R.id.rlMailCertification);
        codeInput = findViewById(R.id.etCode);
        emailAddressText = findViewById(R.id.tvResultMail);
        resultLayout = findViewById(R.id.rlResult);
        timerText = findViewById(R.id.tvTimer);
        resendButton = findViewById(R.id.tvReSend);
        codeErrorText = findViewById(R.id.tvNoticeCode);
        verifyButton = findViewById(R.id.tvConfirm);

        // This must run after every view above has been looked up, because each listener reads
        // those fields.
        bindListeners();
    }

    /**
     * Wires the staged flow: address validation gates the send button, send reveals the code
     * section, verify calls verifyCode, and resend replays send.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 입력 창 이메일 검증
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown only while StringUtil.isEmail accepts the current text.
                // A partial address such as "a@" hides the button and shows the error text.
                String mailAddress = emailInput.getText().toString();
                if (StringUtil.isEmail(mailAddress)) {
                    emailErrorText.setVisibility(View.GONE);
                    sendCodeButton.setVisibility(View.VISIBLE);
                } else {
                    emailErrorText.setVisibility(View.VISIBLE);
                    sendCodeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 이메일 인증코드 전송: 이메일 인증번호를 전달
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailAddress = emailInput.getText().toString();
                showLoading();

                // Loading is dismissed in both callbacks, so a failed request does not leave the
                // spinner showing.
                ApiClient.getDefault().requestEmailAuthCode(emailAddress, 2, new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        IntResult response = (IntResult) object;
                        // Stores the server id so verifyCode can pair the typed code with this
                        // specific request.
                        authId = response.getReturnInteger();
                        // Swaps the address section for the code section and echoes the address
                        // the code went to.
                        emailSectionLayout.setVisibility(View.GONE);
                        codeSectionLayout.setVisibility(View.VISIBLE);
                        emailAddressText.setText(emailInput.getText().toString());
                        resultLayout.setVisibility(View.VISIBLE);
                        startCountdown();
                        // Resend stays hidden until the expiry sheet for this countdown is
                        // dismissed.
                        resendButton.setVisibility(View.INVISIBLE);
                        dismissLoading();
                    }

                    @Override
                    public void onError(int code, String message, Response response) {
                        super.onError(code, message, response);
                        dismissLoading();
                    }
                });
            }
        });

        // 인증번호 입력 창
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = codeInput.getText().toString();
                // Either branch hides the error and shows the verify button, so the button remains
                // available even while the field is empty.
                if (!code.isEmpty()) {
                    codeErrorText.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.VISIBLE);
                } else {
                    codeErrorText.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //이메일 인증코드 검증
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();


            }
        });

        // Resend requests a new code for the same address. The send-code callback updates
        // authId, restarts the countdown and hides this button.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeButton.performClick();
            }
        });
    }

    /**
     * Sends the stored authId, the address and the typed code. On success it opens
     * ChangePasswordActivity for request code 0, passing the address under "emailAddress" and the
     * id under "idEmailAuth". The address is re-read from emailInput, which is hidden after a send
     * but still holds the text that was sent. It is final because the callback captures it.
     */
    private void verifyCode() {
        final String email = emailInput.getText().toString();
        String authCode = codeInput.getText().toString();
        showLoading();

        ApiClient.getDefault().verifyEmailAuthCode(authId, email, authCode, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                Intent intent = new Intent(AuthEmailActivity.this, ChangePasswordActivity.class);
                intent.putExtra("emailAddress", email);
                intent.putExtra("idEmailAuth", authId);
                startActivityForResult(intent, 0);
                new MessageHelper().logDebug(context, "이메일로 인증코드가 전송되었습니다.");
                dismissLoading();
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                dismissLoading();
            }
        });
    }

    private void startCountdown() {
        // Starts the shared TimerUtil countdown with 180 and 1.0f. Each tick receives the Timer,
        // the seconds remaining and whether the countdown has finished.
        TimerUtil.startCountdown(
                180,
                1.0f,
                new TimerUtil.TickListener() {
                    @Override
                    public void onTick(Timer timer, int secondsRemaining, boolean isFinished) {
                        // Ticks come from the java.util.Timer thread, so the views are updated
                        // inside runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timerText.setText(TimerUtil.formatMinutesSeconds(secondsRemaining));
                                // Only the final tick shows the sheet; earlier ticks only refresh
                                // the remaining-time text.
                                if (isFinished) {
                                    // 카운트다운 시간이 종료되었습니다.
                                    BottomSheetDialogs.showMessageSheetOnDismiss(
                                            context,
                                            context.getString(R.string.title_login_notice),
                                            getString(R.string.notice_login_time_over_0),
                                            getString(R.string.notice_login_time_over_1),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // 확인 버튼을 눌렀을 때 "재전송" 버튼을 보여준다.
                                                    resendButton.setVisibility(View.VISIBLE);
                                                }
                                            }
                                    );
                                }
                            }
                        });
                    }
                }
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticks from posting UI work while the screen is not visible. Returning to the
        // screen does not restart the countdown; only another send does.
        TimerUtil.stopCountdown();
    }
}
