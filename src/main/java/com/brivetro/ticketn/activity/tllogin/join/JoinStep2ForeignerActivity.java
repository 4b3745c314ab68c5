/*
 * Runs the foreign-user sign-up step that asks for the SMS code sent to the user's phone. onCreate
 * reads the country, name, number and agreement flags from the launching intent, wires the focus,
 * text, editor and keyboard listeners, and 10 ms later calls requestAuthNumber. A successful
 * request stores the returned auth id and starts a 180-second countdown in the shared TimerUtil.
 * The confirm button calls requestVerify, which sends that id, the number and the typed code. On
 * success the countdown stops and all carried data plus the auth id go to
 * JoinStep2ForeignerInputActivity, whose "close" or "back" result also finishes this screen.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.callback.VisibilityCallback;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.TimerUtil;
import auth.AuthNumberResponse;
import response.SingleResponse;

import java.util.Timer;

import retrofit2.Response;

public class JoinStep2ForeignerActivity extends BaseActivity {

    // 데이터
    private String callType = "", countryCode = "", countryName = "", korName = "", mobileNo = "";
    /**
     * Agreement flags are read from the intent in onCreate and passed on unchanged to the next
     * screen; nothing here changes them.
     */
    private boolean useAgreement = false, infoAgreement = false, infoSelectAgreement = false, eventAgreement = false;
    /**
     * Auth id from the latest successful code request. It stays 0 until the first success, and
     * requestVerify and goToInputActivity send whatever value it holds.
     */
    private int idMobileAuth = 0;
    /**
     * Set while a code request is in flight and cleared in both callbacks. This stops the startup
     * post, the resend link and the expiry-sheet button from sending overlapping requests.
     */
    private boolean requesting = false;

    // UI
    private ScrollView scrollView;
    private TextView tvDescription, tvCountryCodeLabel, tvPhoneLabel, tvAuthNumberLabel;
    private TextView tvPhoneNumber, tvTimer, tvResend, btnConfirm;
    private EditText etAuthNumber;
    private LinearLayout layoutInput, layoutHint;
    private View viewSpacer;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. It receives the result of the input screen launched in
     * goToInputActivity.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String what = data.getStringExtra("type");
                            // A "close" result is passed upward as this screen's own RESULT_OK
                            // with type "close", so the caller can close too. A "back" result only
                            // finishes this screen, and any other type is ignored.
                            if (what.equals("close")) {
                                Intent i = new Intent();
                                i.putExtra("type", "close");
                                setResult(RESULT_OK, i);
                                finish();
                                // A zero-animation transition makes a chain of finishing screens
                                // look like a single step.
                                overridePendingTransition(0, 0);
                            } else if (what.equals("back")) {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }
                    }
                }
            });
    /**
     * The system back action just finishes without calling super, so it skips the exit dialog that
     * the close button shows.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step2_foreigner);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // UI 참조
        tvDescription = findViewById(R.id.tvDescription);
        scrollView = findViewById(R.id.scrollView);
        tvCountryCodeLabel = findViewById(R.id.tvCountryCodeLabel);
        // Kept local because it is only filled once below and never touched again.
        TextView tvCountryCodeValue = findViewById(R.id.tvCountryCodeValue);
        tvPhoneLabel = findViewById(R.id.tvPhoneLabel);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        layoutInput = findViewById(R.id.layoutInput);
        tvAuthNumberLabel = findViewById(R.id.tvAuthNumberLabel);
        etAuthNumber = findViewById(R.id.etAuthNumber);
        layoutHint = findViewById(R.id.layoutHint);
        tvTimer = findViewById(R.id.tvTimer);
        tvResend = findViewById(R.id.tvResend);
        viewSpacer = findViewById(R.id.viewSpacer);
        btnConfirm = findViewById(R.id.btnConfirm);

        // 라벨 색상 전환
        etAuthNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutInput.setBackgroundResource(R.drawable.bg_input_vector_falsefocus);
                    layoutInput.setElevation(UiHelper.dpToPx(JoinStep2ForeignerActivity.this, 5));
                    tvAuthNumberLabel.setTextColor(Color.parseColor("#3B61E0"));
                    layoutHint.setVisibility(View.VISIBLE);

                    // 키보드 올라오면서 scroll 조정
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(scrollView, "scrollY", layoutInput.getTop())
                                    .setDuration(350).start();
                        }
                    }, 300);
                } else {
                    layoutInput.setBackgroundResource(R.drawable.bg_input_falsefocus);
                    layoutInput.setElevation(0);
                    tvAuthNumberLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    layoutHint.setVisibility(View.GONE);
                }
            }
        });

        // 확인 버튼 활성화
        etAuthNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Runs on every edit, so the confirm button always reflects whether the field is
            // blank.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // 완료 버튼 클릭 처리
        etAuthNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key goes through the same path as tapping confirm, but only
                // when the button is enabled. Returning false lets the default handling of the
                // action run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btnConfirm.isEnabled()) {
                        btnConfirm.callOnClick();
                    }
                }
                return false;
            }
        });

        // X 버튼
        findViewById(R.id.btnClearAuthNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAuthNumber.setText("");
            }
        });

        // 재전송
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend is allowed only when 30 seconds or less remain of the 180. At 0:31 the
                // wait message appears; at 0:30 a new code is requested, and its success restarts
                // the full countdown.
                if (TimerUtil.getRemainingSeconds() <= 30) {
                    requestAuthNumber();
                } else {
                    BottomSheetDialogs.showMessageSheet(JoinStep2ForeignerActivity.this,
                            getLocalizedText("104006049", "인증 시간"),
                            getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                            getLocalizedText("100001001", "확인"));
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared first so the focus listener restores the unfocused styling
                // before verification starts.
                etAuthNumber.clearFocus();
                requestVerify();
            }
        });

        // 그림자 색상
        layoutInput.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // 데이터
        Intent intent = getIntent();
        // Missing extras give null strings. The two required agreements default to true and the
        // optional ones default to false.
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        countryName = intent.getStringExtra("countryName");
        korName = intent.getStringExtra("korName");
        mobileNo = intent.getStringExtra("mobileNo");
        String displayMob = intent.getStringExtra("displayMobileNo");
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);

        // For example, code "81" with the two names shows "+81 (korName, countryName)".
        tvCountryCodeValue.setText(String.format("+%s (%s, %s)", countryCode, korName, countryName));
        // Code "0" shows the display number alone; otherwise it reads "(+81) number". The same "0"
        // test decides the number sent to the server.
        if (countryCode.equals("0")) {
            tvPhoneNumber.setText(displayMob);
        } else {
            tvPhoneNumber.setText(String.format("(+%s) %s", countryCode, displayMob));
        }

        // The hint stays hidden until the field gains focus.
        layoutHint.setVisibility(View.GONE);
        // Runs once here so the button starts disabled while the field is empty.
        updateConfirmButton();
        applyTexts();

        // 화면 진입 직후 인증번호 요청
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAuthNumber();
            }
        },10);

        // 키보드
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    // Spacer height is the input's top minus the resend link's height minus 44 dp.
                    // For example, a top of 900 px, a link of 60 px and 44 dp = 132 px at density
                    // 3 give 708 px. The confirm button is hidden while the keyboard is up.
                    viewSpacer.getLayoutParams().height=layoutInput.getTop()-tvResend.getHeight()-UiHelper.dpToPx(JoinStep2ForeignerActivity.this,44);
                    // The layout params are set again because only changing the height field does
                    // not trigger a new layout pass.
                    viewSpacer.setLayoutParams(viewSpacer.getLayoutParams());
                    btnConfirm.setVisibility(View.GONE);
                    viewSpacer.setVisibility(View.VISIBLE);
                } else {
                    // When the keyboard closes, focus is cleared so the unfocused styling returns.
                    // The confirm button reappears after 300 ms so it shows once the keyboard has
                    // gone down.
                    etAuthNumber.clearFocus();
                    viewSpacer.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() { btnConfirm.setVisibility(View.VISIBLE); }
                    }, 300);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown so its ticks stop posting UI updates to this finished screen.
        TimerUtil.stopCountdown();
    }

    /**
     * The first button's listener is empty; only the second button acts, calling logoutToLogin
     * from BaseActivity.
     */
    private void showExitDialog() {
        BottomSheetDialogs.showConfirmSheet(this, getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                getLocalizedText("104003004", "그만둘래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutToLogin();
                    }
                });
    }
    /**
     * Each text is looked up by id with a Korean fallback. The setTextViewText and setEditText
     * calls from BaseActivity run after the texts are set, each with a one-letter argument.
     */
    private void applyTexts() {
        tvDescription.setText(getLocalizedText("104007004", "문자메세지로 발송된\n인증번호를 입력해주세요"));
        tvCountryCodeLabel.setText(getLocalizedText("104007005", "국가코드"));
        tvPhoneLabel.setText(getLocalizedText("104007006", "전화번호"));
        tvAuthNumberLabel.setText(getLocalizedText("104007007", "인증번호"));
        etAuthNumber.setHint(getLocalizedText("104006003", "인증번호 입력"));
        tvResend.setText(getLocalizedText("104006018", "재전송"));
        btnConfirm.setText(getLocalizedText("104007008", "본인인증하기"));

        setTextViewText(tvDescription, "B");
        setTextViewText(tvCountryCodeLabel, "R");
        setTextViewText(tvPhoneLabel, "R");
        setTextViewText(tvAuthNumberLabel, "R");
        setEditText(etAuthNumber, "R");
        setTextViewText(tvResend, "M");
        setTextViewText(btnConfirm, "M");
    }

    /**
     * Only a trimmed length above zero enables the button, so a field holding only spaces keeps it
     * disabled.
     */
    private void updateConfirmButton() {
        if (etAuthNumber.getText().toString().trim().length() == 0) {
            btnConfirm.setEnabled(false);
            btnConfirm.setTextColor(Color.parseColor("#AAAAAA"));
            btnConfirm.setBackgroundResource(R.drawable.btn_confirm_bg_false);
        } else {
            btnConfirm.setEnabled(true);
            btnConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            btnConfirm.setBackgroundResource(R.drawable.btn_confirm_bg);
        }
    }

    // === 인증번호 요청 ===
    private void requestAuthNumber() {
        // 중복 호출 방지
        if (requesting) return;
        requesting = true;
        showLoading();

        // The country code is prepended without "+" unless it is "0". For example, "82" and
        // "1012345678" become "821012345678".
        String phoneNum = mobileNo;
        if (!countryCode.equals("0")) {
            phoneNum = countryCode + mobileNo;
        }

        ApiClient.getDefault().requestMobileAuthCode(phoneNum, 1, new ResponseErrorHandler(JoinStep2ForeignerActivity.this) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                dismissLoading();
                requesting = false; // 플래그 해제
                AuthNumberResponse resultResponse = (AuthNumberResponse) result;
                // The new id replaces any earlier one, and startTimer clears the field and
                // restarts the 3-minute countdown, so each successful resend starts fresh.
                idMobileAuth = resultResponse.getAuthId();
                startTimer();
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                dismissLoading();
                requesting = false; // 플래그 해제
                // On failure the timer label reads 0:00 and the typed code is cleared; the user
                // can try again through the resend link.
                tvTimer.setText("0:00");
                etAuthNumber.setText("");
            }
        });
    }

    // === 타이머 ===
    private void startTimer() {
        // Clears the input and focus and shows 3:00 before the first tick arrives.
        etAuthNumber.setText("");
        etAuthNumber.clearFocus();
        tvTimer.setText("3:00");

        // onTick receives a java.util.Timer, whose tasks run on a background thread, so every UI
        // change is posted through runOnUiThread.
        TimerUtil.startCountdown(180, 1.0f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, final int remaining, final boolean isFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTimer.setText(TimerUtil.formatMinutesSecondsShort(remaining));
                        // When the countdown finishes, the label reads 0:00, the code is cleared,
                        // and a sheet offers a button that requests a new code.
                        if (isFinished) {
                            tvTimer.setText("0:00");
                            etAuthNumber.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2ForeignerActivity.this,
                                    getLocalizedText("104006020", "인증시간 초과"),
                                    getLocalizedText("104006052", "인증번호 유효시간이 만료되었습니다.\n예시앱 발신번호(02-123-4567)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestAuthNumber();
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    // === 인증번호 확인 ===
    private void requestVerify() {
        // Uses the same phone-number rule as requestAuthNumber, so verification targets the same
        // number the code was sent to.
        showLoading();

        String phoneNum = mobileNo;
        if (!countryCode.equals("0")) {
            phoneNum = countryCode + mobileNo;
        }

        // Sends the typed text untrimmed, together with the id from the latest code request.
        ApiClient.getDefault().verifyMobileAuthCode(idMobileAuth, phoneNum,
                etAuthNumber.getText().toString(), new ResponseErrorHandler(JoinStep2ForeignerActivity.this) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        dismissLoading();
                        // The countdown is stopped before moving on so the expiry sheet cannot
                        // appear over the next screen.
                        TimerUtil.stopCountdown();
                        goToInputActivity();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        // Unlike onSuccess, this does not call the base handler first. The body is
                        // read as SingleResponse and its detail code chooses the path: 10201 opens
                        // the update dialog; 10311 or 10332 stop the countdown and offer a resend;
                        // any other code shows the message and clears the field when the sheet is
                        // dismissed.
                        dismissLoading();
                        if (response != null) {
                            SingleResponse errorResponse = (SingleResponse) response.body();
                            try {
                                if (errorResponse.getCodeDetail() == 10201) {
                                    showUpdateDialog(errorResponse.getTitle(), errorResponse.getMessage());
                                } else if (errorResponse.getCodeDetail() == 10311 || errorResponse.getCodeDetail() == 10332) {
                                    TimerUtil.stopCountdown();
                                    BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2ForeignerActivity.this,
                                            errorResponse.getTitle(),
                                            errorResponse.getMessage(),
                                            getLocalizedText("104006050", "인증번호 재발송"),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    requestAuthNumber();
                                                }
                                            });
                                } else {
                                    BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2ForeignerActivity.this,
                                            errorResponse.getTitle(),
                                            errorResponse.getMessage(),
                                            getLocalizedText("100001001", "확인"),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    etAuthNumber.setText("");
                                                }
                                            });
                                }
                            } catch (Exception e) {
                                // Any exception while reading the body, such as a null body, falls
                                // back to the base error handler, as does a missing response.
                                super.onError(errorCode, errorMessage, response);
                            }
                        } else {
                            super.onError(errorCode, errorMessage, response);
                        }
                    }
                });
    }


    // === 다음 액티비티로 이동 ===
    private void goToInputActivity() {
        Intent intent = new Intent(this, JoinStep2ForeignerInputActivity.class);
        intent.putExtra("callType", callType);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("countryName", countryName);
        intent.putExtra("korName", korName);
        intent.putExtra("mobileNo", mobileNo);
        // The display number is taken from tvPhoneNumber, so when the code is not "0" the next
        // screen receives the "(+code) number" form rather than the original extra.
        intent.putExtra("displayMobileNo", tvPhoneNumber.getText().toString());
        intent.putExtra("useAgreement", useAgreement);
        intent.putExtra("infoAgreement", infoAgreement);
        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
        intent.putExtra("eventAgreement", eventAgreement);
        intent.putExtra("idMobileAuth", idMobileAuth);
        // Launched through resultLauncher so the next screen's "close" or "back" result is handled
        // above.
        resultLauncher.launch(intent);
    }
}
