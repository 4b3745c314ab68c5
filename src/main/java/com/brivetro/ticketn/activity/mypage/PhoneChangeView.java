/*
 * Drives a screen where the user types an SMS verification code to confirm a new phone number,
 * then submits it and leaves the flipper. The constructor wires the input's focus, text,
 * editor-action and keyboard listeners, fills the labels and starts a 180-second countdown. The
 * confirm button calls submitPhoneChange. On success, mode 3 pops two screens at once, and any
 * other mode first goes through completePhoneChange to reload and save the member info. resendCode
 * requests a fresh code, replaces verifyId and restarts the countdown through startTimer. The
 * countdown is reached only through static TimerUtil calls, so each exit path stops it explicitly.
 */
package com.brivetro.ticketn.activity.mypage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TimerUtil;
import app.callback.VisibilityCallback;
import member.UserInfo;
import auth.AuthNumberResponse;
import response.SingleResponse;
import retrofit2.Response;

import java.util.Timer;

/**
 * Expects to be added as the last child of the flipper and shown. Every exit goes back two
 * children, so the screen before this one is expected to be the second-to-last child.
 */
public class PhoneChangeView extends TicketView {
    private TextView messageText;
    private ScrollView scrollView;

    private TextView countryCodeLabel;
    private TextView phoneLabel;

    private LinearLayout inputContainer;
    private TextView codeLabel;
    private EditText codeInput;
    private LinearLayout clearButton;

    private TextView timerText;
    private TextView resendButton;

    private View keyboardSpacer;
    private TextView confirmButton;

    private ViewFlipper flipper;
    /**
     * Sent with each code request, and decides the success path: 3 pops two screens directly, and
     * any other value reloads member info first.
     */
    private int mode;
    private String countryCode;
    private String phoneNumber;
    /**
     * Identifies the pending code request in verifyMobileAuthCode, and is overwritten on each
     * successful resend.
     */
    private int verifyId;


    public PhoneChangeView(Context context,
                           ViewFlipper flipper,
                           int mode,
                           String countryCode,
                           String countryName,
                           String countryKorName,
                           String phoneDisplay,
                           String phoneNumberDigits,
                           int verifyId) {
        super(context);
        this.flipper = flipper;
        this.mode = mode;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumberDigits;
        this.verifyId = verifyId;


        // Inflated without a parent and then added to this view, so the layout's root becomes this
        // view's single child.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_phone_change, null);
        addView(view);

        // Back stops the shared countdown before leaving, so no more ticks reach this view once it
        // is detached.
        findViewById(R.id.imageView_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerUtil.stopCountdown();
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                flipper.showPrevious();
                // showPrevious then removeViewAt(last), done twice, drops this view and the one
                // before it, leaving the flipper on the screen two steps back.
                flipper.removeViewAt(flipper.getChildCount() - 1);
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });
        messageText = (TextView) findViewById(R.id.textView_message);
        scrollView = (ScrollView) findViewById(R.id.scrollView_phone);
        countryCodeLabel = (TextView) findViewById(R.id.textView_countryCodeLabel);
        TextView countryCodeValue = (TextView) findViewById(R.id.textView_countryCodeValue);
        phoneLabel = (TextView) findViewById(R.id.textView_phoneLabel);
        TextView phoneNumberView = (TextView) findViewById(R.id.textView_phoneNumber);
        inputContainer = (LinearLayout) findViewById(R.id.container_phoneVerificationNumber);
        codeLabel = (TextView) findViewById(R.id.textView_phoneVerificationNumberLabel);
        codeInput = (EditText) findViewById(R.id.editText_phoneVerificationNumber);

