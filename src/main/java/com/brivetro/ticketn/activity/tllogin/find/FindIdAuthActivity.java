/*
 * Runs the SMS code check for finding an account ID. It shows the phone number and name passed in
 * by the previous screen, counts down three minutes for the code, verifies what the user types,
 * and then looks up the accounts tied to that identity. Control flows from onCreate to
 * startAuthTimer, then from the confirm button to verifyAuthCode. Its success stops the countdown
 * and calls requestFindIdResult, which opens a result screen, or a no-ID screen for error detail
 * 10104. requestAuthCode restarts the cycle with a new session id, and the Intent-derived fields
 * plus authSessionId are shared by all three server calls.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import model.AccountInfo;
import member.UserInfo;
import auth.AuthNumberResponse;
import response.SingleResponse;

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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callback.VisibilityCallback;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.TimerUtil;

import java.util.List;
import java.util.Timer;

import retrofit2.Response;

public class FindIdAuthActivity extends BaseActivity {

    /**
     * Overwritten in onCreate by the launching Intent's extras. countryCode "82" selects the
     * single-name layout, the leading-zero rule for the number and the userName form of the
     * account id.
     */
    private String countryCode = "";
    private String countryName = "";
    private String korName = "";
    private String mobileNo = "";
    private String displayMobileNo = "";
    private String userName = "";
    private String userFirstName = "";
    private String userLastName = "";
    /**
     * Session id for the current code. It starts from the "idMobileAuth" extra and is replaced by
     * each successful requestAuthCode, so verifyAuthCode and requestFindIdResult send whichever id
     * is current.
     */
    private int authSessionId = 0;

    private TextView titleText;
    private TextView descriptionText;
    private ScrollView scrollView;
    private TextView countryCodeLabel;
    private TextView phoneLabel;
    private LinearLayout koreanNameLayout;
    private TextView koreanNameLabel;
    private LinearLayout foreignNameLayout;
    private TextView firstNameLabel;
    private TextView lastNameLabel;
    private LinearLayout authCodeLayout;
    private TextView authCodeLabel;
    private EditText authCodeEdit;
    private LinearLayout authCodeOptionsLayout;
    private TextView timerText;
    private TextView resendText;
    /**
     * Its height is set only while the keyboard is visible; see the keyboard listener at the end
     * of onCreate.
     */
    private View spacerView;
    private TextView confirmButton;

    // Back navigation is disabled; leaving goes through the close button's confirm dialog.
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_id_auth);

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        titleText = (TextView) findViewById(R.id.titleText);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        countryCodeLabel = (TextView) findViewById(R.id.countryCodeLabel);
        TextView countryCodeText = (TextView) findViewById(R.id.countryCodeText);
        phoneLabel = (TextView) findViewById(R.id.phoneLabel);
        TextView phoneText = (TextView) findViewById(R.id.phoneText);
        koreanNameLayout = (LinearLayout) findViewById(R.id.koreanNameLayout);
        koreanNameLabel = (TextView) findViewById(R.id.koreanNameLabel);
        TextView koreanNameText = (TextView) findViewById(R.id.koreanNameText);
        foreignNameLayout = (LinearLayout) findViewById(R.id.foreignNameLayout);
        firstNameLabel = (TextView) findViewById(R.id.firstNameLabel);
        TextView firstNameText = (TextView) findViewById(R.id.firstNameText);
        lastNameLabel = (TextView) findViewById(R.id.lastNameLabel);
        TextView lastNameText = (TextView) findViewById(R.id.lastNameText);
        authCodeLayout = (LinearLayout) findViewById(R.id.authCodeLayout);
        authCodeLabel = (TextView) findViewById(R.id.authCodeLabel);
        authCodeEdit = (EditText) findViewById(R.id.authCodeEdit);
        // On focus the code box is styled as active and the erase/timer/resend row appears; after
        // 300 ms, scrollY is animated over 350 ms to the box's top. The listener reads
        // authCodeOptionsLayout, which is assigned further down in onCreate, so focus has to
        // arrive after that assignment.
        authCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    authCodeLayout.setBackgroundResource(R.drawable.box_bg_white_callout_radius13_focus_5);
                    authCodeLayout.setElevation(UiHelper.dpToPx(FindIdAuthActivity.this, 5.0F));
                    authCodeLabel.setTextColor(Color.parseColor("#3B61E0"));
                    authCodeOptionsLayout.setVisibility(View.VISIBLE);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", authCodeLayout.getTop());
                            scrollAnimator.setDuration(350);
                            scrollAnimator.start();
                        }
                    }, 300);
                } else {
                    // Losing focus undoes each focus change: background, elevation, label color
                    // and the options row.
                    authCodeLayout.setBackgroundResource(R.drawable.box_bg_white_callout_radius13);
                    authCodeLayout.setElevation(0);
                    authCodeLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    authCodeOptionsLayout.setVisibility(View.GONE);
                }
            }
        });
        // Each edit re-evaluates the confirm button, so it is enabled as soon as the trimmed input
        // is non-empty and disabled again when it is emptied.
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        authCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key acts like tapping confirm only while the button is
                // enabled; returning false leaves the default editor-action handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                return false;
            }
        });

        authCodeOptionsLayout = (LinearLayout) findViewById(R.id.authCodeOptionsLayout);
        findViewById(R.id.eraseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, so confirm is disabled again.
                authCodeEdit.setText("");
            }
        });

        timerText = (TextView) findViewById(R.id.timerText);
        resendText = (TextView) findViewById(R.id.resendText);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending is only allowed once 30 seconds or less remain.
                if (TimerUtil.getRemainingSeconds() <= 30) {
                    // For example, with 45 seconds left the message sheet explains the wait; with
                    // 30 or fewer a new code is requested, and the timer restarts only if that
                    // request succeeds.
                    requestAuthCode();
                } else {
                    BottomSheetDialogs.showMessageSheet(FindIdAuthActivity.this, getLocalizedText("104006049", "인증 시간"), getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"), getLocalizedText("100001001", "확인"));
                }
            }
        });

        spacerView = findViewById(R.id.spacerView);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAuthCode();
            }
        });

        // The shadow tint matches the focused label color and shows once focus raises the
        // elevation.
        authCodeLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // Extras are read after the views are bound because the lines below write them into those
        // views.
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("countryCode");
        countryName = intent.getStringExtra("countryName");
        korName = intent.getStringExtra("korName");
        mobileNo = intent.getStringExtra("mobileNo");
        displayMobileNo = intent.getStringExtra("displayMobileNo");
        userName = intent.getStringExtra("userName");
        userFirstName = intent.getStringExtra("userFirstName");
        userLastName = intent.getStringExtra("userLastName");
        authSessionId = intent.getIntExtra("idMobileAuth", 0);
        // Example: countryCode "1", korName "K" and countryName "N" show "+1 (K, N)". The phone
        // line uses displayMobileNo, while the server calls use mobileNo.
        countryCodeText.setText(String.format("+%s (%s, %s)", countryCode, korName, countryName));
        phoneText.setText(String.format("(+%s) %s", countryCode, displayMobileNo));

        // "82" shows one name field filled from userName; any other code shows separate first and
        // last name fields.
        if (countryCode.equals("82")) {
            koreanNameText.setText(userName);
            koreanNameLayout.setVisibility(View.VISIBLE);
            foreignNameLayout.setVisibility(View.GONE);
        } else {
            firstNameText.setText(userFirstName);
            lastNameText.setText(userLastName);
            koreanNameLayout.setVisibility(View.GONE);
            foreignNameLayout.setVisibility(View.VISIBLE);
        }

        // No code is requested here; the first session id arrives through the Intent, so the
        // countdown starts right away. updateConfirmButton runs first so confirm starts disabled
        // for the empty field.
        updateConfirmButton();
        bindTexts();
        startAuthTimer();

        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    ViewGroup.LayoutParams params = spacerView.getLayoutParams();
                    // Example: if the code box's bottom is at 900 px and the scroll view is 600 px
                    // tall, the spacer becomes 300 px. The confirm button is hidden while the
                    // keyboard is up.
                    params.height = authCodeLayout.getBottom() - scrollView.getHeight();
                    spacerView.setLayoutParams(params);
                    confirmButton.setVisibility(View.GONE);
                    spacerView.setVisibility(View.VISIBLE);
                } else {
                    // Clearing focus also restyles the box through the focus listener; the confirm
                    // button returns 300 ms later.
                    authCodeEdit.clearFocus();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks and the expiry sheet do not run after the screen is
        // destroyed.
        TimerUtil.stopCountdown();
    }

    /**
     * Used at start and after each successful resend. It clears the old input and focus and shows
     * "3:00" at once, so the label is correct before any tick arrives.
     */
    private void startAuthTimer() {
        authCodeEdit.setText("");
        authCodeEdit.clearFocus();
        timerText.setText("3:00");
        // 180 seconds is the three-minute window shown as "3:00". Each tick is forwarded through
        // runOnUiThread because the TextViews must be changed on the main thread.
        TimerUtil.startCountdown(180, 1f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, final int remainingSeconds, final boolean isFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(remainingSeconds));
                        // On the final tick the label is forced to "0:00" and the input cleared.
                        // The sheet's button requests a new code, which restarts this timer only
                        // on success.
                        if (isFinished) {
                            timerText.setText("0:00");
                            authCodeEdit.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(FindIdAuthActivity.this, getLocalizedText("104006020", "인증시간 초과"), getLocalizedText("104006052", "인증번호 유효시간이 만료되었습니다.\n샘플앱 발신번호(02-555-0100)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"), getLocalizedText("104006050", "인증번호 재발송"), new View.OnClickListener() {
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

    /**
     * Gets a new code for the same number. Success stores the new session id and restarts the
     * countdown; failure shows "0:00" and clears the input after the base handler runs.
     */
    private void requestAuthCode() {
        showLoading();
        String requestMobileNo = mobileNo;
        // Korean numbers drop the leading trunk zero after the country code.
        if (countryCode.equals("82") && mobileNo.startsWith("0")) {
            requestMobileNo = mobileNo.substring(1);
        }
        // Example: countryCode "82" with mobileNo "0123" sends "82123"; countryCode "1" with
        // "0123" keeps the zero and sends "10123".
        String fixedMobile = countryCode + requestMobileNo;
        ApiClient.getDefault().requestMobileAuthCode(fixedMobile, 4, new ResponseErrorHandler(FindIdAuthActivity.this) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                // The new id replaces the previous one, so a code from an earlier request is
                // checked against the latest session.
                authSessionId = ((AuthNumberResponse) response).getAuthId();
                startAuthTimer();
            }

            @Override
            public void onError(int errorCode, String message, Response response) {
                super.onError(errorCode, message, response);
                dismissLoading();
                timerText.setText("0:00");
                authCodeEdit.setText("");
            }
        });
    }

    /**
     * Builds the number the same way as requestAuthCode and sends the session id with the typed
     * text untrimmed, although the enable check trims it.
     */
    private void verifyAuthCode() {
        showLoading();
        String requestMobileNo = mobileNo;
        if (countryCode.equals("82") && mobileNo.startsWith("0")) {
            requestMobileNo = mobileNo.substring(1);
        }
        String fixedMobile = countryCode + requestMobileNo;
        ApiClient.getDefault().verifyMobileAuthCode(
                authSessionId,
                fixedMobile,
                authCodeEdit.getText().toString(),
                new ResponseErrorHandler(FindIdAuthActivity.this) {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        dismissLoading();
                        // The countdown is stopped before the account lookup so the expiry sheet
                        // cannot appear over the result flow.
                        TimerUtil.stopCountdown();
                        requestFindIdResult();
                    }

                    @Override
                    public void onError(int errorCode, String message, Response response) {
                        // The base handler is called only as a fallback here, so the branches
                        // below decide the message and its follow-up action.
                        dismissLoading();
                        if (response != null) {
                            SingleResponse body = (SingleResponse) response.body();
                            try {
                                // Detail 10201 shows showUpdateDialog with the server's title and
                                // message instead of a retry sheet.
                                if (body.getCodeDetail() == 10201) {
                                    showUpdateDialog(body.getTitle(), body.getMessage());
                                } else if (body.getCodeDetail() == 10311 || body.getCodeDetail() == 10332) {
                                    TimerUtil.stopCountdown();
                                    BottomSheetDialogs.showMessageSheetOnDismiss(FindIdAuthActivity.this, body.getTitle(), body.getMessage(), getLocalizedText("104006050", "인증번호 재발송"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestAuthCode();
                                        }
                                    });
                                } else {
                                    // For any other detail the server's message is shown, and
                                    // dismissing it clears the input so the user can type again.
                                    BottomSheetDialogs.showMessageSheetOnDismiss(FindIdAuthActivity.this, body.getTitle(), body.getMessage(), getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            authCodeEdit.setText("");
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                // Any exception while reading the body falls back to the base
                                // handler with the original error.
                                super.onError(errorCode, message, response);
                            }
                        } else {
                            super.onError(errorCode, message, response);
                        }
                    }
                }
        );
    }

    private void requestFindIdResult() {
        showLoading();
        // For "82" the id is userName; otherwise it is last and first name trimmed and joined by
        // "/", e.g. last " X " and first "Y " give "X/Y".
        String accountId = countryCode.equals("82") ? userName : (userLastName.trim() + "/" + userFirstName.trim());
        // Account type is fixed at 1 for this lookup, and the latest authSessionId ties it to the
        // verified code.
        int accountType = 1;
        ApiClient.getDefault().accountExistInfo(accountId, accountType, authSessionId, new ResponseErrorHandler(FindIdAuthActivity.this) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                UserInfo userInfo = (UserInfo) response;
                int accountAuth = userInfo.getAccountAuth();
                List<AccountInfo> accountList = userInfo.getAccounts();
                String mainEmail = "";
                String kakaoEmail = "";
                String appleEmail = "";
                String googleEmail = "";
                // Only usable accounts count. Login types 1, 2, 4 and 8 fill the four email
                // variables, a later account of the same type overwrites an earlier one, and other
                // types are ignored.
                if (accountList != null && accountList.size() > 0) {
                    for (AccountInfo accountInfo : accountList) {
                        if (accountInfo.isUsable()) {
                            if (accountInfo.getLoginType() == 1) {
                                mainEmail = accountInfo.getEmail();
                            } else if (accountInfo.getLoginType() == 2) {
                                kakaoEmail = accountInfo.getEmail();
                            } else if (accountInfo.getLoginType() == 4) {
                                appleEmail = accountInfo.getEmail();
                            } else if (accountInfo.getLoginType() == 8) {
                                googleEmail = accountInfo.getEmail();
                            }
                        }
                    }
                }
                // Fall back to the top-level account when the list gives no usable email.
                if (mainEmail.length() == 0 && kakaoEmail.length() == 0 && appleEmail.length() == 0 && googleEmail.length() == 0) {
                    // Example: an empty or fully unusable list with top-level loginType 4 puts
                    // userInfo's email into appleEmail.
                    int loginType = userInfo.getLoginType();
                    if (loginType == 1) {
                        mainEmail = userInfo.getEmail();
                    } else if (loginType == 2) {
                        kakaoEmail = userInfo.getEmail();
                    } else if (loginType == 4) {
                        appleEmail = userInfo.getEmail();
                    } else if (loginType == 8) {
                        googleEmail = userInfo.getEmail();
                    }
                }
                // A non-empty mainEmail opens the result screen that also receives "email";
                // otherwise the other result screen gets only the three per-type emails, which may
                // all be empty.
                if (mainEmail.length() > 0) {
                    Intent intent = new Intent(FindIdAuthActivity.this, FindIdResultActivity.class);
                    intent.putExtra("accountAuth", accountAuth);
                    intent.putExtra("email", mainEmail);
                    intent.putExtra("kakaoEmail", kakaoEmail);
                    intent.putExtra("appleEmail", appleEmail);
                    intent.putExtra("googleEmail", googleEmail);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FindIdAuthActivity.this, FindIdSnsResultActivity.class);
                    intent.putExtra("accountAuth", accountAuth);
                    intent.putExtra("kakaoEmail", kakaoEmail);
                    intent.putExtra("appleEmail", appleEmail);
                    intent.putExtra("googleEmail", googleEmail);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String message, Response response) {
                // Detail 10104 opens the no-ID screen; every other detail, a missing response or
                // an exception goes to the base handler. Loading is dismissed after either path.
                if (response != null) {
                    SingleResponse body = (SingleResponse) response.body();
                    try {
                        if (body.getCodeDetail() == 10104) {
                            Intent intent = new Intent(FindIdAuthActivity.this, FindIdNoIdActivity.class);
                            startActivity(intent);
                        } else {
                            super.onError(errorCode, message, response);
                        }
                    } catch (Exception ex) {
                        super.onError(errorCode, message, response);
                    }
                } else {
                    super.onError(errorCode, message, response);
                }
                dismissLoading();
            }
        });
    }

    private void updateConfirmButton() {
        // Trimming means input of only spaces still counts as empty and keeps confirm disabled.
        if (authCodeEdit.getText().toString().trim().length() == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.box_bg_gray_radius4);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.box_bg_tn_radius4);
        }
    }

    /**
     * Each view gets its text from getLocalizedText with a key and a Korean default; the
     * first-name and Korean-name labels share a default but use different keys.
     */
    private void bindTexts() {
        titleText.setText(getLocalizedText("105003001", "아이디 찾기"));
        descriptionText.setText(getLocalizedText("105003002", "문자메세지로 발송된 인증번호를 입력해주세요"));
        countryCodeLabel.setText(getLocalizedText("105003003", "국가코드"));
        phoneLabel.setText(getLocalizedText("105003004", "전화번호"));
        koreanNameLabel.setText(getLocalizedText("105002007", "이름"));
        firstNameLabel.setText(getLocalizedText("105003005", "이름"));
        lastNameLabel.setText(getLocalizedText("105003006", "성"));
        authCodeLabel.setText(getLocalizedText("105003007", "인증번호"));
        authCodeEdit.setHint(getLocalizedText("105003008", "인증번호 입력"));
        resendText.setText(getLocalizedText("105003009", "재전송"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        // The letters "B", "R" and "M" are passed as they stand to setTextViewText and setEditText
        // for each view that got text above.
        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(countryCodeLabel, "R");
        setTextViewText(phoneLabel, "R");
        setTextViewText(koreanNameLabel, "R");
        setTextViewText(firstNameLabel, "R");
        setTextViewText(lastNameLabel, "R");
        setTextViewText(authCodeLabel, "R");
        setEditText(authCodeEdit, "R");
        setTextViewText(resendText, "M");
        setTextViewText(confirmButton, "M");
    }

    private void showExitDialog() {
        // The first button's listener does nothing, so choosing it leaves the countdown and input
        // as they are; the second calls logoutToLogin.
        BottomSheetDialogs.showConfirmSheet(FindIdAuthActivity.this, getLocalizedText("104003001", "나가기"), getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"), getLocalizedText("104003005", "계속할래요"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, getLocalizedText("104003004", "그만둘래요"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutToLogin();
            }
        });
    }
}
