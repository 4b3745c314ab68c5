/*
 * Lets the user submit a new display name and then refreshes the stored member profile. Typing
 * switches between a hint and the confirm button, so confirm is only visible while the field holds
 * text. Pressing confirm shows the loading indicator and sends the name. When the server answers
 * with code 0, it chains into a second request for the member's own info, which is saved through
 * SessionManager before the screen closes.
 */
package com.brivetro.ticketn.activity.tlsettting;

import member.UserInfo;
import response.SingleResponse;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.SessionManager;

import retrofit2.Response;

public class ChangeNameActivity extends BaseActivity {

    /**
     * Held as a field so the anonymous listeners and response handlers below can pass the activity
     * wherever a Context is expected.
     */
    Context context = this;
    EditText nameEdit;
    TextView hintText, confirmButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changename);

        nameEdit = findViewById(R.id.edit_name);
        hintText = findViewById(R.id.text_hint);
        confirmButton = findViewById(R.id.button_confirm);

        setListener();

    }

    private void setListener() {

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Reads the field itself rather than s, though both hold the new text. Empty text, for
            // example after the last character is deleted, hides confirm and shows the hint again,
            // so an empty name cannot be submitted from this button.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!nameEdit.getText().toString().isEmpty()) {
                    hintText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                }
            }
            @Override public void afterTextChanged(Editable s) { }

        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showLoading();

                String myName = nameEdit.getText().toString();

                ApiClient.getDefault().accountName(myName, new ResponseErrorHandler(context) {

                    @Override
                    public void onSuccess(Object o) {

                        super.onSuccess(o);

                        // Only code 0 leads on to the profile refresh; any other code leaves this
                        // screen open without refreshing.
                        SingleResponse model = (SingleResponse)o;

                        if (model.getCode() == 0) {

                            refreshUserInfo();

                        }

                    }

                    @Override
                    public void onError(int statusCode, String message, Response response) {

                        super.onError(statusCode, message, response);

                        dismissLoading();

                    }

                });

            }

        });

    }

    /**
     * Runs only after the name change succeeded, so the session copy of the profile picks up the
     * new name. The loading indicator started by the confirm click stays up until this request
     * ends in either callback.
     */
    private void refreshUserInfo() {

        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {

            @Override
            public void onSuccess(Object o) {

                super.onSuccess(o);

                UserInfo model = (UserInfo)o;

                SessionManager sessionManager = new SessionManager();
                sessionManager.saveLoginResult(model);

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
