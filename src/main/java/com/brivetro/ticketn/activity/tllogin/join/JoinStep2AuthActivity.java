/*
 * Checks the code texted for the identity check and routes the user onward. onCreate reads the
 * person's details, the agreement flags and the first idNiceAuthLog from the intent, then starts a
 * 180-second countdown. Resend calls diGenerate again, and confirm calls diAuthenticate with the
 * latest idNiceAuthLog. A passed check, or error 10314, reaches proceedAfterAuth, which picks the
 * next screen. Every next screen is launched through resultLauncher, so a "close" result unwinds
 * this step too.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import account.AccountItem;
import auth.AuthResponse;
import response.SimpleResponse;
import response.SingleResponse;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.TimerUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 회원 가입 2단계 - 나이스 본인인증 번호 확인. The code was sent by JoinStep2Activity (diGenerate);
 * a passed check goes on like the I-PIN path: under 14 to the guardian screen, a "join" call to
 * uncertified-account linking or the email step, any other call to the email step. The identity
 * id travels as idDIAuth.
 */
public class JoinStep2AuthActivity extends BaseActivity {

    /**
     * Decides in proceedAfterAuth whether a passed check for someone 14 or over looks up
     * uncertified accounts ("join") or goes straight to the email step.
     */
    private String callType = "";
    private String countryCode = "";
    private String mobileNo = "";
    /**
     * The four agreement flags are only copied forward. When an extra is absent, onCreate falls
     * back to true, true, false, false.
     */
    private boolean useAgreement = false;
    private boolean infoAgreement = false;
    private boolean infoSelectAgreement = false;
    private boolean eventAgreement = false;

    /**
     * Replaced by every resend, so verification always uses the latest code.
     */
    private int idNiceAuthLog = 0;
    /**
     * These are the values diGenerate was first called with. They are reused for every resend, for
     * the age check, and as userBirth, userGender and userName for the later steps.
     */
    private String requestBirth = "";
    private String requestGender = "";
    private String requestUserName = "";
    private int requestTelCode = 0;

    private TextView descriptionText;
    private TextView codeLabel;
    private EditText codeInput;
    private TextView timerText;
    private TextView resendButton;
    private TextView confirmButton;

    /**
     * Filled by fetchUncertifiedAccounts and read by openNextStep to build the list for the link
     * screen.
     */
    private List<AccountItem> uncertifiedList = new ArrayList<>();

    /**
     * A "close" from any later step is passed up so the whole chain closes.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && "close".equals(data.getStringExtra("type"))) {
                        // The same "close" type is sent up, so the screen that launched this one
                        // can react the same way.
                        Intent intent = new Intent();
                        intent.putExtra("type", "close");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        // Passing 0 for both animations lets the chain close without a visible
                        // transition per screen.
                        overridePendingTransition(0, 0);
                    }
                }
            });

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // Back never closes this screen directly; it shows the same exit dialog as the close
        // button.
        showExitDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step2_auth);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        descriptionText = findViewById(R.id.descriptionText);
        codeLabel = findViewById(R.id.codeLabel);
        codeInput = findViewById(R.id.codeInput);
        timerText = findViewById(R.id.timerText);
        resendButton = findViewById(R.id.resendButton);
        confirmButton = findViewById(R.id.confirmButton);

        // Re-evaluates confirm on every edit, so an empty code can't be submitted.
        codeInput.addTextChangedListener(new TextWatcher() {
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
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend is gated on the countdown. With 180 seconds per code, it opens once 150
                // seconds have passed: at 0:30 left the code is resent, at 0:31 the message sheet
                // shows instead.
                if (TimerUtil.getRemainingSeconds() <= 30) {
                    resendAuthCode();
                } else {
                    BottomSheetDialogs.showMessageSheet(JoinStep2AuthActivity.this,
                            getLocalizedText("104006049", "인증 시간"),
                            getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
                            getLocalizedText("100001001", "확인"));
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAuthCode();
            }
        });

        Intent intent = getIntent();
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
        // Missing flags default to the same values JoinStep2ForeignerInputActivity uses, and a
        // missing idNiceAuthLog becomes 0.
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);
        idNiceAuthLog = intent.getIntExtra("idNiceAuthLog", 0);
        requestBirth = intent.getStringExtra("requestBirth");
        requestGender = intent.getStringExtra("requestGender");
        requestUserName = intent.getStringExtra("requestUserName");
        requestTelCode = intent.getIntExtra("requestTelCode", 0);

        // Runs after the views are found and the extras read. startTimer below clears codeInput,
        // which fires the watcher and therefore needs confirmButton already in place.
        updateConfirmButton();
        initTexts();
        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or expiry sheet is posted after this screen is gone.
        TimerUtil.stopCountdown();
    }

    /**
     * As in JoinStep2Activity: for 82 one leading zero is dropped before the country code.
     */
    private String getFullPhone() {
        // Example: countryCode "82" with "010..." becomes "8210...". Any other country code keeps
        // the number whole, and a number with no leading zero is not changed.
        String phone = mobileNo;
        if (countryCode.equals("82") && phone.startsWith("0")) {
            phone = phone.substring(1);
        }
        return countryCode + phone;
    }

