/*
 * Runs the SMS code step used both in sign-up and in the non-join identity flow. It sends a code
 * to the number passed in the intent, counts down 180 seconds and checks the typed code, then
 * opens the identity verification screen and routes its result. Every server call first builds a
 * country-prefixed copy of the stored number. One result launcher receives results from each
 * screen this activity opens. In sign-up a success goes straight to handleIpinResult, and
 * otherwise it first passes the account check in AuthCallback. The countdown is held in the static
 * TimerUtil and is stopped on success, on some errors and in onDestroy.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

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

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.TimerUtil;
import account.AccountItem;
import auth.AuthNumberResponse;
import app.callback.VisibilityCallback;
import scripts.ScriptInfo;
import response.SimpleResponse;
import response.SingleResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class JoinStep2IpinActivity extends BaseActivity {

    /**
     * Validity window of the code in seconds; startAuthTimer sets the timer text to the matching
     * "3:00" before the first tick.
     */
    private static final int AUTH_DURATION_SECONDS = 180;

    private TextView descriptionText;
    private ScrollView scrollView;
    private TextView countryCodeLabel;
    /**
     * Package-visible so AuthCallback can read the shown number and reset the timer text and the
     * typed code.
     */
    TextView mobileNumberText;
    private TextView phoneNumberLabel;
    private TextView authNumberLabel;
    EditText authNumberInput;
    private TextView confirmButton;
    private LinearLayout hintContainer;
    private LinearLayout inputContainer;
    TextView timerText;
    private TextView resendButton;
    private View spacerView;

    /**
     * Copied from the launching intent in onCreate; a value of "join" selects the sign-up path in
     * the routing below, and any other value selects the account check path.
     */
    private String callType = "";
    private String countryCode = "", mobileNo = "";
    private boolean useAgreement = false, infoAgreement = false, infoSelectAgreement = false, eventAgreement = false;
    /**
     * Id returned by the latest code request; each resend replaces it, and verifyAuthNumber sends
     * it together with the typed code.
     */
    private int idMobileAuth = 0;
    /**
     * Filled by checkUncertifiedAccounts and read by goToAccountLinkActivity, which must run after
     * it to see the list.
     */
    private List<AccountItem> uncertifiedAccounts = new ArrayList<>();

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. This one launcher opens the verification, parent, account link and email
     * screens. A RESULT_OK whose "type" extra is "success" from any of them runs this routing, and
     * other results are ignored.
     */
    private final ActivityResultLauncher<Intent> ipinResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null && data.getStringExtra("type").equals("success")) {
                                    // Missing extras fall back to false for the parent flag and 0
                                    // for the log id.
                                    boolean parentYn = data.getBooleanExtra("parentYn", false);
                                    int idNiceAuthLog = data.getIntExtra("IdNiceAuthLog", 0);
                                    String userName = data.getStringExtra("Name");
                                    String userBirth = data.getStringExtra("Birth");
                                    String userGender = data.getStringExtra("Gender");
                                    // Sign-up goes straight to routing; other call types first
                                    // check the verified name and number against the account
                                    // through verifyIdentity.
                                    if (callType.equals("join")) {
                                        handleIpinResult(parentYn, idNiceAuthLog, userName, userBirth, userGender);
                                    } else {
                                        verifyIdentity(parentYn, idNiceAuthLog, userName, userBirth, userGender);
                                    }
                                }
                            }
                        }
                    });

    /**
     * Sends the typed code with idMobileAuth. On success it stops the countdown and moves on to
     * goToIpinAuthActivity, and its error path picks a sheet by the server's code detail.
     */
    private void verifyAuthNumber() {
        showLoading();
        String mobileNo = this.mobileNo;
        // For "82" a leading 0 is dropped before the country code is prepended, so "01012345678"
        // becomes "821012345678". Other codes are only prefixed, so "1" with "5550100" gives
        // "15550100". The field itself stays unprefixed.
        if (countryCode.equals("82") && mobileNo.startsWith("0")) {
            mobileNo = mobileNo.substring(1);
        }
        mobileNo = countryCode + mobileNo;
        ApiClient.getDefault().verifyMobileAuthCode(idMobileAuth, mobileNo, authNumberInput.getText().toString(), new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object resultObject) {
                super.onSuccess(resultObject);
                dismissLoading();
                TimerUtil.stopCountdown();
                // The countdown is stopped before leaving, so no expiry sheet appears over the
                // next screen.
                goToIpinAuthActivity();
            }

            @Override
            public void onError(int statusCode, String message, Response response) {
                dismissLoading();
                if (response != null) {
                    SingleResponse errResponse = (SingleResponse) response.body();
                    try {
                        // 10201 shows the update dialog. 10311 and 10332 stop the countdown and
                        // offer a resend, and any other code shows the server message and clears
                        // the typed code when dismissed.
                        if (errResponse.getCodeDetail() == 10201) {
                            showUpdateDialog(errResponse.getTitle(), errResponse.getMessage());
                        } else if (errResponse.getCodeDetail() == 10311 || errResponse.getCodeDetail() == 10332) {
                            TimerUtil.stopCountdown();
                            BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2IpinActivity.this, errResponse.getTitle(), errResponse.getMessage(),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            sendAuthNumber();
                                        }
                                    });
                        } else {
                            BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2IpinActivity.this, errResponse.getTitle(), errResponse.getMessage(),
                                    getLocalizedText("100001001", "확인"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            authNumberInput.setText("");
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        super.onError(statusCode, message, response);
                    }
                } else {
                    super.onError(statusCode, message, response);
                }
            }
        });
    }

    /**
     * Clears and unfocuses the input, then starts a fresh 180-second countdown that ticks once per
     * second and rewrites the timer text on each tick.
     */
    private void startAuthTimer() {
        authNumberInput.setText("");
        authNumberInput.clearFocus();
        timerText.setText("3:00");
        TimerUtil.startCountdown(AUTH_DURATION_SECONDS, 1f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, int remainingSeconds, boolean isUpdate) {
                // View updates are posted to the UI thread because the tick may arrive on the
                // timer's own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(remainingSeconds));
                        // When isUpdate is set the code is treated as expired: the timer shows
                        // 0:00, the input is cleared and the dismiss sheet offers a resend.
                        if (isUpdate) {
                            timerText.setText("0:00");
                            authNumberInput.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2IpinActivity.this,
                                    getLocalizedText("104006020", "인증시간 초과"),
                                    getLocalizedText("104006052", "인증번호 유효시간이 만료되었습니다.\n예시앱 발신번호(02-000-0000)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"),
                                    getLocalizedText("104006050", "인증번호 재발송"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            sendAuthNumber();
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up existing uncertified accounts for the verified name and the prefixed number. A
     * non-empty list opens the account link screen and an empty one the email screen.
     */
    private void checkUncertifiedAccounts(int idNiceAuthLog, String userName, String userBirth, String userGender) {
        showLoading();
        String mobileNo = this.mobileNo;
        if (countryCode.equals("82") && mobileNo.startsWith("0")) {
            mobileNo = mobileNo.substring(1);
        }
        mobileNo = countryCode + mobileNo;
        ApiClient.getDefault().accountExistUncertified(userName, mobileNo, 4, idNiceAuthLog, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object resultObject) {
                super.onSuccess(resultObject);
                dismissLoading();
                // Stored in the field so goToAccountLinkActivity can turn it into the intent's
                // account array.
                uncertifiedAccounts = (List<AccountItem>) resultObject;
                if (uncertifiedAccounts.size() > 0) {
                    goToAccountLinkActivity(idNiceAuthLog, userName, userBirth, userGender);
                } else {
                    goToEmailActivity(idNiceAuthLog, userName, userBirth, userGender);
                }
            }

            @Override
            public void onError(int statusCode, String message, Response response) {
                dismissLoading();
                if (response != null) {
                    try {
                        SimpleResponse errResponse = (SimpleResponse) response.body();
                        if (errResponse != null && errResponse.getMessage() != null) {
                            if (errResponse.getCodeDetail() == 10201) {
                                showUpdateDialog(errResponse.getTitle(), errResponse.getMessage());
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Any error other than 10201, including one with an unreadable body, still
                // continues to the email step, so a failed lookup does not stop sign-up.
                goToEmailActivity(idNiceAuthLog, userName, userBirth, userGender);
            }
        });
    }

    /**
     * Used outside sign-up: it checks the verified name against the account for this number, and
     * AuthCallback then continues, offers a phone update or logs out depending on the result code.
     */
    private void verifyIdentity(boolean parentYn, int idNiceAuthLog, String userName, String userBirth, String userGender) {
        showLoading();
        String mobileNo = this.mobileNo;
        if (countryCode.equals("82") && mobileNo.startsWith("0")) {
            mobileNo = mobileNo.substring(1);
        }
        mobileNo = countryCode + mobileNo;
        ApiClient.getDefault().accountValid(userName, mobileNo, new AuthCallback(this, JoinStep2IpinActivity.this, parentYn, idNiceAuthLog, userName, userBirth, userGender));
    }

    /**
     * Each uncertified account becomes a JSON object with selectedYn false plus its masked email,
     * data key and ticket count. The array goes out as a string in uncertifiedArray, and an entry
     * that throws while being built is skipped.
     */
    private void goToAccountLinkActivity(int idNiceAuthLog, String userName, String userBirth, String userGender) {
        JSONArray jArr = new JSONArray();
        for (int idx = 0; idx < uncertifiedAccounts.size(); idx++) {
            try {
                AccountItem account = uncertifiedAccounts.get(idx);
                JSONObject jItem = new JSONObject();
                jItem.put("selectedYn", false);
                jItem.put("dataKeyEnc", account.getDataKeyEnc());
                jItem.put("emailMask", account.getEmailMask());
                jItem.put("ticketCount", account.getTicketCount());
                jArr.put(jItem);
            } catch (Exception e) {
            }
        }
        Intent intent = new Intent(JoinStep2IpinActivity.this, JoinStep2AccountLinkActivity.class);
        intent.putExtra("callType", callType);
        intent.putExtra("countryCode", countryCode);
        // The raw field value is passed on, not the country-prefixed form used for server calls.
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("useAgreement", useAgreement);
        intent.putExtra("infoAgreement", infoAgreement);
        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
        intent.putExtra("eventAgreement", eventAgreement);
        intent.putExtra("idMobileAuth", idMobileAuth);
        // This path has no DI auth and no parent auth, so both ids are 0 and the parent identity
        // strings are empty, while the parent agreements copy the user's own.
        intent.putExtra("idDIAuth", 0);
        intent.putExtra("idIPinAuth", idNiceAuthLog);
        intent.putExtra("userBirth", userBirth);
        intent.putExtra("userGender", userGender);
        intent.putExtra("userName", userName);
        intent.putExtra("idParentNiceAuthLog", 0);
        intent.putExtra("parentMobileNo", "");
        intent.putExtra("parentBirth", "");
        intent.putExtra("parentGender", "");
        intent.putExtra("parentUserName", "");
        intent.putExtra("parentUseAgreement", useAgreement);
        intent.putExtra("parentInfoAgreement", infoAgreement);
        intent.putExtra("parentInfoSelectAgreement", infoSelectAgreement);
        intent.putExtra("parentEventAgreement", eventAgreement);
        intent.putExtra("uncertifiedArray", jArr.toString());
        ipinResultLauncher.launch(intent);
    }

    /**
     * Same extras as the account link screen except the account array; it is reached when no
     * uncertified account exists or the lookup failed, and directly outside sign-up.
     */
    private void goToEmailActivity(int idNiceAuthLog, String userName, String userBirth, String userGender) {
        Intent intent = new Intent(JoinStep2IpinActivity.this, JoinStep3EmailActivity.class);
        intent.putExtra("callType", callType);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("useAgreement", useAgreement);
        intent.putExtra("infoAgreement", infoAgreement);
        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
        intent.putExtra("eventAgreement", eventAgreement);
        intent.putExtra("idMobileAuth", idMobileAuth);
        intent.putExtra("idDIAuth", 0);
        intent.putExtra("idIPinAuth", idNiceAuthLog);
        intent.putExtra("userBirth", userBirth);
        intent.putExtra("userGender", userGender);
        intent.putExtra("userName", userName);
        intent.putExtra("idParentNiceAuthLog", 0);
        intent.putExtra("parentMobileNo", "");
        intent.putExtra("parentBirth", "");
        intent.putExtra("parentGender", "");
        intent.putExtra("parentUserName", "");
        intent.putExtra("parentUseAgreement", useAgreement);
        intent.putExtra("parentInfoAgreement", infoAgreement);
        intent.putExtra("parentInfoSelectAgreement", infoSelectAgreement);
        intent.putExtra("parentEventAgreement", eventAgreement);
        ipinResultLauncher.launch(intent);
    }

    /**
     * Fetches script "1" and hands the first entry's call text to the verification screen. The
     * screen still opens with an empty text if the list is empty or null, or if the request fails.
     * The exception is 10201, which shows the update dialog instead.
     */
    private void goToIpinAuthActivity() {
        showLoading();
        ApiClient.getDefault().getScript("1", new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object resultObject) {
                super.onSuccess(resultObject);
                dismissLoading();
                List<ScriptInfo> scripts = (List<ScriptInfo>) resultObject;
                String scriptCallText = "";
                if (scripts != null && scripts.size() > 0) {
                    scriptCallText = scripts.get(0).getScriptCallText();
                }
                String mobileNo = JoinStep2IpinActivity.this.mobileNo;
                if (countryCode.equals("82") && mobileNo.startsWith("0")) {
                    mobileNo = mobileNo.substring(1);
                }
                mobileNo = countryCode + mobileNo;

                Intent intent = new Intent(JoinStep2IpinActivity.this, JoinStep2IpinAuthActivity.class);
                intent.putExtra("callType", callType);
                // Sign-up sends an empty name; other call types prefill the name saved in app
                // preferences, empty when none is stored.
                intent.putExtra("name", callType.equals("join") ? "" : AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("name"));
                intent.putExtra("mobile", mobileNo);
                intent.putExtra("scriptCallText", scriptCallText);
                ipinResultLauncher.launch(intent);
            }

            @Override
            public void onError(int statusCode, String message, Response response) {
                dismissLoading();
                if (response != null) {
                    try {
                        SimpleResponse errResponse = (SimpleResponse) response.body();
                        if (errResponse != null && errResponse.getMessage() != null) {
                            if (errResponse.getCodeDetail() == 10201) {
                                showUpdateDialog(errResponse.getTitle(), errResponse.getMessage());
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Same normalization as the success path, so the verification screen gets the same
                // prefixed number either way.
                String mobileNo = JoinStep2IpinActivity.this.mobileNo;
                if (countryCode.equals("82") && mobileNo.startsWith("0")) {
                    mobileNo = mobileNo.substring(1);
                }
                mobileNo = countryCode + mobileNo;

                Intent intent = new Intent(JoinStep2IpinActivity.this, JoinStep2IpinAuthActivity.class);
                intent.putExtra("callType", callType);
                intent.putExtra("name", callType.equals("join") ? "" : AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("name"));
                intent.putExtra("mobile", mobileNo);
                intent.putExtra("scriptCallText", "");
                ipinResultLauncher.launch(intent);
            }
        });
    }

    /**
     * Package-visible and final so AuthCallback and ProceedOnDismissListener can call it after
     * their checks. A parent flag opens the parent screen with the same log id as both idIPinAuth
     * and idChildNiceAuthLog. Otherwise sign-up checks for uncertified accounts and other call
     * types go straight to the email screen.
     */
    final void handleIpinResult(boolean parentYn, int idNiceAuthLog, String userName, String userBirth, String userGender) {
        if (parentYn) {
            Intent intent = new Intent(JoinStep2IpinActivity.this, JoinStep2ParentActivity.class);
            intent.putExtra("callType", callType);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("mobileNo", mobileNo);
            intent.putExtra("useAgreement", useAgreement);
            intent.putExtra("infoAgreement", infoAgreement);
            intent.putExtra("infoSelectAgreement", infoSelectAgreement);
            intent.putExtra("eventAgreement", eventAgreement);
            intent.putExtra("idMobileAuth", idMobileAuth);
            intent.putExtra("idDIAuth", 0);
            intent.putExtra("idIPinAuth", idNiceAuthLog);
            intent.putExtra("userBirth", userBirth);
            intent.putExtra("userGender", userGender);
            intent.putExtra("userName", userName);
            intent.putExtra("idChildNiceAuthLog", idNiceAuthLog);
            ipinResultLauncher.launch(intent);
        } else if (callType.equals("join")) {
            checkUncertifiedAccounts(idNiceAuthLog, userName, userBirth, userGender);
        } else {
            goToEmailActivity(idNiceAuthLog, userName, userBirth, userGender);
        }
    }

    /**
     * Requests a new code for the prefixed number. On success the returned auth id replaces
     * idMobileAuth before the countdown restarts, so a later verification uses the newest id.
     */
    private void sendAuthNumber() {
        showLoading();
        String mobileNo = this.mobileNo;
        if (countryCode.equals("82") && mobileNo.startsWith("0")) {
            mobileNo = mobileNo.substring(1);
        }
        mobileNo = countryCode + mobileNo;
        ApiClient.getDefault().requestMobileAuthCode(mobileNo, 1, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object resultObject) {
                super.onSuccess(resultObject);
                dismissLoading();
                AuthNumberResponse mobileAuth = (AuthNumberResponse) resultObject;
                idMobileAuth = mobileAuth.getAuthId();
                startAuthTimer();
            }

            @Override
            public void onError(int statusCode, String message, Response response) {
                // On failure no countdown runs, so the timer text is set to 0:00 and the typed
                // code is cleared.
                super.onError(statusCode, message, response);
                dismissLoading();
                timerText.setText("0:00");
                authNumberInput.setText("");
            }
        });
    }

    /**
     * Enables the confirm button only when the trimmed text is non-empty, so input of only spaces
     * keeps it disabled. It runs on every text change and once during onCreate.
     */
    private void updateConfirmButton() {
        if (authNumberInput.getText().toString().trim().length() == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.btn_confirm_fill_light);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.btn_confirm_fill);
        }
    }

    /**
     * Sets each label from its text key and default text, then applies the style codes shown to
     * each view.
     */
    private void applyLabels() {
        descriptionText.setText(getLocalizedText("104007004", "문자메세지로 발송된\n인증번호를 입력해주세요"));
        countryCodeLabel.setText(getLocalizedText("104007005", "국가코드"));
        phoneNumberLabel.setText(getLocalizedText("104007006", "전화번호"));
        authNumberLabel.setText(getLocalizedText("104007007", "인증번호"));
        authNumberInput.setHint(getLocalizedText("104006003", "인증번호 입력"));
        resendButton.setText(getLocalizedText("104006018", "재전송"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        setTextViewText(descriptionText, "B");
        setTextViewText(countryCodeLabel, "R");
        setTextViewText(phoneNumberLabel, "R");
        setTextViewText(authNumberLabel, "R");
        setEditText(authNumberInput, "R");
        setTextViewText(resendButton, "M");
        setTextViewText(confirmButton, "M");
    }

    /**
     * Warns that leaving resets all verification done so far; the first button's handler is empty
     * and the second logs out to the login screen.
     */
    private void confirmExit() {
        BottomSheetDialogs.showConfirmSheet(this,
                getLocalizedText("104003001", "나가기"),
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
     * Back presses never reach the superclass, so they can't close the screen directly and only
     * open the exit sheet.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_joinstep2_ipin);

        // 상단 나가기
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        // ===== 뷰 참조 =====
        descriptionText = findViewById(R.id.description_text);
        scrollView = findViewById(R.id.scroll_view);
        countryCodeLabel = findViewById(R.id.country_code_label);
        TextView countryCodeValue = findViewById(R.id.country_code_value);
        phoneNumberLabel = findViewById(R.id.phone_number_label);
        mobileNumberText = findViewById(R.id.mobile_number_text);
        inputContainer = findViewById(R.id.input_container);
        authNumberLabel = findViewById(R.id.auth_number_label);
        authNumberInput = findViewById(R.id.auth_number_input);
        // On focus the field is highlighted and the hint shown. After 300 ms the scroll view
        // animates to the input's top over 350 ms. Losing focus restores the idle look and hides
        // the hint.
        authNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputContainer.setBackgroundResource(R.drawable.bg_primary_stroke_white_box);
                    inputContainer.setElevation(UiHelper.dpToPx(JoinStep2IpinActivity.this, 5.0F));
                    authNumberLabel.setTextColor(Color.parseColor("#3B61E0"));
                    hintContainer.setVisibility(View.VISIBLE);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int targetY = inputContainer.getTop();
                            ObjectAnimator.ofInt(scrollView, "scrollY", targetY).setDuration(350).start();
                        }
                    }, 300);
                } else {
                    inputContainer.setBackgroundResource(R.drawable.bg_field_stroke_white_box);
                    inputContainer.setElevation(0);
                    authNumberLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    hintContainer.setVisibility(View.GONE);
                }
            }
        });
        authNumberInput.addTextChangedListener(new TextWatcher() {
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
        // DONE submits only when the button is enabled; returning false leaves the IME's own
        // handling of the action in place.
        authNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
        // The focus listener above reads hintContainer only when it fires, which happens after
        // this lookup.
        hintContainer = findViewById(R.id.hint_container);
        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authNumberInput.setText("");
            }
        });
        timerText = findViewById(R.id.timer_text);
        resendButton = findViewById(R.id.resend_button);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend is allowed only once 30 seconds or fewer remain: with 45 left the info
                // sheet appears, and with 30 a new code is requested.
                if (TimerUtil.getRemainingSeconds() <= 30) {
                    sendAuthNumber();
                } else {
                    BottomSheetDialogs.showMessageSheet(JoinStep2IpinActivity.this,
                            getLocalizedText("104006049", "인증 시간"),
                            getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                            getLocalizedText("100001001", "확인"));
                }
            }
        });
        spacerView = findViewById(R.id.spacer_view);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first returns the field to its idle look before the request
                // starts.
                authNumberInput.clearFocus();
                verifyAuthNumber();
            }
        });

        inputContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // ===== 데이터 적용 =====
        Intent intent = getIntent();
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        String countryName = intent.getStringExtra("countryName");
        String korName = intent.getStringExtra("korName");
        mobileNo = intent.getStringExtra("mobileNo");
        String displayMobileNo = intent.getStringExtra("displayMobileNo");
        // When the extras are absent, useAgreement and infoAgreement default to true and the other
        // two flags to false.
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);

        // Shows the code with both country names, e.g. code "82", korName "A" and countryName "B"
        // give "+82 (A, B)".
        countryCodeValue.setText(String.format("+%s (%s, %s)", countryCode, korName, countryName));
        mobileNumberText.setText(String.format("(+%s) %s", countryCode, displayMobileNo));

        hintContainer.setVisibility(View.GONE);

        // Called once here so the button starts disabled while the input is empty.
        updateConfirmButton();
        applyLabels();

        // 최초 진입 로직
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendAuthNumber();
            }
        }, 10);

        // ===== 키보드 표시 여부에 따른 하단 뷰 높이 조절 - 로직 =====
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    ViewGroup.LayoutParams lps = spacerView.getLayoutParams();
                    // The spacer takes the confirm button's place while the keyboard is up. For
                    // example, a top of 600 px, a resend height of 120 px and 44 dp at 3x density
                    // (132 px) give 348 px.
                    lps.height = inputContainer.getTop() - resendButton.getHeight() - UiHelper.dpToPx(JoinStep2IpinActivity.this, 44.0F);
                    spacerView.setLayoutParams(lps);
                    confirmButton.setVisibility(View.GONE);
                    spacerView.setVisibility(View.VISIBLE);
                } else {
                    // When the keyboard hides, focus is cleared, the spacer goes away and the
                    // confirm button comes back 300 ms later.
                    authNumberInput.clearFocus();
                    spacerView.setVisibility(View.GONE);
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
        // Stops the shared TimerUtil countdown so its ticks don't reach this destroyed screen.
        TimerUtil.stopCountdown();
    }
}
