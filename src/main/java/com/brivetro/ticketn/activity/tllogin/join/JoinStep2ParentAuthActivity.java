/*
 * Runs the verification-code step of sign-up in which a legal guardian's phone must be confirmed.
 * Identity and consent values arrive as intent extras, are held in fields, and are forwarded
 * unchanged to whichever screen comes next. A countdown shared through the static TimerUtil limits
 * how long a code is valid. Resending replaces the parent auth-log id, and verification sends that
 * id with the typed code. On success the screen either checks for existing uncertified accounts
 * (only when callType is "join") or goes straight to the email step. A "close" result coming back
 * from either next screen is passed upward so the whole chain of screens closes.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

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

import androidx.annotation.Nullable;

import account.AccountItem;
import app.callback.VisibilityCallback;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.TimerUtil;
import auth.AuthResponse;
import response.SimpleResponse;
import response.SingleResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Other screens start this one with extras; it returns RESULT_OK with type "close" when a later
 * screen asks the flow to end.
 */
public class JoinStep2ParentAuthActivity extends BaseActivity {


    /**
     * callType decides the branch in proceedAfterAuth and must be supplied, because equals is
     * called on it there. The same holds for countryCode in fetchUncertifiedAccounts.
     */
    private String callType = "";
    private String countryCode = "";
    private String mobileNo = "";
    private boolean useAgreement = false;
    private boolean infoAgreement = false;
    private boolean infoSelectAgreement = false;
    private boolean eventAgreement = false;

    /**
     * At most one of these ids is used when looking up accounts. A non-zero idDIAuth wins over
     * idIPinAuth, and idMobileAuth is the fallback.
     */
    private int idMobileAuth = 0;
    private int idDIAuth = 0;
    private int idIPinAuth = 0;

    private String userBirth = "";
    private String userGender = "";
    private String userName = "";

    /**
     * This id is read from the intent but is only sent with code resend requests. It is not
     * forwarded to the next screens.
     */
    private int idChildNiceAuthLog = 0;

    /**
     * This id is replaced whenever a new code is sent. verifyAuthCode always sends the id from the
     * latest successful send.
     */
    private int idParentNiceAuthLog = 0;
    private String parentMobileNo = "";
    private String parentBirth = "";
    private String parentGender = "";
    private String parentUserName = "";
    private int parentTelCode = 0;

    private boolean parentUseAgreement = false;
    private boolean parentInfoAgreement = false;
    private boolean parentInfoSelectAgreement = false;
    private boolean parentEventAgreement = false;

    private TextView descriptionText;
    private ScrollView scrollView;
    private LinearLayout inputContainer;
    private TextView labelText;
    private EditText codeInput;
    private LinearLayout clearContainer;
    private TextView timerText;
    private TextView resendButton;
    private TextView confirmButton;

    /**
     * Filled from the account-lookup response and read again by openAccountLink to build the array
     * it passes on.
     */
    private List<AccountItem> uncertifiedList = new ArrayList<>();

