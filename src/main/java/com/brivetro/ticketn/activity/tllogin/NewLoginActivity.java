/*
 * Drives the login screen: it lays out the form, keeps the login button and input styling in step
 * with the two fields, and starts email, Google or Kakao sign-in as well as the join and
 * find-account screens. Each login path ends in a chain of server calls. The email login or the
 * Google account check yields an id and type, loginWithServer trades them for a token and may
 * detour through a device-change warning screen, and navigateAfterLogin fetches the member record
 * and opens either account authentication or the main screen. A loading indicator is shown at the
 * start of a chain and dismissed by whichever callback ends it; shared state lives in the focus
 * and visibility flags, the push payload taken from the launching intent, and the SessionState
 * singleton that holds login type and device key.
 */
package com.brivetro.ticketn.activity.tllogin;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import app.callback.CallbackListener;
import app.callback.VisibilityCallback;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning1Activity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning2Activity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning3Activity;
import com.brivetro.ticketn.activity.tllogin.find.FindIdActivity;
import com.brivetro.ticketn.activity.tllogin.find.FindPasswordActivity;
import com.brivetro.ticketn.activity.tllogin.join.AccountAuthActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinStartActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinVaildDeviceNoTicketActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinVaildDeviceTicketActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.LanguagePickerSheet;
import com.brivetro.ticketn.kakaologin.KakaoLoginHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TicketDatabase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import push.PushPayload;
import join.JoinStatusResponse;
import login.EmailLoginResponse;
import model.AccountInfo;
import member.UserInfo;
import account.AccountResponse;
import sns.SnsAccountResponse;
import response.SingleResponse;

import java.util.List;

import retrofit2.Response;

/**
 * Implements CallbackListener so that it can be handed to the Kakao helper as its second
 * constructor argument; the listener methods below show or dismiss the loading indicator and show
 * error sheets.
 */
public class NewLoginActivity extends BaseActivity implements CallbackListener {

    /**
     * Login type codes passed as snsType through the token and member requests. Email is 1, Kakao
     * is 2 and Google is 8; navigateAfterLogin compares against these values and also against 4.
     */
    public static int LOGIN_TYPE_EMAIL = 1;
    public static int LOGIN_TYPE_GOOGLE = 8;
    public static int LOGIN_TYPE_KAKAO = 2;
    /**
     * Request code for the legacy startActivityForResult call made by the Google button and
     * matched in onActivityResult.
     */
    public static int REQUEST_GOOGLE_SIGN_IN = 1000;
    private Context context;
    private EditText idEditText;
    private ImageView idIcon;
    private LinearLayout idLayout;
    private TextView languageText;

