/*
 * Runs the email step of sign-up. The user types an address, asks for a code by email, enters that
 * code before a 180-second countdown ends, and after a successful check moves on to the password
 * step. onCreate copies the earlier steps' values from the launching intent into fields and binds
 * the views and listeners. goToPasswordStep passes those values on unchanged, adding idEMailAuth
 * and the email. The countdown is held in TimerUtil, so requesting, resending, succeeding,
 * resetting and onDestroy each restart or stop that one shared timer. A "close" result returned by
 * the next step is handed back to this screen's caller, and this screen then ends.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.callback.VisibilityCallback;
import app.result.IntResult;
import response.SingleResponse;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;
import com.brivetro.ticketn.util.TimerUtil;

import java.util.Timer;

import retrofit2.Response;

/**
 * The screen has two modes: entry mode, where the email is editable and the request button shows,
 * and code mode, where the email is locked and the code area and confirm button show.
 * emailInput.isEnabled() is the only record of which mode is active.
 */
public class JoinStep3EmailActivity extends BaseActivity {

    // 목록
    private Button resetButton;
    private TextView titleText;
    private ScrollView scrollView;
    private TextView subtitleText;
    private TextView descriptionText;
    private LinearLayout emailContainer;
    private TextView emailLabel;
    private EditText emailInput;
    private LinearLayout emailHintLayout;
    private ImageView emailClearButton;
    private TextView emailErrorText;
    private LinearLayout authCodeContainer;
    private LinearLayout authCodeInputContainer;
    private TextView authCodeLabel;
    private EditText authCodeInput;
    private LinearLayout authCodeHintLayout;
    private TextView timerText;
    private TextView resendCodeButton;
    private View bottomSpacer;
    private TextView requestCodeButton;
    private TextView confirmButton;

    /**
     * These values come from earlier sign-up steps. onCreate overwrites them from the intent, so
     * the initial "" and false only last until then. getStringExtra yields null for an absent
     * extra, so the string fields can end up null.
     */
    private String callType = "";
    private String countryCode = "";
    private String mobileNo = "";
    private boolean useAgreement = false;
    private boolean infoAgreement = false;
    private boolean infoSelectAgreement = false;
    private boolean eventAgreement = false;
    private int idMobileAuth = 0;
    private int idDIAuth = 0;
    private int idIPinAuth = 0;
    private String userBirth = "";
    private String userGender = "";
    private String userName = "";
    private int idParentNiceAuthLog = 0;
    private String parentMobileNo = "";
    private String parentBirth = "";
    private String parentGender = "";
    private String parentUserName = "";
    private boolean parentUseAgreement = false;
    private boolean parentInfoAgreement = false;
    private boolean parentInfoSelectAgreement = false;
    private boolean parentEventAgreement = false;
    
    /**
     * Set from each successful request or resend, and sent back with the typed code in
     * confirmAuthCode. It stays 0 until the first request succeeds, and reset does not clear it;
     * the next request overwrites it instead.
     */
    private int idEMailAuth = 0;
    /**
     * Kept in step with emailInput's focus by its focus listener before that listener calls
     * updateEmailState, which reads it to choose between the focused and unfocused look.
     */
    private boolean isEmailFocused = false;

    /*
    ActivityResult (다음 단계 액티비티가 끝날 때 되돌아오는 값 처리).
    - "close" 결과가 돌아오면 같은 결과를 넘기고 이 화면을 종료한다.
    * */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result whose "type" extra is "close" ends this screen. Any other
                    // result leaves it open in code mode, with the verified email still locked.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        if (intent != null && intent.getStringExtra("type").equals("close")) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("type", "close");
                            // The same close signal this screen received is handed to its own
                            // caller, and the screen then finishes.
                            setResult(Activity.RESULT_OK, resultIntent);