    /**
     * Both next screens are started through this launcher, so this callback handles results from
     * each of them. Any other result, or an OK without "close", leaves this screen open for
     * another try.
     */
    private final ActivityResultLauncher<Intent> accountLinkLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String type = data.getStringExtra("type");
                            // Ending with RESULT_OK and type "close" makes the screen that started
                            // this one unwind the same way. The zero transition stops each closing
                            // screen from animating one after another.
                            if (type.equals("close")) {
                                Intent intent = new Intent();
                                intent.putExtra("type", "close");
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }
                    }
                }
            });

    /**
     * Back never closes the screen directly; it opens the same exit dialog as the close button.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step2_parent_auth);
        findViewById(R.id.btnClose).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showExitDialog();
                    }
                });

        descriptionText = findViewById(R.id.descriptionText);
        scrollView = findViewById(R.id.scrollView);
        inputContainer = findViewById(R.id.inputContainer);
        labelText = findViewById(R.id.labelText);
        codeInput = findViewById(R.id.codeInput);
        // The focus listener is registered before clearContainer is looked up. This works because
        // the callback only runs after onCreate has finished.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputContainer.setBackgroundResource(R.drawable.bg_rounded_input_bg_fill_white);
                    inputContainer.setElevation(UiHelper.dpToPx(JoinStep2ParentAuthActivity.this, 5f));
                    labelText.setTextColor(Color.parseColor("#3B61E0"));
                    clearContainer.setVisibility(View.VISIBLE);
                    // The 300 ms delay is presumably there so the scroll starts after the keyboard
                    // has resized the layout. The animation then scrolls over 350 ms until the
                    // input box is at the top of the scroll view.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(scrollView, "scrollY", new int[]{inputContainer.getTop()})
                                    .setDuration(350)
                                    .start();
                        }
                    }, 300);
                } else {
                    inputContainer.setBackgroundResource(R.drawable.bg_rounded_input_bg_normal_white);
                    inputContainer.setElevation(0f);
                    labelText.setTextColor(Color.parseColor("#8B8B8B"));
                    clearContainer.setVisibility(View.GONE);
                }
            }
        });
        // Each text change re-checks whether the confirm button should be enabled.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's Done key does the same as tapping confirm, but only while the
                // button is enabled, so an empty code is never sent. The handler returns false, so
                // the event is not consumed and the default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (confirmButton.isEnabled()) {
                        confirmButton.callOnClick();
                    }
                }
                return false;
            }
        });
        clearContainer = findViewById(R.id.clearContainer);
        findViewById(R.id.clearButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the text fires the text watcher, which disables the confirm
                        // button again.
                        codeInput.setText("");
                    }
                });
        timerText = findViewById(R.id.timerText);
        resendButton = findViewById(R.id.resendButton);
        resendButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A resend is allowed only in the last 30 seconds of the countdown. For
                        // example, with 130 seconds left the info sheet is shown, while with 25
                        // seconds left a new code is requested.
                        int remainingSeconds = TimerUtil.getRemainingSeconds();
                        if (remainingSeconds <= 30) {
                            resendAuthCode();
                        } else {
                            BottomSheetDialogs.showMessageSheet(
                                    JoinStep2ParentAuthActivity.this,
                                    getLocalizedText("104006049", "인증 시간"),
                                    getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                                    getLocalizedText("100001001", "확인"));
                        }
                    }
                });
        confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyAuthCode();
                    }
                });

        // Sets the colour of the shadow that the focus listener's elevation produces.
        inputContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        Intent intent = getIntent();
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
        // The terms-of-use and personal-info consents default to true when missing, while the
        // optional and event consents default to false. The parent consents below follow the same
        // pattern.
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);
        idMobileAuth = intent.getIntExtra("idMobileAuth", 0);
        idDIAuth = intent.getIntExtra("idDIAuth", 0);
        idIPinAuth = intent.getIntExtra("idIPinAuth", 0);

        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // initializers of these fields.
        userBirth = intent.getStringExtra("userBirth");
        userGender = intent.getStringExtra("userGender");
        userName = intent.getStringExtra("userName");

        idChildNiceAuthLog = intent.getIntExtra("idChildNiceAuthLog", 0);

        idParentNiceAuthLog = intent.getIntExtra("idParentNiceAuthLog", 0);
        parentMobileNo = intent.getStringExtra("parentMobileNo");
        parentBirth = intent.getStringExtra("parentBirth");
        parentGender = intent.getStringExtra("parentGender");
        parentUserName = intent.getStringExtra("parentUserName");
        parentTelCode = intent.getIntExtra("parentTelCode", 0);

        parentUseAgreement = intent.getBooleanExtra("parentUseAgreement", true);
        parentInfoAgreement = intent.getBooleanExtra("parentInfoAgreement", true);
        parentInfoSelectAgreement = intent.getBooleanExtra("parentInfoSelectAgreement", false);
        parentEventAgreement = intent.getBooleanExtra("parentEventAgreement", false);

        // The clear button stays hidden until the input first gains focus.
        clearContainer.setVisibility(View.GONE);
        updateConfirmButton();
        initTexts();
        // Starting the timer here assumes a code was already sent to the parent's phone before
        // this screen opened. Nothing on this screen requests the first code.
        startTimer();

        // The confirm button is hidden while the keyboard is open. When the keyboard closes, the
        // input loses focus, which restores the unfocused styling. The button then reappears 300
        // ms later.
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    confirmButton.setVisibility(View.GONE);
                } else {
                    codeInput.clearFocus();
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
        // The countdown lives in static TimerUtil state, not in this activity. Stopping it here
        // keeps ticks from reaching views that have been destroyed.
        TimerUtil.stopCountdown();
    }

    /**
     * Resets the screen for a freshly sent code: the old input is cleared and a countdown of 180
     * one-step ticks starts, shown from 3:00. resendAuthCode calls this again, so each new code
     * gets the full time.
     */
    private void startTimer() {
        codeInput.setText("");
        codeInput.clearFocus();

        timerText.setText("3:00");

        TimerUtil.startCountdown(180, 1, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, int leftTime, boolean isStop) {
                // TickListener hands over a java.util.Timer, so ticks are moved onto the UI thread
                // before any view is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(leftTime));
                        // When the countdown ends, the leftover input is removed and the expiry
                        // sheet is shown. Its only action requests a new code, which restarts the
                        // timer if the request succeeds.
                        if (isStop) {
                            timerText.setText("0:00");
                            codeInput.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    JoinStep2ParentAuthActivity.this,
                                    getLocalizedText("104006020", "인증시간 초과"),
                                    getLocalizedText("104006052", "인증번호 유효시간이 만료되었습니다.\n샘플앱 발신번호(02-0000-0000)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            resendAuthCode();
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    /**
     * The first button's listener does nothing, so picking it only closes the sheet and the user
     * stays here. The second button logs out through the base class and abandons the whole
     * sign-up.
     */
    private void showExitDialog() {
        BottomSheetDialogs.showConfirmSheet(
                JoinStep2ParentAuthActivity.this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, getLocalizedText("104003004", "그만둘래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logoutToLogin();
                    }
                });
    }

    /**
     * Asks the server to send a new code to the parent's phone, using the parent's identity fields
     * and the child's auth-log id. On success the returned auth-log id replaces
     * idParentNiceAuthLog, and the timer restarts. On failure the loading state is removed and the
     * base handler deals with the error.
     */
    private void resendAuthCode() {
        showLoading();
        ApiClient.getDefault().diGenerate(
                parentBirth,
                parentGender,
                parentUserName,
                parentMobileNo,
                parentTelCode,
                1,
                idChildNiceAuthLog,
                new ResponseErrorHandler(JoinStep2ParentAuthActivity.this) {
                    @Override
                    public void onSuccess(Object responseData) {
                        super.onSuccess(responseData);
                        dismissLoading();
                        AuthResponse response = (AuthResponse) responseData;
                        idParentNiceAuthLog = response.getIdNiceAuthLog();
                        startTimer();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Response errorRes) {
                        super.onError(errCode, errMsg, errorRes);
                        dismissLoading();
                    }
                }
        );
    }

    /**
     * Focus is cleared first so the keyboard closes while the request is running. The raw input
     * text is sent; the trim in updateConfirmButton only decides whether the button is enabled.
     */
    private void verifyAuthCode() {
        showLoading();
        codeInput.clearFocus();
        ApiClient.getDefault().diAuthenticate(
                idParentNiceAuthLog,
                parentMobileNo,
                codeInput.getText().toString(),
                new ResponseErrorHandler(JoinStep2ParentAuthActivity.this) {
                    @Override
                    public void onSuccess(Object responseData) {
                        super.onSuccess(responseData);
                        dismissLoading();
                        timerText.setText("0:00");
                        // The countdown is stopped before moving on, so it cannot expire and show
                        // its sheet over the next screen.
                        TimerUtil.stopCountdown();
                        proceedAfterAuth();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Response errorRes) {
                        // This override does not call super, so every error is shown by the
                        // branches below. The errorRes body is read as a SingleResponse.
                        dismissLoading();
                        if (errorRes != null) {
                            SingleResponse response = (SingleResponse) errorRes.body();
                            try {
                                // Detail code 10201 shows the server's update dialog and stays on
                                // this screen.
                                if (response.getCodeDetail() == 10201) {
                                    showUpdateDialog(response.getTitle(), response.getMessage());
                                    return;
                                }
                                // Detail code 10314 is treated like a successful verification: the
                                // timer is stopped and the flow continues.
                                if (response.getCodeDetail() == 10314) {
                                    timerText.setText("0:00");
                                    TimerUtil.stopCountdown();
                                    proceedAfterAuth();
                                    return;
                                }
                                // Detail code 10311 stops the countdown and shows the server's
                                // message with a resend action, which starts a new code and a new
                                // timer.
                                if (response.getCodeDetail() == 10311) {
                                    TimerUtil.stopCountdown();
                                    BottomSheetDialogs.showMessageSheetOnDismiss(
                                            JoinStep2ParentAuthActivity.this,
                                            response.getTitle(),
                                            response.getMessage(),
                                            getLocalizedText("104006050", "인증번호 재발송"),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    resendAuthCode();
                                                }
                                            });
                                    return;
                                }
                            } catch (Exception e) {
                            }
                            // For any other detail code, the server's title and message are shown,
                            // or the shared network-error text when there is no body. Dismissing
                            // this sheet finishes the screen, which sends the user back one step.
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    JoinStep2ParentAuthActivity.this,
                                    response != null ? response.getTitle() : null,
                                    response != null ? response.getMessage() : SessionState.networkErrorMessage,
                                    getLocalizedText("100001001", "확인"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                        } else {
                            // No error response at all is treated as a network failure and, like
                            // the branch above, leads back one step once dismissed.
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    JoinStep2ParentAuthActivity.this,
                                    null,
                                    SessionState.networkErrorMessage,
                                    getLocalizedText("100001001", "확인"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                        }
                    }
                }
        );
    }

    /**
     * Both success paths end here. Only "join" checks for existing accounts; any other callType
     * goes straight to the email step.
     */
    private void proceedAfterAuth() {
        if (callType.equals("join")) {
            fetchUncertifiedAccounts();
        } else {
            openEmailStep();
        }
    }

    /**
     * Builds the phone number in international form for the lookup. For example, countryCode "82"
     * with mobileNo "01012345678" loses the leading zero and becomes "821012345678". For another
     * country code, such as "1" with "0555", the number is only prefixed, giving "10555".
     */
    private void fetchUncertifiedAccounts() {
        showLoading();
        String phoneToSend = mobileNo;
        if (countryCode.equals("82") && phoneToSend.startsWith("0")) {
            phoneToSend = phoneToSend.substring(1);
        }
        String fullPhone = countryCode + phoneToSend;
        // Auth type: 1 = mobile, 3 = DI, 4 = i-PIN
        int authType = 1;
        int authId = idMobileAuth;
        // With idDIAuth 7 and idIPinAuth 9, type 3 with id 7 is sent. Only when both are 0 does
        // the mobile id go out with type 1.
        if (idDIAuth != 0) {
            authType = 3;
            authId = idDIAuth;
        } else if (idIPinAuth != 0) {
            authType = 4;
            authId = idIPinAuth;
        }
        ApiClient.getDefault().accountExistUncertified(
                userName,
                fullPhone,
                authType,
                authId,
                new ResponseErrorHandler(JoinStep2ParentAuthActivity.this) {
                    @Override
                    public void onSuccess(Object responseData) {
                        super.onSuccess(responseData);
                        dismissLoading();
                        // The response is cast unchecked to a list of AccountItem. An empty list
                        // means there is nothing to link, so the email step opens instead.
                        uncertifiedList = (List<AccountItem>) responseData;
                        if (uncertifiedList.size() > 0) {
                            openAccountLink();
                        } else {
                            openEmailStep();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Response errorRes) {
                        // This override does not call super either. Only detail code 10201 with a
                        // message stops the flow with the update dialog. Every other failure,
                        // including an unreadable body, continues to the email step, so a failed
                        // lookup does not block sign-up.
                        dismissLoading();
                        if (errorRes != null) {
                            try {
                                SimpleResponse response = (SimpleResponse) errorRes.body();
                                if (response != null && response.getMessage() != null && response.getCodeDetail() == 10201) {
                                    showUpdateDialog(response.getTitle(), response.getMessage());
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        }
                        openEmailStep();
                    }
                }
        );
    }

    /**
     * Each account is turned into a JSON object with selectedYn false, so the link screen opens
     * with nothing selected. The array travels as a string extra. An account whose fields fail to
     * serialize is skipped and the rest still go through.
     */
    private void openAccountLink() {
        JSONArray parcelableList = new JSONArray();
        for (int i = 0; i < uncertifiedList.size(); i++) {
            try {
                AccountItem item = uncertifiedList.get(i);
                JSONObject obj = new JSONObject();
                obj.put("selectedYn", false);
                obj.put("dataKeyEnc", item.getDataKeyEnc());
                obj.put("emailMask", item.getEmailMask());
                obj.put("ticketCount", item.getTicketCount());
                parcelableList.put(obj);
            } catch (Exception e) {
            }
        }
        // Forwards the collected join state together with the parent auth-log id. The link screen
        // receives the same extras as the email step plus uncertifiedArray.
        Intent intent = new Intent(JoinStep2ParentAuthActivity.this, JoinStep2AccountLinkActivity.class);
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
        intent.putExtra("uncertifiedArray", parcelableList.toString());
        accountLinkLauncher.launch(intent);
    }

    /**
     * Launched through accountLinkLauncher rather than startActivity, so a "close" result from the
     * email step also unwinds this screen.
     */
    private void openEmailStep() {
        Intent intent = new Intent(JoinStep2ParentAuthActivity.this, JoinStep3EmailActivity.class);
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
        accountLinkLauncher.launch(intent);
    }

    /**
     * Whitespace-only input counts as empty, so "  " keeps the button disabled. Colour and
     * background change together with the enabled state so the button looks the way it behaves.
     */
    private void updateConfirmButton() {
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.bg_rounded_button_disabled_rad42);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.bg_rounded_blue_solid_rad42);
        }
    }

    /**
     * Each label comes from getLocalizedText, which takes a key and a fallback string. The style
     * helpers run after the text is set.
     */
    private void initTexts() {
        descriptionText.setText(getLocalizedText("104013001", "법정대리인의 휴대전화로 전송된\n인증번호를 입력해주세요"));
        labelText.setText(getLocalizedText("104013002", "인증번호"));
        codeInput.setHint(getLocalizedText("104013003", "인증번호 입력"));
        resendButton.setText(getLocalizedText("104013004", "재전송"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        setTextViewText(descriptionText, "B");
        setTextViewText(labelText, "R");
        setEditText(codeInput, "R");
        setTextViewText(resendButton, "M");
        setTextViewText(confirmButton, "M");
    }
}
