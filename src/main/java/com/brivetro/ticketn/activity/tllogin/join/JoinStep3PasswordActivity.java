/*
 * Collects a password twice, checks it on every keystroke and submits the whole join in one
 * request. onCreate binds the views and hangs one shared TextWatcher on both inputs. It also
 * copies every value the earlier steps put into the Intent into fields, which requestJoin reads
 * later. updateState is the only place that enables the submit button, so the button can fire only
 * with a valid, matching password. A success ends on a ResultBottomSheet, and both its dismissal
 * and the exit sheet's leave action go through logoutToLogin.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.ResultBottomSheet;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;

import retrofit2.Response;

/**
 * Last join step: the password for the verified email. Everything the earlier steps collected goes
 * to POST v2/members in one call, for a new member ("join") and for an account re-authentication
 * alike. The result sheet for the callType follows, and closing it returns to the login screen.
 */
public class JoinStep3PasswordActivity extends BaseActivity {

    /**
     * Passed to ResultBottomSheet to choose the result shown; nothing else here reads it.
     */
    private String callType = "";
    private String countryCode = "";
    private String mobileNo = "";
    /**
     * Agreement flags; when the extras are absent, onCreate defaults the two required ones to true
     * and the two optional ones to false.
     */
    private boolean useAgreement = false;
    private boolean infoAgreement = false;
    private boolean infoSelectAgreement = false;
    private boolean eventAgreement = false;
    /**
     * Ids from earlier verification steps; 0 means that step produced no id, which requestJoin
     * turns into auth type 1.
     */
    private int idMobileAuth = 0;
    private int idDIAuth = 0;
    private int idIPinAuth = 0;
    private String userBirth = "";
    private String userGender = "";
    private String userName = "";
    private int idParentNiceAuthLog = 0;
    private int idEMailAuth = 0;
    private String email = "";

    private TextView titleText;
    private TextView ruleText;
    private TextView emailLabel;
    private TextView passwordLabel;
    private EditText passwordInput;
    private TextView passwordErrorText;
    private TextView confirmLabel;
    private EditText confirmInput;
    private TextView confirmErrorText;
    private TextView submitButton;

    /**
     * super is not called, so the system back action never closes this screen by itself; it only
     * opens the exit sheet.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step3_password);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        titleText = findViewById(R.id.titleText);
        ruleText = findViewById(R.id.ruleText);
        emailLabel = findViewById(R.id.emailLabel);
        TextView emailText = findViewById(R.id.emailText);
        passwordLabel = findViewById(R.id.passwordLabel);
        passwordInput = findViewById(R.id.passwordInput);
        passwordErrorText = findViewById(R.id.passwordErrorText);
        confirmLabel = findViewById(R.id.confirmLabel);
        confirmInput = findViewById(R.id.confirmInput);
        confirmErrorText = findViewById(R.id.confirmErrorText);
        submitButton = findViewById(R.id.submitButton);

        // One watcher serves both inputs, because validity and the match depend on both fields; an
        // edit to either re-runs the whole check.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        passwordInput.addTextChangedListener(watcher);
        confirmInput.addTextChangedListener(watcher);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestJoin();
            }
        });

        Intent intent = getIntent();
        // String extras come back null when absent. countryCode and mobileNo must be set, since
        // requestJoin calls equals and startsWith on them.
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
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
        idEMailAuth = intent.getIntExtra("idEMailAuth", 0);
        email = intent.getStringExtra("email");
        emailText.setText(email);

        // Runs once with empty inputs so the button starts disabled and grey before anything is
        // typed.
        updateState();
        initTexts();
    }

    /**
     * The rules of FindPasswordChangeActivity: at least 8 characters, then letters, digits and a
     * special character; submit only when the confirmation matches exactly.
     */
    private void updateState() {
        String password = passwordInput.getText().toString();
        boolean passwordValid = false;
        // An empty password shows no error yet, but passwordValid stays false, so submit stays
        // off.
        if (password.length() == 0) {
            passwordErrorText.setVisibility(View.INVISIBLE);
        } else if (password.length() < 8) {
            passwordErrorText.setText(getLocalizedText("105007026", "최소 8자리 이상 입력해주세요"));
            passwordErrorText.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isValidPassword(password)) {
            passwordErrorText.setText(getLocalizedText("105007027", "영문, 숫자, 특수문자를 모두 포함해주세요"));
            passwordErrorText.setVisibility(View.VISIBLE);
        } else {
            passwordErrorText.setVisibility(View.INVISIBLE);
            passwordValid = true;
        }
        String confirm = confirmInput.getText().toString();
        // Exact, case-sensitive comparison; with both fields empty it is true, but ready stays
        // false because the password is not valid.
        boolean matched = confirm.equals(password);
        // The mismatch message appears only once something is typed in the confirmation: with
        // password abcd1234! a confirmation of abcd shows it, while an empty one does not.
        confirmErrorText.setVisibility(confirm.length() > 0 && !matched ? View.VISIBLE : View.INVISIBLE);

        // The button's enabled state, text colour and background all follow this one flag, so they
        // never disagree.
        boolean ready = passwordValid && matched;
        submitButton.setEnabled(ready);
        submitButton.setTextColor(Color.parseColor(ready ? "#FFFFFF" : "#AAAAAA"));
        submitButton.setBackgroundResource(ready ? R.drawable.btn_transform : R.drawable.btn_transform_avoid);
    }