        // Focus toggles the highlighted look together with the clear button. The clear button is
        // assigned further down, which works because focus cannot change until the constructor has
        // returned.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputContainer.setBackgroundResource(R.drawable.bg_input_focused);
                    inputContainer.setElevation(UiHelper.dpToPx(getContext(), 5.0f));
                    codeLabel.setTextColor(Color.parseColor("#3B61E0"));
                    clearButton.setVisibility(View.VISIBLE);
                    // Waits 300 ms, then animates scrollY to the container's top over 350 ms, so
                    // the input ends up at the top of the scroll view.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", inputContainer.getTop());
                            animator.setDuration(350L);
                            animator.start();
                        }
                    }, 300L);
                } else {
                    inputContainer.setBackgroundResource(R.drawable.bg_input_unfocused);
                    inputContainer.setElevation(0.0f);
                    codeLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        // Re-evaluates the confirm button on every edit, including the programmatic setText("")
        // calls from the clear button, startTimer and resendCode.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits only when the confirm button is enabled, i.e. the code is non-blank.
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                // Returning false lets the editor's default handling of the action still run after
                // the submit.
                return false;
            }
        });
        // Assigned here, after the listeners above were registered, because they only read it when
        // they fire.
        clearButton = (LinearLayout) findViewById(R.id.container_phoneVerificationNumberClearButton);
        findViewById(R.id.textView_phoneVerificationNumberClearButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });
        timerText = (TextView) findViewById(R.id.textView_remainingTime);
        resendButton = (TextView) findViewById(R.id.textView_resendVerificationButton);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend is allowed only when 30 seconds or fewer remain. For example, at 2:45 the
                // remaining value is 165, so the wait sheet is shown instead, and at 0:30 (30)
                // resendCode runs.
                if (TimerUtil.getRemainingSeconds() <= 30) {
                    resendCode();
                } else {
                    BottomSheetDialogs.showMessageSheet(
                            getContext(),
                            getLocalizedText("104006049", "인증 시간"),
                            getLocalizedText("104006051","인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                            getLocalizedText("100001001", "확인")
                    );
                }
            }
        });
        keyboardSpacer = findViewById(R.id.view_phone_change_keyboard_spacer);
        confirmButton = (TextView) findViewById(R.id.textView_confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus first restores the unfocused styling and hides the clear button
                // before the loading state appears.
                codeInput.clearFocus();
                submitPhoneChange();
            }
        });

        inputContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        // Starts hidden because the input starts unfocused, matching the else branch of the focus
        // listener.
        clearButton.setVisibility(View.GONE);


        // Produces text such as "+44 (Korean name, name)": the code with a plus sign, then the two
        // country names in parentheses.
        countryCodeValue.setText(String.format("+%s (%s, %s)", countryCode, countryKorName, countryName));


        phoneNumberView.setText(phoneDisplay);

        // The button starts disabled because the input is empty. startTimer clears the input
        // again, and its first tick later overwrites the "3:00" text.
        updateConfirmButton();
        bindTexts();
        startTimer();

        setKeyboardVisibilityListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    ViewGroup.LayoutParams params = keyboardSpacer.getLayoutParams();
                    // The spacer height is the container's top minus the resend button's height
                    // minus 112 dp. For example, a top of 900 px, a 60 px button and 112 dp at
                    // density 3 (336 px) give 504 px.
                    params.height = inputContainer.getTop() - resendButton.getHeight() - UiHelper.dpToPx(getContext(), 112.0f);
                    keyboardSpacer.setLayoutParams(params);
                    confirmButton.setVisibility(GONE);
                    keyboardSpacer.setVisibility(View.VISIBLE);
                } else {
                    // Hiding the keyboard also clears focus. The spacer goes at once, but the
                    // confirm button only returns 300 ms later.
                    codeInput.clearFocus();
                    keyboardSpacer.setVisibility(GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                    }, 300L);
                }
            }
        });
    }

    /**
     * Sends verifyId, the full phone number and the typed code for checking. The response decides
     * between a completion sheet, a server-supplied sheet or the default error handling.
     */
    private void submitPhoneChange() {
        showLoading();
        String phone = phoneNumber;
        // A country code of "0" sends the digits alone. Otherwise the code is prefixed without a
        // plus sign, so "44" with "7000000000" becomes "447000000000".
        if (!countryCode.equals("0")) {
            phone = countryCode + phone;
        }
        ApiClient.getDefault().verifyMobileAuthCode(verifyId, phone, codeInput.getText().toString(), new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                hideLoading();
                // Once verified, the timer text is pinned to 0:00 and the countdown stopped, so no
                // expiry sheet can appear over the completion sheet.
                timerText.setText("0:00");
                TimerUtil.stopCountdown();
                // Mode 3 closes with the two-screen pop and skips the member-info reload that the
                // other modes do in completePhoneChange.
                if (mode == 3) {
                    BottomSheetDialogs.showMessageSheetOnDismiss(getContext(),
                            getLocalizedText("106002038","회원정보 변경 완료"),
                            getLocalizedText("106002044","전화번호 변경이 완료되었습니다.\n계정이 안전하게 복구되어 이제 정상적으로 이용하실 수 있습니다."),
                            getLocalizedText("100001001", "확인"),
                            new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flipper.clearAnimation();
                            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                            flipper.showPrevious();
                            flipper.removeViewAt(flipper.getChildCount() - 1);
                            flipper.showPrevious();
                            flipper.removeViewAt(flipper.getChildCount() - 1);
                        }
                    });
                } else {
                    BottomSheetDialogs.showMessageSheetOnDismiss(getContext(),
                            getLocalizedText("106002038", "회원정보 변경 완료"),
                            getLocalizedText("106002039","회원정보 변경이 완료되었습니다."),
                            getLocalizedText("100001001", "확인"),
                            new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            completePhoneChange();
                        }
                    });
                }
            }


            @Override
            public void onError(int errorCode, String errorMessage, Response errorResponse) {
                if (errorResponse != null) {
                    // The cast and the getCodeDetail calls run inside the try. If the body is not
                    // a SingleResponse or is null, the catch falls back to the default handler.
                    SingleResponse response = (SingleResponse) errorResponse.body();
                    try {
                        // For 10104 or 10111, the countdown stops and the server's title and
                        // message are shown. Dismissing the sheet leaves this screen the same way
                        // the back button does.
                        if (response.getCodeDetail() == 10104 || response.getCodeDetail() == 10111) {
                            TimerUtil.stopCountdown();
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    getContext(),
                                    response.getTitle(),
                                    response.getMessage(),
                                    getLocalizedText("100001001", "확인"),
                                    new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TimerUtil.stopCountdown();

                                    flipper.clearAnimation();
                                    flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                                    flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                                    flipper.showPrevious();
                                    flipper.removeViewAt(flipper.getChildCount() - 1);

                                    flipper.showPrevious();
                                    flipper.removeViewAt(flipper.getChildCount() - 1);
                                }
                            }
                            );
                        } else if (response.getCodeDetail() == 10311) {
                            TimerUtil.stopCountdown();
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    getContext(),
                                    response.getTitle(),
                                    response.getMessage(),
                                    getLocalizedText("104006050", "인증번호 재발송"),

                                    new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resendCode();
                                }
                            }
                            );
                        } else {
                            super.onError(errorCode, errorMessage, errorResponse);
                        }
                    } catch (Exception e) {
                        super.onError(errorCode, errorMessage, errorResponse);
                    }
                } else {
                    super.onError(errorCode, errorMessage, errorResponse);
                }
                // Runs after every branch, including the catch, so the loading state never
                // outlives a failed request.
                hideLoading();
            }
        });
    }

    /**
     * Resets the input and the visible time, then starts a 180-second countdown, which matches the
     * "3:00" set just before. It is used both at construction and after each successful resend.
     */
    private void startTimer() {
        codeInput.setText("");
        codeInput.clearFocus();
        timerText.setText("3:00");
        TimerUtil.startCountdown(180, 1.0f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, final int remaining, final boolean isFinished) {
                ((NewMainActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(remaining));
                        // On the final tick, the formatted text is replaced by 0:00, the stale
                        // input is cleared, and a sheet offers to resend.
                        if (isFinished) {
                            timerText.setText("0:00");
                            codeInput.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    getContext(),
                                    getLocalizedText("104006020","인증시간 초과"),
                                    getLocalizedText("104006052","인증번호 유효시간이 만료되었습니다.\n티켓앤 발신번호(02-000-0000)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"),
                                    getLocalizedText("104006050","인증번호 재발송"),
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            resendCode();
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
     * Used only after a non-mode-3 success. It fetches the member's own info, stores it through
     * SessionManager, pops two screens and refreshes the page underneath when it is a MyPageView2.
     */
    private void completePhoneChange() {
        showLoading();
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                UserInfo userInfo = (UserInfo) response;
                new SessionManager().saveLoginResult(userInfo);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_none));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
                hideLoading();
                // The check compares classes exactly, so only a view whose runtime class is
                // MyPageView2 itself gets refreshAll.
                if (flipper.getCurrentView().getClass() == MyPageView2.class) {
                    ((MyPageView2) flipper.getCurrentView()).refreshAll();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response errorResponse) {
                super.onError(errorCode, errorMessage, errorResponse);
                hideLoading();
            }
        });
    }

    /**
     * Builds the phone string with the same country-code rule as submitPhoneChange and requests a
     * new code in the current mode.
     */
    private void resendCode() {
        showLoading();
        String phone = phoneNumber;
        if (!countryCode.equals("0")) {
            phone = countryCode + phone;
        }
        ApiClient.getDefault().requestMobileAuthCode(phone, mode, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                hideLoading();
                // The new request id must replace the old one before startTimer, or the next
                // submit would verify against the previous request.
                verifyId = ((AuthNumberResponse) response).getAuthId();
                startTimer();
            }


            @Override
            public void onError(int errorCode, String errorMessage, Response errorResponse) {
                super.onError(errorCode, errorMessage, errorResponse);
                hideLoading();
                // On failure, the time text and input are reset without calling startTimer, and
                // the error comes from the default handler.
                timerText.setText("0:00");
                codeInput.setText("");
            }
        });
    }

    /**
     * Trimming means whitespace-only input such as "  " keeps the button disabled, while any
     * visible character, for example "1", enables it.
     */
    private void updateConfirmButton() {
        if (codeInput.getText().toString().trim().length() == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.bg_button_unselected);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.bg_button_primary);
        }
    }

    /**
     * Each label takes getLocalizedText with a key and a Korean fallback string. Fonts are then
     * applied with the codes "B", "R" and "M", and the input's hint gets its font through
     * setEditHint.
     */
    private void bindTexts() {
        messageText.setText(getLocalizedText("104007004","문자메세지로 발송된\n인증번호를 입력해주세요"));
        countryCodeLabel.setText(getLocalizedText("104007005","국가코드"));
        phoneLabel.setText(getLocalizedText("104007006","전화번호"));
        codeLabel.setText(getLocalizedText("104007007","인증번호"));
        codeInput.setHint(getLocalizedText("104006003","인증번호 입력"));
        resendButton.setText(getLocalizedText("104006018","재전송"));
        confirmButton.setText(getLocalizedText("100001001","확인"));

        applyTextFont(messageText, "B");
        applyTextFont(countryCodeLabel, "R");
        applyTextFont(phoneLabel, "R");
        applyTextFont(codeLabel, "R");
        setEditHint(codeInput, "R");
        applyTextFont(resendButton, "R");
        applyTextFont(confirmButton, "M");
    }
}
