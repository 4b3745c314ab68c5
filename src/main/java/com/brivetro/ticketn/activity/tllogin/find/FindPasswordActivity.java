/*
 * Runs the email-code step of a password reset in two phases on one screen. First the email must
 * pass StringUtil.isEmail to enable the request. A successful requestEmailAuthCode stores the
 * returned id in idEMailAuth, locks the field, reveals the code input and confirm button, and
 * starts a 180-second countdown through TimerUtil. verifyAuthCode then checks the typed code
 * against that id; on success it stops the timer, hands the email and id to
 * FindPasswordChangeActivity and closes. Resends, timeouts and two verification errors all loop
 * back to requestAuthCode, and onDestroy stops the shared countdown.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.result.IntResult;
import response.SingleResponse;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;
import com.brivetro.ticketn.util.TimerUtil;

import java.util.Timer;

import retrofit2.Response;

/**
 * Entry of the password reset. A code is sent to the account's email (auth type 2) and verified;
 * the email and its auth id then go to FindPasswordChangeActivity, which sets the new password.
 * An "email" extra (from FindIdResultActivity) fills the field.
 */
public class FindPasswordActivity extends BaseActivity {

    private TextView titleText;
    private TextView descriptionText;
    private TextView emailLabel;
    private EditText emailInput;
    private TextView emailErrorText;
    /**
     * Hidden until a code has been sent.
     */
    private LinearLayout authCodeContainer;
    private TextView authCodeLabel;
    private EditText authCodeInput;
    private TextView timerText;
    private TextView resendButton;
    private TextView requestButton;
    /**
     * requestAuthCode swaps the request button for this one once a code is out.
     */
    private TextView confirmButton;

    /**
     * Replaced by every successful request, so verification always uses the latest code.
     */
    private int idEMailAuth = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        bindCloseButton();

