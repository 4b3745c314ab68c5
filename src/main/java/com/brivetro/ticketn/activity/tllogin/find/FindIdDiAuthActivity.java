/*
 * Runs the SMS code step of ID recovery. It reads the phone and identity details from the
 * launching intent and starts a 180-second countdown. Any non-blank code enables the confirm
 * button, which calls diAuthenticate; on success the timer stops and searchAccount picks a result
 * screen from the usable login types it finds. Resending calls diGenerate with the stored details,
 * replaces idNiceAuthLog and restarts the countdown through startTimer. The countdown is held by
 * the static TimerUtil, so it is stopped after a successful check and again in onDestroy.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import auth.AuthResponse;
import model.AccountInfo;
import member.UserInfo;
import response.SingleResponse;

import java.util.List;
import java.util.Timer;

import retrofit2.Response;

public class FindIdDiAuthActivity extends BaseActivity {

    private TextView titleText;
    private TextView descriptionText;

    private ScrollView scrollView;
    private LinearLayout inputContainer;
    private TextView inputLabel;
    private EditText authCodeInput;
    private LinearLayout inputHelpContainer;

    private TextView timerText;
    private TextView resendButton;
    private TextView confirmButton;

    /**
     * Phone values come from the launching intent in onCreate. verifyAuthCode and resendAuthCode
     * both join countryCode and mobileNo into the number sent to the server.
     */
    private String countryCode = "";
    private String mobileNo = "";
    /**
     * Identifies the current verification attempt and is sent to diAuthenticate and
     * accountExistInfo. resendAuthCode overwrites it with the new attempt's id, so later checks
     * refer to the most recent code sent.
     */
    private int idNiceAuthLog = 0;
    /**
     * These identity details are only read by resendAuthCode, which passes them straight to
     * diGenerate to issue a new code.
     */
    private String requestBirth = "";
    private String requestGender = "";
    private String requestUserName = "";
    private int requestTelCode = 0;

    /**
     * Handles results from screens launched from here. A RESULT_OK reply whose type extra is close
     * is passed on to this screen's own caller, again with type close. This screen then finishes
     * with no transition animation, so the close request moves one more step back.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && data.getStringExtra("type").equals("close")) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("type", "close");
                            setResult(RESULT_OK, resultIntent);
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                }
            }
    );

    /**
     * Back is swallowed entirely and super is deliberately not called. The only way out is the
     * exit button, whose sheet asks for confirmation before logging out.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // 뒤로가기 버튼 비활성화
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TimerUtil is shared static state that outlives this activity, so the countdown is
        // stopped here and its ticks stop reaching this screen's views.
        TimerUtil.stopCountdown();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_id_di_auth);

        // 나가기 버튼
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // 타이틀/설명
        titleText = (TextView) findViewById(R.id.title_text);
        descriptionText = (TextView) findViewById(R.id.description_text);

        // 스크롤뷰
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // 인증번호 입력창
        inputContainer = (LinearLayout) findViewById(R.id.input_container);
        inputLabel = (TextView) findViewById(R.id.input_label);
        authCodeInput = (EditText) findViewById(R.id.auth_code_input);

        // 포커스 리스너
        authCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 포커스 시: 배경 + 그림자 + 파란 라벨
                    inputContainer.setBackgroundResource(R.drawable.bg_input_focused);
                    // Elevation takes pixels, so 5dp is converted first. The blue shadow colour
                    // set later in onCreate makes this shadow match the focused label.
                    inputContainer.setElevation(UiHelper.dpToPx(FindIdDiAuthActivity.this, 5.0F));
                    inputLabel.setTextColor(Color.parseColor("#3B61E0"));

                    // 헬프 텍스트 보이기
                    inputHelpContainer.setVisibility(View.VISIBLE);

                    // 스크롤뷰 스크롤
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator scrollAnim = ObjectAnimator.ofInt(
                                    scrollView, "scrollY", inputContainer.getTop()
                            );
                            scrollAnim.setDuration(350);
                            scrollAnim.start();
                        }
                    }, 300);
                } else {
                    // 포커스 해제 시
                    inputContainer.setBackgroundResource(R.drawable.bg_input_unfocused);
                    // Losing focus undoes every change made on focus: the unfocused background, no
                    // elevation, a grey label and a hidden help row.
                    inputContainer.setElevation(0);
                    inputLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    inputHelpContainer.setVisibility(View.GONE);
                }
            }
        });

        // 텍스트 변경 리스너
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks the confirm button, including the setText("") calls in
                // startTimer, the clear button and the error sheet. Each of those therefore leaves
                // the button disabled.
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Done 리스너 (확인 버튼 호출)
        authCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only presses confirm while it is enabled, meaning the trimmed code is not
                // empty. Returning false leaves the action unconsumed, so the default Done
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (confirmButton.isEnabled()) {
                        confirmButton.callOnClick();
                    }
                }
                return false;
            }
        });

        // 헬프 텍스트 (인증번호 지우기)
        inputHelpContainer = (LinearLayout) findViewById(R.id.input_help_container);
        findViewById(R.id.btn_clear_auth_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCodeInput.setText("");
            }
        });

        // 타이머
        timerText = (TextView) findViewById(R.id.timer_text);

        // 재전송 버튼
        resendButton = (TextView) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend is only allowed in the last 30 seconds. With 45 seconds left the info
                // sheet appears; with 30 or fewer, resendAuthCode runs.
                int remaining = TimerUtil.getRemainingSeconds();
                if (remaining <= 30) {
                    resendAuthCode();
                } else {
                    BottomSheetDialogs.showMessageSheet(
                            FindIdDiAuthActivity.this,
                            getLocalizedText("104006049", "인증 시간"),
                            getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                            getLocalizedText("100001001", "확인")
                    );
                }
            }
        });

        // 확인 버튼
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 인증번호 검증하기
                verifyAuthCode();
            }
        });

        // 그림자 색상
        inputContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // 전달받은 값
        Intent intent = getIntent();
        // These values come from the previous step. getIntExtra returns 0 when an int extra is
        // missing.
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
        idNiceAuthLog = intent.getIntExtra("idNiceAuthLog", 0);

        requestBirth = intent.getStringExtra("requestBirth");
        requestGender = intent.getStringExtra("requestGender");
        requestUserName = intent.getStringExtra("requestUserName");
        requestTelCode = intent.getIntExtra("requestTelCode", 0);

        // 헬프 텍스트 숨김
        inputHelpContainer.setVisibility(View.GONE);

        // 버튼 비활성화로 시작
        updateConfirmButton();

        // 다국어 적용
        initTexts();

        // 타이머 시작
        startTimer();

        // 키보드 리스너 설정
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // While the keyboard is up the confirm button is hidden. When the keyboard closes,
                // focus is cleared, which restores the unfocused style through the focus listener,
                // and the button comes back after 300 ms.
                if (isVisible) {
                    // 키보드 올라왔을 때: 버튼 숨기기
                    confirmButton.setVisibility(View.GONE);
                } else {
                    // 키보드 내려갔을 때: 포커스 해제 + 버튼 표시
                    authCodeInput.clearFocus();

                    // 버튼 표시 (약간의 딜레이 후)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });
    }

    // 인증 확인하기
    private void verifyAuthCode() {
        showLoading();
        // Clearing focus first returns the field to its unfocused look while the request runs.
        authCodeInput.clearFocus();

        // 국가코드를 붙여서 생성
        String modifiedMobileNo = mobileNo;
        // Korean numbers drop one leading 0 before the country code is added. For example, 82 with
        // 0105550000 gives 82105550000. Any other country code is joined as is, so 1 with 5550000
        // gives 15550000.
        if (countryCode.equals("82")) {
            // 한국전화는 첫글자 0을 제거
            if (modifiedMobileNo.startsWith("0")) {
                modifiedMobileNo = modifiedMobileNo.substring(1);
            }
        }
        String phoneNo = countryCode + modifiedMobileNo;

        // Sends the current auth log, the combined number and the typed code. The
        // ResponseErrorHandler subclass decides which path runs next.
        ApiClient.getDefault().diAuthenticate(
                idNiceAuthLog,
                phoneNo,
                authCodeInput.getText().toString(),
                new ResponseErrorHandler(FindIdDiAuthActivity.this) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        dismissLoading();

                        // 타이머 중지
                        timerText.setText("0:00");
                        TimerUtil.stopCountdown();

                        // 계정정보 가져오기
                        searchAccount();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        dismissLoading();

                        if (response != null) {
                            // The error body is cast to SingleResponse. If the body is null or the
                            // cast fails, the exception lands in the catch, which falls back to
                            // the generic ResponseErrorHandler handling.
                            SingleResponse data = (SingleResponse) response.body();

                            try {
                                // Detail code 10201 shows the update dialog. 10311 first stops the
                                // countdown, then shows the server's message with a dismiss action
                                // that requests a new code. Any other code shows the message and
                                // clears the typed code when the sheet is dismissed.
                                if (data.getCodeDetail() == 10201) {
                                    showUpdateDialog(data.getTitle(), data.getMessage());
                                } else if (data.getCodeDetail() == 10311) {
                                    // 타이머 중지
                                    TimerUtil.stopCountdown();

                                    BottomSheetDialogs.showMessageSheetOnDismiss(
                                            FindIdDiAuthActivity.this,
                                            data.getTitle(),
                                            data.getMessage(),
                                            getLocalizedText("104006050", "인증번호 재발송"),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // 인증번호 재발송
                                                    resendAuthCode();
                                                }
                                            }
                                    );
                                } else {
                                    // 기본
                                    BottomSheetDialogs.showMessageSheetOnDismiss(
                                            FindIdDiAuthActivity.this,
                                            data.getTitle(),
                                            data.getMessage(),
                                            getLocalizedText("100001001", "확인"),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    authCodeInput.setText("");
                                                }
                                            }
                                    );
                                }
                            } catch (Exception e) {
                                super.onError(errorCode, errorMessage, response);
                            }
                        } else {
                            super.onError(errorCode, errorMessage, response);
                        }
                    }
                }
        );
    }

    // 타이머 시작
    private void startTimer() {
        // 인증번호 초기화
        authCodeInput.setText("");
        // Every restart, whether the first one or one after a resend, begins with an empty,
        // unfocused field; the empty text disables confirm through the text watcher.
        authCodeInput.clearFocus();

        // The countdown lasts 180 seconds. The label is set to 3:00 at once, so it is correct
        // before the first tick arrives.
        final int totalSeconds = 180;

        timerText.setText("3:00");

        TimerUtil.startCountdown(totalSeconds, 1f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, final int sec, final boolean finished) {
                // Ticks come with a java.util.Timer and may arrive off the main thread, so all
                // view changes are posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // sec is formatted as minutes and seconds; for example 75 shows as 1:15.
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(sec));

                        // On expiry the label is held at 0:00 and the old code is cleared.
                        // Dismissing the sheet requests a fresh code through resendAuthCode, which
                        // restarts this countdown.
                        if (finished) {
                            // 만료된 경우
                            timerText.setText("0:00");

                            // 인증번호 확인 초기화
                            authCodeInput.setText("");

                            // 다시 인증 시도 메세지
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    FindIdDiAuthActivity.this,
                                    getLocalizedText("104006020", "인증시간 초과"),
                                    getLocalizedText("104006052", "인증번호 유효시간이 만료되었습니다.\n예시앱 발신번호(02-123-4567)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"),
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

    // 계정조회 하기 (1: 이메일 계정, 2: 카카오로그인, 4: 애플로그인, 8: 구글로그인)
    private void searchAccount() {
        // Looks up the accounts tied to the verified identity, passing requestUserName, the fixed
        // value 3 and the auth log that was just verified.
        showLoading();
        ApiClient.getDefault().accountExistInfo(requestUserName, 3, idNiceAuthLog, new ResponseErrorHandler(FindIdDiAuthActivity.this) {
            @Override
            public void onSuccess(Object data) {
                // 성공하면 (email, kakao, apple, google) 정보를 모아 결과 화면을 연다
                super.onSuccess(data);
                dismissLoading();

                // 계정 정보 생성
                UserInfo userInfo = (UserInfo) data;
                int accountAuth = userInfo.getAccountAuth();
                List<AccountInfo> accounts = userInfo.getAccounts();

                String existEmail = "";
                String existKakao = "";
                String existApple = "";
                String existGoogle = "";

                if (accounts != null && accounts.size() > 0) {
                    // Unusable accounts are skipped. Each usable one stores its email under its
                    // login type, so if two usable accounts share a type, the later one in the
                    // list wins. Types other than 1, 2, 4 and 8 are ignored.
                    for (AccountInfo accountInfo : accounts) {
                        if (accountInfo.isUsable()) {
                            if (accountInfo.getLoginType() == 1) {
                                existEmail = accountInfo.getEmail();
                            } else if (accountInfo.getLoginType() == 2) {
                                existKakao = accountInfo.getEmail();
                            } else if (accountInfo.getLoginType() == 4) {
                                existApple = accountInfo.getEmail();
                            } else if (accountInfo.getLoginType() == 8) {
                                existGoogle = accountInfo.getEmail();
                            }
                        }
                    }
                }

                // 결과 화면으로 이동
                if (existEmail.length() > 0) {
                    // 이메일 계정이 있는 경우
                    Intent intent = new Intent(FindIdDiAuthActivity.this, FindIdResultActivity.class);
                    // With a type-1 email, FindIdResultActivity receives all four values. Types
                    // with no usable account stay as empty strings. This screen is not finished
                    // and stays underneath.
                    intent.putExtra("accountAuth", accountAuth);
                    intent.putExtra("email", existEmail);
                    intent.putExtra("kakaoEmail", existKakao);
                    intent.putExtra("appleEmail", existApple);
                    intent.putExtra("googleEmail", existGoogle);
                    startActivity(intent);
                } else {
                    // SNS로그인만 있는 경우 새로운 화면으로 이동
                    Intent intent = new Intent(FindIdDiAuthActivity.this, FindIdSnsResultActivity.class);
                    // Reached whenever no usable type-1 account exists, including when the list is
                    // null or empty. The other three values are sent, and any of them may be
                    // empty.
                    intent.putExtra("accountAuth", accountAuth);
                    intent.putExtra("kakaoEmail", existKakao);
                    intent.putExtra("appleEmail", existApple);
                    intent.putExtra("googleEmail", existGoogle);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                if (response != null) {
                    SingleResponse data = (SingleResponse) response.body();
                    try {
                        // Detail code 10104 opens FindIdNoIdActivity. Any other code, a null
                        // response or a body that fails the cast falls back to
                        // ResponseErrorHandler's default handling, and loading is dismissed on
                        // every path.
                        if (data.getCodeDetail() == 10104) {
                            // 조회된 아이디가 없는 경우 안내 화면으로 이동
                            Intent intent = new Intent(FindIdDiAuthActivity.this, FindIdNoIdActivity.class);
                            startActivity(intent);
                        } else {
                            super.onError(errorCode, errorMessage, response);
                        }
                    } catch (Exception e) {
                        super.onError(errorCode, errorMessage, response);
                    }
                } else {
                    super.onError(errorCode, errorMessage, response);
                }

                // 로딩창 닫기
                dismissLoading();
            }
        });
    }

    // 인증번호 재전송하기
    private void resendAuthCode() {
        // Builds the number the same way as verifyAuthCode, then asks diGenerate for a new code
        // using the stored identity details and the fixed arguments 4 and 0.
        showLoading();

        // 국가코드를 붙여서 생성
        String modifiedMobileNo = mobileNo;
        if (countryCode.equals("82")) {
            // 한국전화는 첫글자 0을 제거
            if (modifiedMobileNo.startsWith("0")) {
                modifiedMobileNo = modifiedMobileNo.substring(1);
            }
        }
        String phoneNo = countryCode + modifiedMobileNo;

        ApiClient.getDefault().diGenerate(
                requestBirth,
                requestGender,
                requestUserName,
                phoneNo,
                requestTelCode,
                4,
                0,
                new ResponseErrorHandler(FindIdDiAuthActivity.this) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        dismissLoading();

                        // 인증로그 값을 업데이트한다
                        AuthResponse authResponse = (AuthResponse) data;
                        // The new attempt's id replaces the old one before startTimer resets the
                        // field and the countdown to 3:00, so the next confirm checks against the
                        // code just sent.
                        idNiceAuthLog = authResponse.getIdNiceAuthLog();

                        // 다시 시작한다
                        startTimer();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        // On failure the old idNiceAuthLog and the current countdown are left
                        // unchanged.
                        super.onError(errorCode, errorMessage, response);
                        dismissLoading();
                    }
                }
        );
    }

    // 확인 버튼 업데이트
    private void updateConfirmButton() {
        // Whitespace alone counts as empty: "  " keeps the button disabled, while " 1" enables it.
        String code = authCodeInput.getText().toString().trim();

        if (code.length() > 0) {
            // 입력했으면 활성화
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.bg_button_primary_active);
        } else {
            // 입력 전: 회색 + 비활성화
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.bg_button_secondary);
        }
    }

    // 다국어 적용
    private void initTexts() {
        // Each text is looked up by a localization key, with a Korean fallback. Fonts are then
        // applied by the style codes B, R and M through the base class helpers.
        titleText.setText(getLocalizedText("105004011", "아이디 찾기"));
        descriptionText.setText(getLocalizedText("105004012", "휴대전화로 전송된 인증번호를 입력해주세요"));
        inputLabel.setText(getLocalizedText("105004013", "인증번호"));
        authCodeInput.setHint(getLocalizedText("105004014", "인증번호 입력"));
        resendButton.setText(getLocalizedText("105004015", "재전송"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        // 폰트 타입 지정
        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(inputLabel, "R");
        setEditText(authCodeInput, "R");
        setTextViewText(resendButton, "M");
        setTextViewText(confirmButton, "M");
    }

    // 나가기 다이얼로그
    private void showExitDialog() {
        // Only the second choice leaves the screen, through logoutToLogin. The first has an empty
        // handler, so the user stays on this step with the timer still running.
        BottomSheetDialogs.showConfirmSheet(
                this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003005", "계속할래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 아무것도 하지 않음
                    }
                },
                getLocalizedText("104003004", "그만둘래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutToLogin();
                    }
                }
        );
    }
}