    private void requestJoin() {
        // The overlay is dismissed in both onSuccess and onError below.
        showLoading();
        // As on the earlier steps: for 82 one leading zero is dropped, and code "0" sends the
        // number alone.
        String phone = mobileNo;
        // Worked cases: code 82 with 01012345678 gives 1012345678, sent as 821012345678; code 1
        // with 5551234 sends 15551234; code 0 with 01012345678 sends 01012345678 unchanged.
        if (countryCode.equals("82") && phone.startsWith("0")) {
            phone = phone.substring(1);
        }
        String mobile = countryCode.equals("0") ? phone : countryCode + phone;
        // An auth type is 2 when its id was verified on an earlier step and 1 when there is none,
        // as in SignUpActivity's mobileAuthType. The SMS id serves both mobile fields.
        int mobileAuthType = idMobileAuth != 0 ? 2 : 1;
        // Arguments are positional, so their order must match membersJoinV2. The email is both the
        // login id and the verified address, and the email auth type is fixed at 2. The two mobile
        // slots repeat mobileAuthType and idMobileAuth. The four agreements collapse into a
        // required flag (use and info both true) and an optional flag (select or event).
        ApiClient.getDefault().membersJoinV2(email, passwordInput.getText().toString(), userName, userBirth,
                userGender, countryCode, mobile, mobileAuthType,
                idMobileAuth, email, 2, idEMailAuth,
                mobileAuthType, idMobileAuth, idDIAuth != 0 ? 2 : 1, idDIAuth,
                idIPinAuth != 0 ? 2 : 1, idIPinAuth, SessionState.getInstance().getDeviceKey(), useAgreement && infoAgreement,
                infoSelectAgreement || eventAgreement, idParentNiceAuthLog,
                new ResponseErrorHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        // super runs the shared success handling first; the overlay is removed
                        // before the sheet appears.
                        super.onSuccess(result);
                        dismissLoading();
                        ResultBottomSheet sheet = new ResultBottomSheet(JoinStep3PasswordActivity.this, callType);
                        // Any dismissal of the sheet, however it is closed, leads back to the
                        // login screen.
                        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                logoutToLogin();
                            }
                        });
                        sheet.show();
                    }

                    @Override
                    public void onError(int code, String message, Response response) {
                        // Failure leaves the form as it is, so the same password can be submitted
                        // again once loading is gone.
                        super.onError(code, message, response);
                        dismissLoading();
                    }
                });
    }

    private void showExitDialog() {
        // The first action has an empty handler, so the screen and its inputs stay untouched; only
        // the second action leaves.
        BottomSheetDialogs.showConfirmSheet(this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                getLocalizedText("104003004", "그만둘래요"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same exit as a successful join, dropping everything collected
                        // so far.
                        logoutToLogin();
                    }
                });
    }

    private void initTexts() {
        // Each text is looked up by its key, with the Korean string as the fallback when the key
        // has no entry.
        titleText.setText(getLocalizedText("104009001", "비밀번호를 설정해주세요"));
        ruleText.setText("· " + getLocalizedText("104009002", "영문, 숫자, 특수문자를 포함하여 8자리 이상 입력해주세요"));
        emailLabel.setText(getLocalizedText("104009003", "이메일"));
        passwordLabel.setText(getLocalizedText("104009004", "비밀번호"));
        passwordInput.setHint(getLocalizedText("104009005", "비밀번호 입력"));
        confirmLabel.setText(getLocalizedText("104009006", "비밀번호 확인"));
        confirmInput.setHint(getLocalizedText("104009007", "비밀번호 재입력"));
        // The mismatch text is set only here and updateState merely toggles its visibility,
        // whereas the password error text is rewritten on every check.
        confirmErrorText.setText(getLocalizedText("105007025", "비밀번호가 일치하지 않습니다."));
        submitButton.setText(getLocalizedText("100001001", "확인"));

        // The style codes are applied after all texts are set; titleText alone gets B and the
        // submit button alone gets M.
        setTextViewText(titleText, "B");
        setTextViewText(ruleText, "R");
        setTextViewText(emailLabel, "R");
        setTextViewText(passwordLabel, "R");
        setEditText(passwordInput, "R");
        setTextViewText(passwordErrorText, "R");
        setTextViewText(confirmLabel, "R");
        setEditText(confirmInput, "R");
        setTextViewText(confirmErrorText, "R");
        setTextViewText(submitButton, "M");
    }
}