    private TextView loginButton;
    private KakaoLoginHelper kakaoLoginManager;
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. The callback runs later, after onCreate has assigned kakaoLoginManager.
     */
    public final ActivityResultLauncher<Intent> kakaoWarningLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Results other than RESULT_OK, and results with no data, are ignored. A missing
            // snsType extra defaults to 1, the email type.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    int snsType = data.getIntExtra("snsType", 1);
                    kakaoLoginManager.checkAccountAvailability(snsType);
                }
            }
        }
    });

    private LinearLayout idClearLayout;
    private EditText passwordEditText;
    private ImageView passwordIcon;
    private LinearLayout passwordLayout;
    private ImageView passwordToggleButton;
    private LinearLayout passwordToggleLayout;
    private TextView findIdButton;
    private TextView findPasswordButton;
    private TextView signUpPromptText;
    private TextView signUpButton;
    private TextView titleText;
    private TextView subtitleText;
    private GoogleSignInClient googleSignInClient;
    private boolean idFocused = false;
    private boolean passwordFocused = false;
    private boolean passwordVisible = false;
    /**
     * Read from the launching intent's "pushPayload" extra and possibly null. It is forwarded to
     * the Kakao helper and to the main screen.
     */
    private PushPayload pushPayload;
    /**
     * Receives the result of the first device-change warning screen, the only warning launched for
     * a result. On RESULT_OK with data, login resumes through checkSnsLoginAvailable with the
     * snsType the screen returns, defaulting to 1.
     */
    private final ActivityResultLauncher<Intent> deviceChangeWarningLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    int snsType = data.getIntExtra("snsType", 1);
                    checkSnsLoginAvailable(snsType);
                }
            }
        }
    });

    /**
     * Each getLocalizedText call pairs a string key with the text to use as a fallback. The
     * language picker calls this again, so every label set here changes when the language does.
     */
    private void applyLocalizedTexts() {
        titleText.setText(getLocalizedText("105001001", "태그하고 바로입장!"));
        subtitleText.setText(getLocalizedText("105001015", "즐거운 공연생활 함께해요"));
        idEditText.setHint(getLocalizedText("105001002", "아이디"));
        passwordEditText.setHint(getLocalizedText("105001003", "비밀번호"));
        findIdButton.setText(getLocalizedText("105001004", "아이디 찾기"));
        findPasswordButton.setText(getLocalizedText("105001005", "비밀번호 찾기"));
        loginButton.setText(getLocalizedText("105001006", "로그인"));
        signUpPromptText.setText(getLocalizedText("105001007", "아직 계정이 없으세요?"));
        signUpButton.setText(getLocalizedText("105001008", "회원가입"));

        // The second pass applies a style code to each view through the inherited setTextViewText
        // and setEditText helpers, after the texts above are set.
        setTextViewText(titleText, "B");
        setTextViewText(subtitleText, "B");
        setEditText(idEditText, "R");
        setEditText(passwordEditText, "R");
        setTextViewText(findIdButton, "R");
        setTextViewText(findPasswordButton, "R");
        setTextViewText(loginButton, "M");
        setTextViewText(signUpPromptText, "R");
        setTextViewText(signUpButton, "R");
    }

    /**
     * The button is enabled only when both fields have non-whitespace content. For example, an id
     * of three spaces with password "a" leaves it disabled. The login request itself sends the
     * untrimmed text.
     */
    private void updateLoginButtonState() {
        if (idEditText.getText().toString().trim().length() == 0 || passwordEditText.getText().toString().trim().length() == 0) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Before joining, asks the server about this device. Status 0, 1 and 2 each open a different
     * join screen. Any other status only dismisses the loading indicator and opens nothing.
     */
    private void goToJoinFlow() {
        showLoading();
        ApiClient.getDefault().checkDeviceValid(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                int status = ((JoinStatusResponse) response).getStatus();
                if (status == 0) {
                    Intent intent = new Intent(NewLoginActivity.this, JoinStartActivity.class);
                    startActivity(intent);
                } else if (status == 1) {
                    Intent intent = new Intent(NewLoginActivity.this, JoinVaildDeviceNoTicketActivity.class);
                    startActivity(intent);
                } else if (status == 2) {
                    Intent intent = new Intent(NewLoginActivity.this, JoinVaildDeviceTicketActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                dismissLoading();
            }
        });
    }

    /**
     * Only an account the server reports as existing proceeds to the token request; otherwise a
     * message sheet is shown. SNS logins pass an empty mobile number.
     */
    private void loginWithSns(String id, int snsType, String mobile, final String email) {
        // The snsExist response decides the path. A non-existing account ends the flow with a
        // message sheet; an existing one continues with loginWithServer using the same id and
        // type.
        ApiClient.getDefault().snsExist(id, snsType, mobile, email, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                SnsAccountResponse snsAccountResponse = (SnsAccountResponse) response;
                if (!snsAccountResponse.isExists()) {
                    BottomSheetDialogs.showMessageSheet(context, getLocalizedText("105001009", "로그인 실패"), getLocalizedText("105001019", "연동된 Google 로그인 계정이 없습니다.\n회원가입을 먼저 진행해주세요."), getLocalizedText("100001001", "확인"));
                } else {
                    loginWithServer(id, snsType);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
            }
        });
    }

    /**
     * Called after the first device-change warning screen returns OK. It registers the current
     * device key with the server before loading the member record.
     */
    private void checkSnsLoginAvailable(int snsType) {
        showLoading();
        ApiClient.getDefault().changeDevice(SessionState.getInstance().getDeviceKey(), new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                SingleResponse singleResponse = (SingleResponse) response;
                // Success requires both code 0 and an empty message. Loading stays visible here
                // because navigateAfterLogin dismisses it when its own request completes. Any
                // other response shows the server message in a sheet with an empty title.
                if (singleResponse.getCode() == 0 && singleResponse.getMessage().isEmpty()) {
                    navigateAfterLogin(snsType);
                    return;
                }
                dismissLoading();
                BottomSheetDialogs.showMessageSheet(context, "", singleResponse.getMessage(), getLocalizedText("100001001", "확인"));
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                // A failed device change clears the stored preferences before the indicator is
                // dismissed.
                AppPreferences.getInstance(context).resetPreferences();
                dismissLoading();
            }
        });
    }

    /**
     * Shared final step of email and SNS login. The token is saved before the warning type is
     * checked, so it is stored even when a warning screen interrupts the flow.
     */
    private void loginWithServer(String id, int snsType) {
        ApiClient.getDefault().getToken(id, snsType, SessionState.getInstance().getDeviceKey(), new ResponseErrorHandler(context){
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                AccountResponse accountResponse = (AccountResponse) response;
                new SessionManager().saveTokenInfo(accountResponse, snsType);
                String status = accountResponse.getWarningType();
                // Warning types "1" to "3" each open a device-change warning screen. Only "1" is
                // launched for a result, so only that path returns through
                // deviceChangeWarningLauncher to finish the login. Screens "2" and "3" end the
                // flow on this activity. Any other value, including null, goes straight to
                // navigateAfterLogin.
                if ("1".equals(status) || "2".equals(status) || "3".equals(status)) {
                    dismissLoading();
                    Intent intent;
                    if ("1".equals(status)) {
                        intent = new Intent(NewLoginActivity.this, DeviceChangeWarning1Activity.class);
                        intent.putExtra("snsType", snsType);
                        deviceChangeWarningLauncher.launch(intent);
                    } else if ("2".equals(status)) {
                        intent = new Intent(NewLoginActivity.this, DeviceChangeWarning2Activity.class);
                        startActivity(intent);
                    } else if ("3".equals(status)) {
                        intent = new Intent(NewLoginActivity.this, DeviceChangeWarning3Activity.class);
                        startActivity(intent);
                    }
                } else {
                    navigateAfterLogin(snsType);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                // When the error body is a SingleResponse whose codeDetail is 10110, the
                // duplicate-login screen opens instead of the default error handling. A null body
                // or a body of another type throws inside the try, and the catch falls back to the
                // default handler.
                if (response != null) {
                    SingleResponse singleResponse = (SingleResponse) response.body();

                    try {
                        if (singleResponse.getCodeDetail() == 10110) {
                            Intent intent = new Intent(NewLoginActivity.this, DuplicationLoginFailActivity.class);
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

                // Runs on every error path, whichever branch handled it.
                dismissLoading();
            }
        });
    }

    /**
     * getResult(ApiException.class) throws when sign-in failed or was cancelled, and that case is
     * only logged. On success, the Google id, email and name are saved as verification info before
     * the account existence check.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
            if (signInAccount != null) {
                String googleUserId = signInAccount.getId();
                String email = signInAccount.getEmail();
                String name = signInAccount.getDisplayName();
                new SessionManager().saveVerificationInfo(googleUserId, email, name);
                loginWithSns(googleUserId, LOGIN_TYPE_GOOGLE,"",email);
            }
        } catch (ApiException e) {
            Log.e("", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * The login type (1) is recorded through setLoginType, the same way the Kakao button records
     * 2. The id and type for the token request come from the server response, not from the input
     * fields.
     */
    private void loginWithEmail() {
        // The indicator shown here stays up through loginWithServer and navigateAfterLogin; the
        // last callback in that chain dismisses it.
        showLoading();
        SessionState.getInstance().setLoginType(LOGIN_TYPE_EMAIL);
        ApiClient.getDefault().login(idEditText.getText().toString(), passwordEditText.getText().toString(), new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                EmailLoginResponse emailLoginResponse = (EmailLoginResponse) response;
                String loginId = emailLoginResponse.getSnsKey();
                int type = emailLoginResponse.getSnsType();
                loginWithServer(loginId,type);
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                dismissLoading();
            }
        });
    }

    /**
     * Loads the member record, saves it, and routes by its code. Codes 0 and 100 go to account
     * authentication; any other code goes to the main screen.
     */
    private void navigateAfterLogin(final int snsType) {
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context){
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                UserInfo userInfo = (UserInfo) response;
                new SessionManager().saveLoginResult(userInfo);
                if (userInfo.getCode() == 0 || userInfo.getCode() == 100) {
                    // The call type starts as SNS and becomes email only for an email login. It is
                    // then forced back to SNS when any usable account in SessionState has login
                    // type 2, 4 or 8. For example, an email login whose account list holds a
                    // usable type-8 account sends "accountAuthSns".
                    String callType = "accountAuthSns";
                    if (snsType == NewLoginActivity.LOGIN_TYPE_EMAIL) {
                        callType = "accountAuthEmail";
                    }

                    List<AccountInfo> accountInfos = SessionState.getInstance().getAccounts();
                    boolean enable = false;
                    if(accountInfos != null && accountInfos.size()>0) {
                        for(AccountInfo accountInfo : accountInfos ) {
                            if(accountInfo.isUsable() && (accountInfo.getLoginType()==2||accountInfo.getLoginType()==4||accountInfo.getLoginType()==8)) enable = true;
                        }
                    }
                    if(enable) {
                        callType = "accountAuthSns";
                    }

                    Intent intent = new Intent(context, AccountAuthActivity.class);
                    intent.putExtra("callType", callType);
                    startActivity(intent);
                } else {
                    // Sets the "onOffLine" flag before opening the main screen. NEW_TASK with
                    // CLEAR_TASK drops this login activity from the back stack, and the push
                    // payload travels along under "PUSH_PAYLOAD".
                    AppPreferences.getInstance(context).putBoolean("onOffLine", true);
                    Intent intent = new Intent(context, NewMainActivity.class);
                    intent.putExtra("PUSH_PAYLOAD", pushPayload);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                dismissLoading();
            }
        });
    }

    /**
     * Three visual states follow from the two focus flags. When id is focused, the password
     * styling is forced to unfocused. When only password is focused, the id box takes its disabled
     * background. When neither is focused, both take their resting look. The id clear button shows
     * only in the first state and the password eye toggle only in the second.
     */
    private void updateInputFocusUi() {
        if (this.idFocused) {
            this.idLayout.setBackgroundResource(R.drawable.bg_login_input_focused);
            this.idIcon.setBackgroundResource(R.drawable.ic_login_user_focused);
            this.idClearLayout.setVisibility(View.VISIBLE);
            this.passwordLayout.setBackgroundResource(R.drawable.bg_login_input_unfocused);
            this.passwordIcon.setBackgroundResource(R.drawable.ic_login_lock_unfocused);
            this.passwordToggleLayout.setVisibility(View.GONE);
        } else {
            this.idIcon.setBackgroundResource(R.drawable.ic_login_user);
            this.idClearLayout.setVisibility(View.GONE);
            if (this.passwordFocused) {
                this.idLayout.setBackgroundResource(R.drawable.bg_login_input_disabled);
                this.passwordLayout.setBackgroundResource(R.drawable.bg_login_input_password_focused);
                this.passwordIcon.setBackgroundResource(R.drawable.ic_login_lock_focused);
                this.passwordToggleLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.idLayout.setBackgroundResource(R.drawable.bg_login_input_default);
            this.passwordLayout.setBackgroundResource(R.drawable.bg_login_input_unfocused);
            this.passwordIcon.setBackgroundResource(R.drawable.ic_login_lock_unfocused);
            this.passwordToggleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyError(final String title, final String message) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomSheetDialogs.showMessageSheet(context, title, message, getLocalizedText("100001001", "확인"));
            }
        }, 500);
    }

    @Override
    public void onFinish() {
        dismissLoading();
    }

    @Override
    public void onRequestStarted() {
        showLoading();
    }

    /**
     * Only the Google request code is handled, and the result code is not checked. A cancelled
     * sign-in therefore reaches handleGoogleSignInResult, where the task's exception is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Translucent navigation and a transparent status bar let the layout draw behind both
        // system bars. The status and navigation spacer views sized further down are what keep the
        // form clear of them.
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_new_login);

        context = this;
        pushPayload = (PushPayload) getIntent().getSerializableExtra("pushPayload");

        languageText = findViewById(R.id.text_language);

        findViewById(R.id.layout_language_selector).setOnClickListener(v -> {
            LanguagePickerSheet sheet = new LanguagePickerSheet(this);
            // An empty language string leaves everything as it is. Otherwise the label shows the
            // stored "selectedLanguage" preference, default "en", rather than the value passed to
            // the listener, and all texts are re-localized.
            sheet.setLanguageListener(language -> {
                if (language.length() > 0) {
                    languageText.setText(AppPreferences.getInstance(this).getStringOrDefault("selectedLanguage", "en"));
                    applyLocalizedTexts();
                }
            });
            sheet.setCancelable(true);
            sheet.show();
        });

        titleText = findViewById(R.id.text_title_main);
        subtitleText = findViewById(R.id.text_title_sub);
        idLayout = findViewById(R.id.layout_id_input);
        idIcon = findViewById(R.id.icon_id);
        idEditText = findViewById(R.id.edit_id);

        // Every focus change updates the flag first and then redraws, since updateInputFocusUi
        // reads only the flags.
        idEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    idFocused = true;
                    updateInputFocusUi();
                } else {
                    idFocused = false;
                    updateInputFocusUi();
                }
            }
        });

        idEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                updateLoginButtonState();
            }
        });
        idClearLayout = findViewById(R.id.layout_id_clear);
        // Clearing the text fires the TextWatcher, which disables the login button.
        findViewById(R.id.btn_clear_id).setOnClickListener(view -> idEditText.setText(""));

        passwordLayout = findViewById(R.id.layout_password_input);
        passwordIcon = findViewById(R.id.icon_lock);
        passwordEditText = findViewById(R.id.edit_password);

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    passwordFocused = true;
                    updateInputFocusUi();
                } else {
                    passwordFocused = false;
                    updateInputFocusUi();
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                updateLoginButtonState();
            }
        });
        passwordToggleLayout = findViewById(R.id.layout_password_toggle);
        passwordToggleButton = findViewById(R.id.btn_toggle_password);
        passwordToggleButton.setOnClickListener(view -> {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordToggleButton.setBackgroundResource(R.drawable.ic_login_eye_on);
                // Changing the input type can move the cursor, so the selection is reset to the
                // end of the text afterwards.
                passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordToggleButton.setBackgroundResource(R.drawable.ic_login_eye_off);
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            passwordEditText.setSelection(passwordEditText.length());
        });
        findIdButton = findViewById(R.id.btn_find_id);
        findIdButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, FindIdActivity.class);
            startActivity(intent);
        });
        findPasswordButton = findViewById(R.id.btn_find_password);
        findPasswordButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, FindPasswordActivity.class);
            startActivity(intent);
        });
        loginButton = findViewById(R.id.btn_login);
        this.loginButton.setOnClickListener(view -> loginWithEmail());

        findViewById(R.id.btn_google_login_area).setOnClickListener(view -> {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
        });
        // The Kakao path records login type 2 before handing control to the helper, which was put
        // in MODE_SIGN_UP during onCreate.
        findViewById(R.id.btn_kakao_login_area).setOnClickListener(view -> {
            SessionState.getInstance().setLoginType(LOGIN_TYPE_KAKAO);
            kakaoLoginManager.startKakaoLogin();
        });

        signUpPromptText = findViewById(R.id.text_no_account);
        signUpButton = findViewById(R.id.text_signup_prompt);
        signUpButton.setOnClickListener(view -> goToJoinFlow());

        RelativeLayout topSpacer = findViewById(R.id.layout_top_spacer);
        final RelativeLayout container = findViewById(R.id.layout_main_form);

        Display display = getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        // Tall screens, with a full height of at least 694 dp, get a 43 dp top spacer and a 223 dp
        // form. Shorter screens get 23 dp and 219 dp.
        if( realSize.y >= UiHelper.dpToPx(this, 694)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topSpacer.getLayoutParams();
            params.height = UiHelper.dpToPx(this, 43);
            topSpacer.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) container.getLayoutParams();
            params2.height = UiHelper.dpToPx(this, 223);
            container.setLayoutParams(params2);

        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topSpacer.getLayoutParams();
            params.height = UiHelper.dpToPx(this, 23);
            topSpacer.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) container.getLayoutParams();
            params2.height = UiHelper.dpToPx(this, 219);
            container.setLayoutParams(params2);


        }

        RelativeLayout statusHeight = findViewById(R.id.status_height);
        RelativeLayout navigateHeight =  findViewById(R.id.navigate_height);

        int statusBarHeight = 0;
        // The status bar height is read from the platform dimension resource. If that resource is
        // missing, the spacer height becomes 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        LinearLayout.LayoutParams paramsStatusBar = (LinearLayout.LayoutParams) statusHeight.getLayoutParams();
        paramsStatusBar.height = statusBarHeight;
        statusHeight.setLayoutParams(paramsStatusBar);


        int navigateBarHeight = 0;
        int showNavigationBarId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");

        // The navigation spacer takes the platform navigation bar height only when the system
        // reports that bar as shown; otherwise it is set to 0.
        if (getResources().getBoolean(showNavigationBarId)) {
            int navigationBarHeightId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (navigationBarHeightId > 0)
                navigateBarHeight = getResources().getDimensionPixelSize(navigationBarHeightId);

            RelativeLayout.LayoutParams paramsnavigate =  (RelativeLayout.LayoutParams) navigateHeight.getLayoutParams();
            paramsnavigate.height = navigateBarHeight;
            navigateHeight.setLayoutParams(paramsnavigate);
        }else{
            RelativeLayout.LayoutParams paramsnavigate =  (RelativeLayout.LayoutParams) navigateHeight.getLayoutParams();
            paramsnavigate.height = 0;
            navigateHeight.setLayoutParams(paramsnavigate);
        }


        // The helper receives this activity twice, as a context and as the callback listener,
        // together with the push payload.
        kakaoLoginManager = new KakaoLoginHelper(context, this, pushPayload);
        kakaoLoginManager.mode = KakaoLoginHelper.MODE_SIGN_UP;
        this.googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());


        // All locally stored ticket data is cleared every time this screen is created. Any
        // exception from open or clearAll is ignored, and close still runs in the finally block.
        TicketDatabase ticketDatabase = new TicketDatabase(context);

        try{
            ticketDatabase.open();
            ticketDatabase.clearAll();
        }catch(Exception e){
        } finally{
            ticketDatabase.close();
        }

        languageText.setText(AppPreferences.getInstance(this).getStringOrDefault("selectedLanguage", "en"));
        applyLocalizedTexts();
        // Clearing focus fires the field's focus listener, which resets its flag and redraws the
        // input styling.
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // When the keyboard is hidden, drop focus from the input fields.
                if (!visible) {
                    if (idFocused) {
                        idEditText.clearFocus();
                    }
                    if (passwordFocused) {
                        passwordEditText.clearFocus();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on return from another screen so that the styling and button state match the
        // current field contents and focus.
        updateInputFocusUi();
        updateLoginButtonState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the indicator once another activity covers this one, for example after a login
        // or join screen was started while it was showing.
        dismissLoading();
    }

    @Override
    public void onStop2() {
    }
}