        titleText = findViewById(R.id.titleText);
        descriptionText = findViewById(R.id.descriptionText);
        emailLabel = findViewById(R.id.emailLabel);
        emailInput = findViewById(R.id.emailInput);
        emailErrorText = findViewById(R.id.emailErrorText);
        authCodeContainer = findViewById(R.id.authCodeContainer);
        authCodeLabel = findViewById(R.id.authCodeLabel);
        authCodeInput = findViewById(R.id.authCodeInput);
        timerText = findViewById(R.id.timerText);
        resendButton = findViewById(R.id.resendButton);
        requestButton = findViewById(R.id.requestButton);
        confirmButton = findViewById(R.id.confirmButton);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit revalidates, so the request button and the error text follow the
                // current text.
                updateEmailState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank code enables confirm; no length or digit check is made here.
                setButtonEnabled(confirmButton, authCodeInput.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuthCode();
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the other code screens, a resend waits until 30 seconds or less remain.
                if (TimerUtil.getRemainingSeconds() <= 30) {
                    requestAuthCode();
                } else {
                    // With more than 30 seconds left, such as 160 at 2:40, only this message shows
                    // and nothing is sent.
                    BottomSheetDialogs.showMessageSheet(FindPasswordActivity.this,
                            getLocalizedText("104006049", "인증 시간"),
                            getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                            getLocalizedText("100001001", "확인"));
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAuthCode();
            }
        });

        // The code part starts hidden, with confirm disabled, until requestAuthCode succeeds.
        authCodeContainer.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        setButtonEnabled(confirmButton, false);

        String email = getIntent().getStringExtra("email");
        // A missing extra leaves the field empty; updateEmailState is also called directly, so the
        // button and error match the starting text either way.
        emailInput.setText(email != null ? email : "");
        updateEmailState();
        bindTexts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TimerUtil is used through static calls, so its countdown keeps running after this screen
        // closes unless it is stopped here.
        TimerUtil.stopCountdown();
    }

    private void updateEmailState() {
        String email = emailInput.getText().toString().trim();
        boolean valid = StringUtil.isEmail(email);
        // The error shows only for non-empty invalid text, so an empty field shows no error but
        // still disables the request button.
        emailErrorText.setVisibility(email.length() > 0 && !valid ? View.VISIBLE : View.GONE);
        setButtonEnabled(requestButton, valid);
    }

    private void setButtonEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        // Enabled buttons get white text on the blue background, disabled ones grey text on the
        // grey background.
        button.setTextColor(Color.parseColor(enabled ? "#FFFFFF" : "#AAAAAA"));
        button.setBackgroundResource(enabled ? R.drawable.bg_blue_radius100 : R.drawable.bg_gray_radius100);
    }

    private void requestAuthCode() {
        showLoading();
        // This is also the resend path, reached from the resend button, the timeout sheet and the
        // verification error sheet; each success replaces idEMailAuth.
        ApiClient.getDefault().requestEmailAuthCode(emailInput.getText().toString().trim(), 2, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();
                // The latest returned id replaces the previous one, and verifyAuthCode sends that
                // id.
                idEMailAuth = ((IntResult) data).getReturnInteger();
                // The address is fixed from here on; the code part takes over the screen.
                emailInput.setEnabled(false);
                authCodeContainer.setVisibility(View.VISIBLE);
                requestButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                // Each successful send clears the code field and restarts the countdown from 3:00
                // in startTimer.
                startTimer();
            }

            @Override
            public void onError(int errorCode, String errorMsg, Response r) {
                super.onError(errorCode, errorMsg, r);
                dismissLoading();
            }
        });
    }

    private void startTimer() {
        authCodeInput.setText("");
        timerText.setText("3:00");
        // 180 seconds matches the 3:00 set just above; remaining seconds are shown through
        // formatMinutesSecondsShort.
        TimerUtil.startCountdown(180, 1f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, final int remainingSeconds, final boolean finished) {
                // Ticks come from a java.util.Timer thread, so view changes are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(remainingSeconds));
                        // On the final tick the text is forced to 0:00 and the typed code is
                        // cleared, and the sheet offers a new request.
                        if (finished) {
                            timerText.setText("0:00");
                            authCodeInput.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(FindPasswordActivity.this,
                                    getLocalizedText("104006020", "인증시간 초과"),
                                    getLocalizedText("104006021", "인증번호 유효시간이 만료되었습니다.\n다시 한번 시도 부탁드립니다."),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestAuthCode();
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    private void verifyAuthCode() {
        showLoading();
        // The trimmed email is captured now, so the next screen gets exactly the address that was
        // verified.
        final String email = emailInput.getText().toString().trim();
        // The code text is sent untrimmed, along with the id from the last successful request.
        ApiClient.getDefault().verifyEmailAuthCode(idEMailAuth, email, authCodeInput.getText().toString(), new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();
                // Stopped before leaving, so the timeout sheet cannot appear after the change
                // screen has opened.
                TimerUtil.stopCountdown();
                Intent intent = new Intent(FindPasswordActivity.this, FindPasswordChangeActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("idEMailAuth", idEMailAuth);
                startActivity(intent);
                // finish removes this screen, so going back from the change screen does not return
                // to a used code.
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg, Response response) {
                dismissLoading();
                if (response != null) {
                    try {
                        SingleResponse body = (SingleResponse) response.body();
                        // codeDetail 10201 opens showUpdateDialog with the server's title and
                        // message instead of the default error.
                        if (body.getCodeDetail() == 10201) {
                            showUpdateDialog(body.getTitle(), body.getMessage());
                            return;
                        }
                        // A wrong or expired code offers a new one instead of a plain error.
                        if (body.getCodeDetail() == 10311 || body.getCodeDetail() == 10332) {
                            // The countdown stops here because the offered resend starts a new one
                            // in startTimer.
                            TimerUtil.stopCountdown();
                            BottomSheetDialogs.showMessageSheetOnDismiss(FindPasswordActivity.this, body.getTitle(), body.getMessage(),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestAuthCode();
                                        }
                                    });
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                super.onError(errorCode, errorMsg, response);
            }
        });
    }

    private void bindTexts() {
        // Each text comes from getLocalizedText by its key, with a Korean string as the second
        // argument.
        titleText.setText(getLocalizedText("105007001", "비밀번호 찾기"));
        descriptionText.setText(getLocalizedText("105007002", "가입한 이메일(아이디)로\n인증번호를 보내드려요"));
        emailLabel.setText(getLocalizedText("105007003", "이메일"));
        emailInput.setHint(getLocalizedText("105007004", "이메일 입력"));
        emailErrorText.setText(getLocalizedText("104008020", "이메일 형식 오류"));
        authCodeLabel.setText(getLocalizedText("105007005", "인증번호"));
        authCodeInput.setHint(getLocalizedText("105007006", "인증번호 입력"));
        resendButton.setText(getLocalizedText("105007007", "재전송"));
        requestButton.setText(getLocalizedText("105007008", "이메일로 인증번호 발송하기"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        // The title gets style letter B, the three buttons M and the rest R, passed as they stand.
        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(emailLabel, "R");
        setEditText(emailInput, "R");
        setTextViewText(emailErrorText, "R");
        setTextViewText(authCodeLabel, "R");
        setEditText(authCodeInput, "R");
        setTextViewText(resendButton, "M");
        setTextViewText(requestButton, "M");
        setTextViewText(confirmButton, "M");
    }
}
