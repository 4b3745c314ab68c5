/*
 * Logs in with an email and password. Login is enabled only while the address is valid and the
 * password is non-empty. submitLogin exchanges the credentials for an account key and type, and
 * loginWithAccountId trades those plus the device key for tokens. Depending on the warning type,
 * the app either asks the user through ConfirmSheet, possibly checking the device with
 * changeDevice, or goes straight to enterMainScreen. That method saves the member's own info and
 * starts NewMainActivity in a fresh task with any push payload that was received. The loading
 * indicator shown by submitLogin is hidden at the end of the chain or on any error. Links also
 * lead to sign-up, account recovery and email authentication.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import login.EmailLoginResponse;
import account.AccountResponse;
import member.UserInfo;
import push.PushPayload;
import response.SingleResponse;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.ConfirmSheet;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.StringUtil;

import retrofit2.Response;

public class EmailLoginActivity extends BaseActivity {
    /**
     * An optional extra, forwarded unchanged to NewMainActivity. It is null when the launcher did
     * not supply one.
     */
    private PushPayload pushPayload;
    private Context context;
    private ScrollView scrollView;
    private RelativeLayout contentLayout;
    private ImageView backButton;
    private EditText emailInput;
    private EditText passwordInput;
    /**
     * This and loginButton share a spot, and updateLoginButtonState keeps exactly one of them
     * visible. Only loginButton has a click listener.
     */
    private TextView loginDisabledButton;
    private TextView loginButton;
    private TextView signUpButton;
    private TextView findAccountButton;
    private TextView authEmailButton;

    /**
     * This must run after onCreate has looked up every view, or the listener setup dereferences
     * null fields.
     */
    void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both watchers re-check both fields, so editing either one updates the button state.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmailLoginActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        findAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmailLoginActivity.this, FindAccountActivity.class);
                startActivity(intent);
            }
        });

        authEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmailLoginActivity.this, AuthEmailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tl_activity_emaillogin);

        this.context = EmailLoginActivity.this;
        pushPayload = (PushPayload) getIntent().getSerializableExtra("pushPayload");
        scrollView = findViewById(R.id.svContent);
        contentLayout = findViewById(R.id.rlContent);
        backButton = findViewById(R.id.ivBack);
        loginDisabledButton = findViewById(R.id.tvLoginInactive);
        loginButton = findViewById(R.id.tvLogin);
        emailInput = findViewById(R.id.etMailLogin);
        passwordInput = findViewById(R.id.etPassword);
        signUpButton = findViewById(R.id.tvSignup);
        signUpButton.setText(Html.fromHtml(getString(R.string.msg_no_member)));
        findAccountButton = findViewById(R.id.tvFindLogin);
        authEmailButton = findViewById(R.id.tvMailAuth);

        // once laid out, stretch the content to at least the scroll view's height
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the minimum height is set only once, from the
                // first layout pass.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentLayout.setMinimumHeight(scrollView.getHeight());
            }
        });

        bindListeners();
    }

    /**
     * The tokens are saved before the warning type is checked, so they are stored on the warning
     * paths too. Warning "1", "2" or "3" opens ConfirmSheet. Any other value, including null,
     * proceeds to enterMainScreen, which hides the loading indicator.
     */
    private void loginWithAccountId(final String accountId, final int type) {
        ApiClient.getDefault().getToken(accountId, type, SessionState.getInstance().getDeviceKey(), new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                final AccountResponse accountResponse = (AccountResponse) object;
                new SessionManager().saveTokenInfo(accountResponse, type);

                final String status = accountResponse.getWarningType();
                // In the sheet's first listener, "1" continues through checkLoginStatus, while "2"
                // and "3" reset preferences and stay on this screen. The second listener always
                // resets preferences.
                if ("1".equals(status) || "2".equals(status) || "3".equals(status)) {
                    dismissLoading();
                    ConfirmSheet.show(
                            context,
                            status,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("2".equals(status) || "3".equals(status)) {
                                        AppPreferences.getInstance(context).resetPreferences(); // reset values
                                    } else {
                                        checkLoginStatus();
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPreferences.getInstance(context).resetPreferences(); // reset values
                                }
                            }
                    );
                } else {
                    enterMainScreen();
                }
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * The email and password are sent as typed, without the trim that updateLoginButtonState
     * applies.
     */
    private void submitLogin() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        showLoading();

        ApiClient.getDefault().login(email, password, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                EmailLoginResponse emailLoginResponse = (EmailLoginResponse) object;
                // The response's snsKey and snsType become the account id and type for the token
                // request.
                String accountId = emailLoginResponse.getSnsKey();
                int type = emailLoginResponse.getSnsType();
                // The loading indicator stays up here; the next step or its error path dismisses
                // it.
                loginWithAccountId(accountId, type);
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                dismissLoading();
            }
        });
    }

    private void checkLoginStatus() {
        showLoading();

        ApiClient.getDefault().changeDevice(SessionState.getInstance().getDeviceKey(), new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                SingleResponse response = (SingleResponse) object;
                // Only code 0 with an empty message counts as success. Any other response shows
                // its message in a sheet with an empty title and keeps the user on this screen.
                if (response.getCode() == 0 && response.getMessage().isEmpty()) {
                    enterMainScreen();
                } else {
                    dismissLoading();
                    BottomSheetDialogs.showMessageSheet(
                            context,
                            "",
                            response.getMessage(),
                            getString(R.string.title_login_confirm)
                    );
                }
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                // On failure, preferences are reset before the loading indicator is hidden.
                AppPreferences.getInstance(context).resetPreferences();
                dismissLoading();
            }
        });
    }

    private void enterMainScreen() {
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                UserInfo userInfo = (UserInfo) object;
                new SessionManager().saveLoginResult(userInfo);
                // Sets the "onOffLine" preference to true before navigating.
                AppPreferences.getInstance(context).putBoolean("onOffLine", true);
                Intent intent = new Intent(context, NewMainActivity.class) ;
                intent.putExtra("PUSH_PAYLOAD", pushPayload) ;
                // NEW_TASK together with CLEAR_TASK discards this screen and every earlier one, so
                // back from the main screen does not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                dismissLoading();
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                dismissLoading();
            }
        });
    }

    private void updateLoginButtonState() {
        String emailAddress = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (StringUtil.isEmail(emailAddress) && !password.isEmpty()) {
            loginDisabledButton.setVisibility(View.INVISIBLE);
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginDisabledButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