    private void startTimer() {
        // Clearing the field on every start means a resent code always begins with an empty input
        // and a disabled confirm button.
        codeInput.setText("");
        timerText.setText("3:00");
        // The 180 seconds match the "3:00" set just above. Each tick's leftTime is formatted into
        // timerText.
        TimerUtil.startCountdown(180, 1, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, final int leftTime, final boolean isStop) {
                // Ticks arrive with a Timer, so the view updates are moved onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSecondsShort(leftTime));
                        // On expiry the field is cleared and a sheet offers a resend. Its button
                        // calls resendAuthCode directly, without the 30-second gate.
                        if (isStop) {
                            timerText.setText("0:00");
                            codeInput.setText("");
                            BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2AuthActivity.this,
                                    getLocalizedText("104006020", "인증시간 초과"),
                                    getLocalizedText("104006052", "인증번호 유효시간이 만료되었습니다.\n티켓앤 발신번호(02-000-0000)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"),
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

    private void showExitDialog() {
        BottomSheetDialogs.showConfirmSheet(this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"),
                new View.OnClickListener() {
                    // Continuing only closes the choice; the countdown and the typed code stay as
                    // they were.
                    @Override
                    public void onClick(View view) {
                    }
                }, getLocalizedText("104003004", "그만둘래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Quitting leaves the whole flow for the login screen instead of stepping
                        // back through earlier steps.
                        logoutToLogin();
                    }
                });
    }

    private void resendAuthCode() {
        showLoading();
        // Reuses the stored request fields and getFullPhone, so the new code is requested for the
        // same person and number as the first.
        ApiClient.getDefault().diGenerate(requestBirth, requestGender, requestUserName, getFullPhone(), requestTelCode, 1, 0,
                new ResponseErrorHandler(this) {
                    @Override
                    public void onSuccess(Object responseData) {
                        super.onSuccess(responseData);
                        dismissLoading();
                        // The newest id replaces the old one, so verifyAuthCode always sends it
                        // with the typed code. startTimer then resets the field and the countdown.
                        idNiceAuthLog = ((AuthResponse) responseData).getIdNiceAuthLog();
                        startTimer();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Response errorRes) {
                        super.onError(errCode, errMsg, errorRes);
                        dismissLoading();
                    }
                });
    }

    private void verifyAuthCode() {
        showLoading();
        // Sends the latest idNiceAuthLog, the same full number used for sending, and the typed
        // code without trimming.
        ApiClient.getDefault().diAuthenticate(idNiceAuthLog, getFullPhone(), codeInput.getText().toString(),
                new ResponseErrorHandler(this) {
                    @Override
                    public void onSuccess(Object responseData) {
                        super.onSuccess(responseData);
                        dismissLoading();
                        // Stopping the countdown first keeps the expiry sheet from appearing while
                        // the next step is open.
                        TimerUtil.stopCountdown();
                        proceedAfterAuth();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Response errorRes) {
                        // The base onError is skipped for the three handled codes, so only their
                        // own dialog shows. Any other code, a missing response, or a body that
                        // can't be read as SingleResponse falls through to super.onError below.
                        dismissLoading();
                        if (errorRes != null) {
                            try {
                                // A null body makes getCodeDetail throw, and the catch sends that
                                // case on to the base handler.
                                SingleResponse response = (SingleResponse) errorRes.body();
                                if (response.getCodeDetail() == 10201) {
                                    showUpdateDialog(response.getTitle(), response.getMessage());
                                    return;
                                }
                                // Already verified counts as a pass, as in JoinStep2ParentAuthActivity.
                                if (response.getCodeDetail() == 10314) {
                                    TimerUtil.stopCountdown();
                                    proceedAfterAuth();
                                    return;
                                }
                                // For 10311 the countdown stops and the sheet shows the server's
                                // title and message, with a button that sends a new code.
                                if (response.getCodeDetail() == 10311) {
                                    TimerUtil.stopCountdown();
                                    BottomSheetDialogs.showMessageSheetOnDismiss(JoinStep2AuthActivity.this, response.getTitle(), response.getMessage(),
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
                        }
                        super.onError(errCode, errMsg, errorRes);
                    }
                });
    }

    /**
     * Birth is yyMMdd and the gender digit gives the century: 1, 2, 5, 6 are 1900s, 3, 4, 7, 8 are
     * 2000s, 9 and 0 are 1800s. Unreadable input counts as not under 14.
     */
    private boolean isUnder14() {
        // Example: birth "120315" with gender "3" gives century 2000, birthYear 2012 and
        // birthMonthDay 315. Fourteen calendar years later, before the birthday, age is 13 and the
        // result is true.
        try {
            int century = "3478".contains(requestGender) ? 2000 : ("90".contains(requestGender) ? 1800 : 1900);
            int birthYear = century + Integer.parseInt(requestBirth.substring(0, 2));
            int birthMonthDay = Integer.parseInt(requestBirth.substring(2, 6));
            Calendar calendar = Calendar.getInstance();
            int age = calendar.get(Calendar.YEAR) - birthYear;
            // Month and day are compared as MMdd numbers. A current month 1 and day 10 give
            // 1*100+10 = 110, and 315 > 110 means the birthday has not come yet this year, so one
            // is taken off.
            if (birthMonthDay > (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age < 14;
        } catch (Exception e) {
            return false;
        }
    }

    private void proceedAfterAuth() {
        // Under 14 goes to the guardian screen whatever the callType. The child's id travels twice
        // there, as idDIAuth from putJoinExtras and as idChildNiceAuthLog.
        if (isUnder14()) {
            Intent intent = new Intent(this, JoinStep2ParentActivity.class);
            putJoinExtras(intent);
            intent.putExtra("idChildNiceAuthLog", idNiceAuthLog);
            resultLauncher.launch(intent);
        } else if (callType.equals("join")) {
            fetchUncertifiedAccounts();
        } else {
            openNextStep(JoinStep3EmailActivity.class);
        }
    }

    /**
     * The extras every later step reads; the identity id goes as idDIAuth, idIPinAuth is 0.
     */
    private void putJoinExtras(Intent intent) {
        intent.putExtra("callType", callType);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("useAgreement", useAgreement);
        intent.putExtra("infoAgreement", infoAgreement);
        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
        intent.putExtra("eventAgreement", eventAgreement);
        intent.putExtra("idMobileAuth", 0);
        intent.putExtra("idDIAuth", idNiceAuthLog);
        intent.putExtra("idIPinAuth", 0);
        intent.putExtra("userBirth", requestBirth);
        intent.putExtra("userGender", requestGender);
        intent.putExtra("userName", requestUserName);
    }

    private void fetchUncertifiedAccounts() {
        showLoading();
        // Auth method 3 = DI
        ApiClient.getDefault().accountExistUncertified(requestUserName, getFullPhone(), 3, idNiceAuthLog,
                new ResponseErrorHandler(this) {
                    @Override
                    public void onSuccess(Object responseData) {
                        super.onSuccess(responseData);
                        dismissLoading();
                        // An empty list leads to the email step; one or more accounts lead to the
                        // link screen.
                        uncertifiedList = (List<AccountItem>) responseData;
                        openNextStep(uncertifiedList.size() > 0 ? JoinStep2AccountLinkActivity.class : JoinStep3EmailActivity.class);
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Response errorRes) {
                        dismissLoading();
                        if (errorRes != null) {
                            try {
                                SimpleResponse response = (SimpleResponse) errorRes.body();
                                // Only code 10201 with a message shows the update dialog. Every
                                // other failure, including an exception while reading the body,
                                // skips the base error handling.
                                if (response != null && response.getMessage() != null && response.getCodeDetail() == 10201) {
                                    showUpdateDialog(response.getTitle(), response.getMessage());
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // As on the other join screens, a failed lookup still continues to email.
                        openNextStep(JoinStep3EmailActivity.class);
                    }
                });
    }

    /**
     * No guardian on this path, so the parent fields are empty and the parent agreement flags
     * repeat the user's own, as in JoinStep2IpinActivity.
     */
    private void openNextStep(Class<?> nextStep) {
        Intent intent = new Intent(this, nextStep);
        putJoinExtras(intent);
        intent.putExtra("idParentNiceAuthLog", 0);
        intent.putExtra("parentMobileNo", "");
        intent.putExtra("parentBirth", "");
        intent.putExtra("parentGender", "");
        intent.putExtra("parentUserName", "");
        intent.putExtra("parentUseAgreement", useAgreement);
        intent.putExtra("parentInfoAgreement", infoAgreement);
        intent.putExtra("parentInfoSelectAgreement", infoSelectAgreement);
        intent.putExtra("parentEventAgreement", eventAgreement);
        // Only the link screen receives the accounts, turned into a JSON string so they fit in a
        // single string extra.
        if (nextStep == JoinStep2AccountLinkActivity.class) {
            JSONArray accounts = new JSONArray();
            for (AccountItem item : uncertifiedList) {
                try {
                    JSONObject obj = new JSONObject();
                    // Every entry starts unselected, and an item whose fields fail to go into its
                    // JSONObject is left out of the array.
                    obj.put("selectedYn", false);
                    obj.put("dataKeyEnc", item.getDataKeyEnc());
                    obj.put("emailMask", item.getEmailMask());
                    obj.put("ticketCount", item.getTicketCount());
                    accounts.put(obj);
                } catch (Exception e) {
                }
            }
            intent.putExtra("uncertifiedArray", accounts.toString());
        }
        // Launched for a result so a "close" from the next screen finishes this one too.
        resultLauncher.launch(intent);
    }

    private void updateConfirmButton() {
        // The length is taken after trimming, so a code of spaces keeps the button disabled; no
        // length or digit rule is checked here.
        boolean enabled = codeInput.getText().toString().trim().length() > 0;
        confirmButton.setEnabled(enabled);
        confirmButton.setTextColor(Color.parseColor(enabled ? "#FFFFFF" : "#AAAAAA"));
        confirmButton.setBackgroundResource(enabled ? R.drawable.bg_blue_radius100 : R.drawable.bg_gray_radius100);
    }

    /**
     * Texts come from getLocalizedText with their Korean text, then each view gets the letter
     * argument used across the join screens.
     */
    private void initTexts() {
        descriptionText.setText(getLocalizedText("104006016", "휴대전화로 전송된\n인증번호를 입력해주세요"));
        codeLabel.setText(getLocalizedText("104006017", "인증번호"));
        codeInput.setHint(getLocalizedText("104006003", "인증번호 입력"));
        resendButton.setText(getLocalizedText("104006018", "재전송"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        setTextViewText(descriptionText, "B");
        setTextViewText(codeLabel, "R");
        setEditText(codeInput, "R");
        setTextViewText(resendButton, "M");
        setTextViewText(confirmButton, "M");
    }
}
