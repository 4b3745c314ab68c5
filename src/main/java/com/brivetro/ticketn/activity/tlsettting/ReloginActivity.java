/*
 * Re-authentication screen that asks only for the password and logs in again with the email
 * already held in SessionState. The login button is visible only while StringUtil.isAccepted
 * accepts the typed password. A successful login chains into getMembersOwn, whose result is saved
 * through SessionManager before the screen opens ManageAccountActivity and closes itself. A
 * failure at either step just clears the loading indicator and leaves the user here.
 */
package com.brivetro.ticketn.activity.tlsettting;

import member.UserInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.StringUtil;

import retrofit2.Response;

public class ReloginActivity extends BaseActivity {

    Context context = this;
    private ImageView backButton;
    EditText passwordEdit;
    TextView passwordHintText, loginButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relogin);

        backButton = findViewById(R.id.button_back);
        passwordEdit = findViewById(R.id.edit_password);
        passwordHintText = findViewById(R.id.text_mismatch);
        loginButton = findViewById(R.id.button_submit);

        setupListeners();

    }

    private void setupListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Runs on each edit, so deleting a character can hide the button again. INVISIBLE
            // rather than GONE keeps the hidden view's layout space.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 비밀번호 형식이 맞으면 로그인 버튼 표시함
                String password = passwordEdit.getText().toString();

                if (StringUtil.isAccepted(password)) {

                    loginButton.setVisibility(View.VISIBLE);
                    passwordHintText.setVisibility(View.INVISIBLE);

                } else {

                    loginButton.setVisibility(View.INVISIBLE);
                    passwordHintText.setVisibility(View.VISIBLE);

                }

            }
            @Override public void afterTextChanged(Editable s) { }

        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 재로그인(패스워드 입력되면 로그인 처리함)
                showLoading();
                loginWithPassword();

            }

        });

    }

    /**
     * The email is never typed on this screen; it is read from SessionState when the button is
     * pressed, so the session must already hold the member email.
     */
    private void loginWithPassword() {

        String email = SessionState.getInstance().getMemberEmail();
        String password = passwordEdit.getText().toString();

        ApiClient.getDefault().login(email, password, new ResponseErrorHandler(context) {

            @Override
            public void onSuccess(Object o) {

                super.onSuccess(o);

                // The loading indicator stays up across both requests; reloadUserInfo calls
                // showLoading again without dismissing it first.
                reloadUserInfo();

            }

            @Override
            public void onError(int statusCode, String message, Response response) {

                // A rejected password or failed request ends here; any message to the user comes
                // only from the base handler.
                super.onError(statusCode, message, response);

                dismissLoading();

            }

        });

    }

    private void reloadUserInfo() {

        showLoading();

        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {

            @Override
            public void onSuccess(Object o) {

                super.onSuccess(o);

                UserInfo model = (UserInfo) o;

                SessionManager sessionManager = new SessionManager();
                sessionManager.saveLoginResult(model);

                // Opens ManageAccountActivity and then finishes this one, so pressing back does
                // not return to the password prompt.
                Intent intent = new Intent(ReloginActivity.this, ManageAccountActivity.class);
                startActivity(intent);

                finish();
                dismissLoading();

            }

            @Override
            public void onError(int statusCode, String message, Response response) {

                super.onError(statusCode, message, response);

                dismissLoading();

            }

        });

    }

}