                            finish();
                            // Zero enter and exit animations make the screen disappear without a
                            // transition.
                            overridePendingTransition(0, 0);
                        }
                    }
                }
            });

    /**
     * Sends the typed email with the fixed second argument 1. On success it switches from entry
     * mode to code mode and starts the countdown. On failure the screen stays in entry mode, so
     * the user can edit the address and try again.
     */
    private void requestAuthCode() {
        // 이메일로 인증번호 요청
        showLoading();
        ApiClient.getDefault().requestEmailAuthCode(emailInput.getText().toString(), 1, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();

                IntResult intResult = (IntResult) data;
                // Every request returns a new id. Overwriting it makes confirmAuthCode check
                // against the code that was sent last.
                idEMailAuth = intResult.getReturnInteger();

                resetButton.setVisibility(View.VISIBLE);
                emailContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_off);
                // Disabling the field is what turns code mode on: the keyboard listener and its
                // delayed button restore both branch on emailInput.isEnabled().
                emailInput.setEnabled(false);
                authCodeContainer.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's space in the layout, so the confirm button
                // appearing in its place does not shift the views around it.
                requestCodeButton.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.VISIBLE);

                // startAuthTimer also clears any code already typed, which disables confirm
                // through the code field's text watcher.
                startAuthTimer();
            }

            @Override
            public void onError(int errorCode, String errorMsg, Response r) {
                super.onError(errorCode, errorMsg, r);
                dismissLoading();
            }
        });
    }

    /**
     * Sends the same request as requestAuthCode but leaves the layout alone, only replacing
     * idEMailAuth and restarting the countdown. It is reached from the resend button, from the
     * timeout sheet and from the expired-code error sheet, all of which appear only in code mode.
     */
    private void resendAuthCode() {
        // 이메일로 인증번호 재발송
        showLoading();
        ApiClient.getDefault().requestEmailAuthCode(emailInput.getText().toString(), 1, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();

                IntResult intResult = (IntResult) data;
                idEMailAuth = intResult.getReturnInteger();

                startAuthTimer();
            }

            @Override
            public void onError(int errorCode, String errorMsg, Response r) {
                super.onError(errorCode, errorMsg, r);
                dismissLoading();
            }
        });
    }

    /**
     * Runs on every change to the code field through its text watcher. Because the code is trimmed
     * first, input of only spaces, such as "  ", has length 0 and keeps confirm disabled.
     */
    private void updateConfirmButtonState() {
        /* ===================================================================
        - 인증번호 입력 UI 상태 업데이트
        - 인증번호 입력 여부에 따라 버튼 활성화/비활성화 상태를 변경
        - 버튼 색상과 배경도 상태에 따라 동적으로 변경
        =================================================================== */
        String authCode = authCodeInput.getText().toString().trim();
        if (authCode.length() == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.join_step_4_mobile_auth_code_confirm_off);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.join_step_4_mobile_auth_code_confirm_on);
        }
    }

    /**
     * Each getLocalizedText call pairs a text key with a default string. The setTextViewText and
     * setEditText calls run only after every text has been set, and their single-letter arguments
     * are passed through as given.
     */
    private void applyTexts() {
        titleText.setText(getLocalizedText("104008001", "티켓앤 아이디로 사용할\n이메일(e-mail)을 입력해주세요"));
        subtitleText.setText(getLocalizedText("104008002", "자주 사용하는 이메일로 설정하세요!"));
        descriptionText.setText(getLocalizedText("104008019", "티켓앤 아이디로 사용할 이메일을 분실, 탈퇴하는 경우\n티켓앤 로그인에 불편을 겪을 수 있어요."));

        emailLabel.setText(getLocalizedText("104008003", "이메일"));
        emailInput.setHint(getLocalizedText("104008004", "이메일 입력"));

        emailErrorText.setText(getLocalizedText("104008020", "이메일 형식 오류"));

        authCodeLabel.setText(getLocalizedText("104008005", "인증번호"));
        authCodeInput.setHint(getLocalizedText("104008006", "인증번호 입력"));

        resendCodeButton.setText(getLocalizedText("104008007", "재전송"));
        requestCodeButton.setText(getLocalizedText("104008008", "이메일로 인증번호 발송하기"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        setTextViewText(titleText, "B");
        setTextViewText(subtitleText, "R");
        setTextViewText(descriptionText, "R");
        setTextViewText(emailLabel, "R");
        setTextViewText(emailInput, "R");
        setTextViewText(emailErrorText, "R");
        setTextViewText(authCodeLabel, "R");
        setEditText(authCodeInput, "R");
        setTextViewText(resendCodeButton, "M");
        setTextViewText(requestCodeButton, "M");
        setTextViewText(confirmButton, "M");
    }

    /**
     * Runs on every keystroke, on every focus change of the email field, and once from onCreate.
     * There are three outcomes. An empty field gets the normal look with the error hidden and the
     * request button disabled. A field that StringUtil.isEmail accepts gets the focused or normal
     * look with the request button enabled. Any other non-empty text gets the error look whatever
     * the focus, with the error text shown and the request button disabled.
     */
    private void updateEmailState() {
        /* ===================================================================
        - 이메일 입력 UI 상태 업데이트
        - 이메일 형식 유효성 검증 및 UI 상태 변경
        - Focus 상태와 텍스트 입력 여부에 따른 배경, 색상, 그림자 변경
        - 이메일 형식 오류 시 에러 메시지 표시
        =================================================================== */
        if (emailInput.getText().toString().trim().length() == 0) {
            if (isEmailFocused) {
                emailContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_on_focus);
                // The elevation is converted from 5dp to pixels. The spot shadow color set next
                // only shows while the elevation is above zero.
                emailContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                emailContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
                emailLabel.setTextColor(Color.parseColor("#3B61E0"));
            } else {
                emailContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_on);
                emailContainer.setElevation(0f);
                emailLabel.setTextColor(Color.parseColor("#8B8B8B"));
            }
            emailClearButton.setBackgroundResource(R.drawable.mobile_auth_input_clear);
            // INVISIBLE keeps the error line's space reserved, so showing it later does not shift
            // the views below.
            emailErrorText.setVisibility(View.INVISIBLE);
            requestCodeButton.setEnabled(false);
            requestCodeButton.setTextColor(Color.parseColor("#AAAAAA"));
            requestCodeButton.setBackgroundResource(R.drawable.join_step_4_mobile_auth_code_confirm_off);
        } else {
            if (StringUtil.isEmail(emailInput.getText().toString())) {
                if (isEmailFocused) {
                    emailContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_on_focus);
                    emailContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                    emailContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
                    emailLabel.setTextColor(Color.parseColor("#3B61E0"));
                } else {
                    emailContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_on);
                    emailContainer.setElevation(0f);
                    emailLabel.setTextColor(Color.parseColor("#8B8B8B"));
                }
                emailClearButton.setBackgroundResource(R.drawable.mobile_auth_input_clear);
                emailErrorText.setVisibility(View.INVISIBLE);
                requestCodeButton.setEnabled(true);
                requestCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
                requestCodeButton.setBackgroundResource(R.drawable.join_step_4_mobile_auth_code_confirm_on);
            } else {
                emailContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_none);
                // Unlike the valid case, the error case keeps the raised shadow even when the
                // field is not focused.
                emailContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                emailContainer.setOutlineSpotShadowColor(Color.parseColor("#EE3231"));
                emailLabel.setTextColor(Color.parseColor("#F04746"));
                emailClearButton.setBackgroundResource(R.drawable.join_step_3_email_input_none);
                emailErrorText.setVisibility(View.VISIBLE);
                requestCodeButton.setEnabled(false);
                requestCodeButton.setTextColor(Color.parseColor("#AAAAAA"));
                requestCodeButton.setBackgroundResource(R.drawable.join_step_4_mobile_auth_code_confirm_off);
            }
        }
    }

    /**
     * Back press and the exit button both open this sheet. The continue option has an empty
     * listener, so the user stays on this screen. The quit option calls the base class's
     * logoutToLogin.
     */
    private void showExitDialog() {
        BottomSheetDialogs.showConfirmSheet(this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                },
                getLocalizedText("104003004", "그만둘래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logoutToLogin();
                    }
                }
        );
    }

    /**
     * Sends the current idEMailAuth, email text and code together. Success needs response code 0.
     * Any other code that arrives through onSuccess only shows the server's title and message,
     * leaving the timer running and the code in place.
     */
    private void confirmAuthCode() {
        // 인증번호 확인 및 검증
        showLoading();
        authCodeInput.clearFocus();
        ApiClient.getDefault().verifyEmailAuthCode(idEMailAuth, emailInput.getText().toString(), authCodeInput.getText().toString(), new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();

                SingleResponse response = (SingleResponse) data;
                if (response.getCode() == 0) {
                    // 인증 성공
                    TimerUtil.stopCountdown();
                    goToPasswordStep();
                } else {
                    BottomSheetDialogs.showMessageSheet(
                            JoinStep3EmailActivity.this,
                            response.getTitle(),
                            response.getMessage(),
                            getLocalizedText("100001001", "확인")
                    );
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Response r) {
                // Unlike the other error handlers, this one does not call super.onError first. The
                // base handling runs only when there is no response, or when reading the body
                // throws.
                dismissLoading();
                if (r != null) {
                    // If the body is null or is not a SingleResponse, the cast or the
                    // getCodeDetail call throws, and the catch below falls back to the base error
                    // handling.
                    SingleResponse singleResponse = (SingleResponse) r.body();
                    try {
                        // Code 10201 is sent to the base class's showUpdateDialog with the
                        // server's title and message.
                        if (singleResponse.getCodeDetail() == 10201) {
                            showUpdateDialog(singleResponse.getTitle(), singleResponse.getMessage());
                        } else if (singleResponse.getCodeDetail() == 10311
                                || singleResponse.getCodeDetail() == 10332)
                        {
                            // For 10311 and 10332 the countdown is stopped and the sheet's button
                            // offers a resend, which gets a new id and restarts the timer. Every
                            // other code instead clears the typed code when its sheet button is
                            // used.
                            TimerUtil.stopCountdown();
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    JoinStep3EmailActivity.this,
                                    singleResponse.getTitle(),
                                    singleResponse.getMessage(),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            resendAuthCode();
                                        }
                                    }
                            );
                        } else {
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    JoinStep3EmailActivity.this,
                                    singleResponse.getTitle(),
                                    singleResponse.getMessage(),
                                    getLocalizedText("100001001", "확인"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clearing the field also disables the confirm button,
                                            // through the code field's text watcher.
                                            authCodeInput.setText("");
                                        }
                                    }
                            );
                        }
                    } catch (Exception e) {
                        super.onError(errorCode, errorMsg, r);
                    }
                } else {
                    super.onError(errorCode, errorMsg, r);
                }
            }
        });
    }

    /**
     * Starts a 180-second countdown in the shared TimerUtil with a tick interval argument of 1.0f.
     * The Timer handed to the tick callback is a java.util.Timer, whose tasks run on a background
     * thread, so each tick hops to the UI thread before it touches any view.
     */
    private void startAuthTimer() {
        // 인증 타이머를 시작하고 UI를 업데이트
        authCodeInput.setText("");
        authCodeInput.clearFocus();
        // "3:00" is set straight away so the label matches the 180 seconds before the first tick
        // arrives.
        timerText.setText("3:00");

        TimerUtil.startCountdown(180, 1.0f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer countdownTimer, int remainingSeconds, boolean isFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(remainingSeconds));
                        if (isFinished) {
                            // On the final tick the label is forced to "0:00" over the formatted
                            // value. The typed code is cleared and a sheet offers a resend, which
                            // gets a new id and starts a fresh 180-second count.
                            timerText.setText("0:00");
                            authCodeInput.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    JoinStep3EmailActivity.this,
                                    getLocalizedText("104006020", "인증시간 초과"),
                                    getLocalizedText("104006021", "인증번호 유효시간이 만료되었습니다.\n다시 한번 시도 부탁드립니다."),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            resendAuthCode();
                                        }
                                    }
                            );
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns to entry mode, undoing what a successful request did. Clearing the email goes
     * through the email text watcher, so updateEmailState replaces the locked background set in
     * requestAuthCode and disables the request button until a valid address is typed.
     */
    private void resetAuthCodeInput() {
        resetButton.setVisibility(View.GONE);
        TimerUtil.stopCountdown();
        authCodeInput.setText("");
        authCodeContainer.setVisibility(View.GONE);
        requestCodeButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);

        emailInput.setEnabled(true);
        emailInput.setText("");

        authCodeInput.clearFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any view's window token would do here, because all of this screen's views share one
        // window.
        imm.hideSoftInputFromWindow(authCodeInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each carried value is passed on under the same key that onCreate read it from, together with
     * idEMailAuth and the email text. Launching through activityResultLauncher lets the next
     * step's "close" result come back to this screen.
     */
    private void goToPasswordStep() {
        Intent intent = new Intent(this, JoinStep3PasswordActivity.class);
        intent.putExtra("callType", callType);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("useAgreement", useAgreement);
        intent.putExtra("infoAgreement", infoAgreement);
        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
        intent.putExtra("eventAgreement", eventAgreement);
        intent.putExtra("idMobileAuth", idMobileAuth);
        intent.putExtra("idDIAuth", idDIAuth);
        intent.putExtra("idIPinAuth", idIPinAuth);
        intent.putExtra("userBirth", userBirth);
        intent.putExtra("userGender", userGender);
        intent.putExtra("userName", userName);
        intent.putExtra("idParentNiceAuthLog", idParentNiceAuthLog);
        intent.putExtra("parentMobileNo", parentMobileNo);
        intent.putExtra("parentBirth", parentBirth);
        intent.putExtra("parentGender", parentGender);
        intent.putExtra("parentUserName", parentUserName);
        intent.putExtra("parentUseAgreement", parentUseAgreement);
        intent.putExtra("parentInfoAgreement", parentInfoAgreement);
        intent.putExtra("parentInfoSelectAgreement", parentInfoSelectAgreement);
        intent.putExtra("parentEventAgreement", parentEventAgreement);

        intent.putExtra("idEMailAuth", idEMailAuth);
        // The email field is disabled in code mode, so this text is the address the accepted code
        // was sent to.
        intent.putExtra("email", emailInput.getText().toString());

        activityResultLauncher.launch(intent);
    }

    /**
     * Back opens the exit sheet instead of finishing. super is deliberately not called, and that
     * is why the lint warning is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Views are bound and listeners attached before updateEmailState and applyTexts run, because
     * both touch those views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_step_3_email);

        resetButton = findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAuthCodeInput();
            }
        });
        View exitButton = findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        titleText = findViewById(R.id.titleText);
        scrollView = findViewById(R.id.scrollView);
        subtitleText = findViewById(R.id.subtitleText);
        descriptionText = findViewById(R.id.descriptionText);

        emailContainer = findViewById(R.id.emailContainer);
        emailLabel = findViewById(R.id.emailLabel);
        emailInput = findViewById(R.id.emailInput);
        // This listener and the email text watcher use emailHintLayout and requestCodeButton,
        // which are only looked up further down. Any code that changes emailInput's text or focus
        // must therefore come after those lookups.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEmailFocused = true;
                    emailHintLayout.setVisibility(View.VISIBLE);

                    // The scroll waits 300 ms and reads emailContainer's top when it runs, so the
                    // keyboard listener's spacer change has already been applied. It then animates
                    // over 350 ms.
                    scrollView.postDelayed(() -> {
                        ObjectAnimator.ofInt(scrollView, "scrollY", emailContainer.getTop())
                                .setDuration(350)
                                .start();
                    }, 300);
                } else {
                    isEmailFocused = false;
                    emailHintLayout.setVisibility(View.GONE);
                }
                updateEmailState();
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateEmailState();
            }
            
            @Override
            public void afterTextChanged(Editable et) {}
        });
        
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is not consumed, so the default handling still runs. A tap is only
                // simulated while the button is enabled, which means an invalid address is never
                // submitted.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (requestCodeButton.isEnabled()) {
                        requestCodeButton.callOnClick();
                    }
                }
                return false;
            }
        });
        
        emailHintLayout = findViewById(R.id.emailHintLayout);
        emailClearButton = findViewById(R.id.emailClearButton);
        emailClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailInput.setText("");
            }
        });
        emailErrorText = findViewById(R.id.emailErrorText);

        authCodeContainer = findViewById(R.id.authCodeContainer);
        authCodeInputContainer = findViewById(R.id.authCodeInputContainer);
        authCodeLabel = findViewById(R.id.authCodeLabel);
        authCodeInput = findViewById(R.id.authCodeInput);
        authCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The code field shares the email card's focused and normal backgrounds. Its
                    // shadow color is set once, further down in onCreate, so this listener changes
                    // only the elevation.
                    authCodeInputContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_on_focus);
                    authCodeInputContainer.setElevation(UiHelper.dpToPx(JoinStep3EmailActivity.this, 5.0F));
                    authCodeLabel.setTextColor(Color.parseColor("#3B61E0"));
                    authCodeHintLayout.setVisibility(View.VISIBLE);

                    scrollView.postDelayed(() -> {
                        ObjectAnimator.ofInt(scrollView, "scrollY", authCodeContainer.getTop())
                                .setDuration(350)
                                .start();
                    }, 300);
                } else {
                    authCodeInputContainer.setBackgroundResource(R.drawable.join_step_3_email_selected_on);
                    authCodeInputContainer.setElevation(0f);
                    authCodeLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    authCodeHintLayout.setVisibility(View.GONE);
                }
            }
        });
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        authCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (confirmButton.isEnabled()) {
                        confirmButton.callOnClick();
                    }
                }
                return false;
            }
        });
        authCodeHintLayout = findViewById(R.id.authCodeHintLayout);
        View authCodeClearButton = findViewById(R.id.authCodeClearButton);
        authCodeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCodeInput.setText("");
            }
        });
        timerText = findViewById(R.id.timerText);
        resendCodeButton = findViewById(R.id.resendCodeButton);
        resendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend is allowed only when 30 seconds or fewer remain. For example, at 45
                // seconds an explanation sheet appears instead, while at 30 or at 0 the code is
                // resent.
                if (TimerUtil.getRemainingSeconds() <= 30) {
                    resendAuthCode();
                } else {
                    BottomSheetDialogs.showMessageSheet(
                            JoinStep3EmailActivity.this,
                            getLocalizedText("104006049", "인증 시간"),
                            getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                            getLocalizedText("100001001", "확인")
                    );
                }
            }
        });
        bottomSpacer = findViewById(R.id.bottomSpacer);

        requestCodeButton = findViewById(R.id.requestCodeButton);
        requestCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first hides the hint and switches the email card to its normal
                // look before the request starts.
                emailInput.clearFocus();
                requestAuthCode();
            }
        });
        confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is dropped before the check, so the code field returns to its normal look
                // while loading shows.
                authCodeInput.clearFocus();
                confirmAuthCode();
            }
        });

        // Set once here because the code field's focus listener changes only the background and
        // elevation, never the shadow color.
        authCodeInputContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        Intent intent = getIntent();
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
        // If an agreement extra is absent, the use and info agreements default to true and the
        // select and event agreements default to false. The parent flags below follow the same
        // pattern.
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);
        idMobileAuth = intent.getIntExtra("idMobileAuth", 0);
        idDIAuth = intent.getIntExtra("idDIAuth", 0);
        idIPinAuth = intent.getIntExtra("idIPinAuth", 0);
        userBirth = intent.getStringExtra("userBirth");
        userGender = intent.getStringExtra("userGender");
        userName = intent.getStringExtra("userName");
        idParentNiceAuthLog = intent.getIntExtra("idParentNiceAuthLog", 0);
        parentMobileNo = intent.getStringExtra("parentMobileNo");
        parentBirth = intent.getStringExtra("parentBirth");
        parentGender = intent.getStringExtra("parentGender");
        parentUserName = intent.getStringExtra("parentUserName");
        parentUseAgreement = intent.getBooleanExtra("parentUseAgreement", true);
        parentInfoAgreement = intent.getBooleanExtra("parentInfoAgreement", true);
        parentInfoSelectAgreement = intent.getBooleanExtra("parentInfoSelectAgreement", false);
        parentEventAgreement = intent.getBooleanExtra("parentEventAgreement", false);

        // 힌트 숨김
        emailHintLayout.setVisibility(View.GONE);
        authCodeHintLayout.setVisibility(View.GONE);
        
        // 이메일 상태 초기화
        updateEmailState();
        resetButton.setVisibility(View.GONE);

        applyTexts();

        // Resizes the bottom spacer and hides the action buttons while the keyboard is open. The
        // spacer height is the active card's top minus the scroll view's height plus 32dp. For
        // example, with the card top at 900px, a 600px scroll view and 32dp equal to 96px, the
        // height comes to 900 - 696 = 204px.
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean keyboardVisible) {
                if (keyboardVisible) {
                    if (emailInput.isEnabled()) {
                        // 전체 카드 표시되게 spacer 조정
                        ViewGroup.LayoutParams params2 = bottomSpacer.getLayoutParams();
                        params2.height = emailContainer.getTop() - (scrollView.getHeight() + UiHelper.dpToPx(JoinStep3EmailActivity.this, 32.0F));
                        bottomSpacer.setLayoutParams(params2);

                        requestCodeButton.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                    } else {
                        // 전체 카드 표시되게 spacer 조정
                        ViewGroup.LayoutParams params2 = bottomSpacer.getLayoutParams();
                        params2.height = authCodeContainer.getTop() - (scrollView.getHeight() + UiHelper.dpToPx(JoinStep3EmailActivity.this, 32.0F));
                        bottomSpacer.setLayoutParams(params2);

                        // In code mode the request button is already invisible, so only the
                        // confirm button needs hiding.
                        confirmButton.setVisibility(View.GONE);
                    }

                    bottomSpacer.setVisibility(View.VISIBLE);
                } else {
                    // When the keyboard closes, both fields lose focus. Their focus listeners then
                    // hide the hints and restore the normal look.
                    emailInput.clearFocus();
                    authCodeInput.clearFocus();

                    // spacer 숨김
                    bottomSpacer.setVisibility(View.GONE);

                    // The buttons come back after 300 ms, matching the current mode. Entry mode
                    // shows the request button and keeps confirm invisible. Code mode shows
                    // confirm and leaves the request button invisible.
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (emailInput.isEnabled()) {
                                requestCodeButton.setVisibility(View.VISIBLE);
                                confirmButton.setVisibility(View.INVISIBLE);
                            } else {
                                confirmButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 300);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the shared countdown means no further ticks try to update views or open the
        // timeout sheet for a screen that has ended.
        TimerUtil.stopCountdown();
    }

}
