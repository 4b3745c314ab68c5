/*
 * Changes the account password through one of two endpoints. A non-zero idEmailAuth in the
 * launching intent means the user arrived through email verification. In that case the email
 * address, new password and that id go to changeEmailPassword, and the caller receives RESULT_OK.
 * Otherwise the logged-in accountPassword endpoint is used. Both text fields feed
 * checkPasswordMatch, which shows the submit button only while the two entries are equal, and
 * submit also requires StringUtil.isAccepted on the confirm text before any request is sent.
 */
package com.brivetro.ticketn.activity.tlsettting;

import android.content.Context;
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
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.StringUtil;

import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    Context context = this;
    ImageView closeButton;
    EditText newPasswordEdit, confirmPasswordEdit;
    TextView mismatchText, submitButton;

    /**
     * Both come from the launching intent. When the extras are absent, emailAddress is null and
     * emailAuthId is 0, which selects the logged-in branch on submit.
     */
    String emailAddress;
    int emailAuthId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        closeButton = findViewById(R.id.button_close);
        newPasswordEdit = findViewById(R.id.edit_newpassword);
        confirmPasswordEdit = findViewById(R.id.edit_confirmpassword);
        mismatchText = findViewById(R.id.text_mismatch);
        submitButton = findViewById(R.id.button_submit);

        emailAddress = getIntent().getStringExtra("emailAddress");
        emailAuthId = getIntent().getIntExtra("idEmailAuth", 0);

        setListener();

    }

    private void setListener() {

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        newPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // The check is skipped while this field is empty, so clearing it leaves the submit
            // button and mismatch text as the last check set them.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!newPasswordEdit.getText().toString().isEmpty()) {
                    checkPasswordMatch();
                }
            }
            @Override public void afterTextChanged(Editable s) { }

        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // The confirm field follows the same rule: only a non-empty value triggers
            // checkPasswordMatch.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!confirmPasswordEdit.getText().toString().isEmpty()) {
                    checkPasswordMatch();
                }
            }
            @Override public void afterTextChanged(Editable s) { }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the confirm text is validated and sent. The two fields are kept equal only
                // through the submit visibility that checkPasswordMatch sets.
                String confirmString = confirmPasswordEdit.getText().toString();

                if (StringUtil.isAccepted(confirmString)) {

                    // Zero is the getIntExtra default, so only a caller that passed a verification
                    // id reaches the email-verification endpoint.
                    if (emailAuthId != 0) {

                        showLoading();

                        // 이메일 인증을 거쳐서 비밀번호 변경하는 경우
                        ApiClient.getDefault().changeEmailPassword(emailAddress, confirmString, emailAuthId, new ResponseErrorHandler(context) {

                            @Override
                            public void onSuccess(Object o) {

                                super.onSuccess(o);

                                new MessageHelper().logDebug(context, "비밀번호 변경 완료");

                                // RESULT_OK tells the launching screen that the change through
                                // email verification finished; the logged-in branch below closes
                                // without setting a result.
                                setResult(RESULT_OK);
                                finish();
                                dismissLoading();

                            }

                            @Override
                            public void onError(int statusCode, String message, Response response) {

                                super.onError(statusCode, message, response);

                                dismissLoading();

                            }

                        });

                    } else {

                        // 이메일로 로그인된 이후, 비밀번호 변경하는 경우
                        showLoading();

                        ApiClient.getDefault().accountPassword(confirmString, new ResponseErrorHandler(context) {

                            @Override
                            public void onSuccess(Object o) {

                                super.onSuccess(o);

                                new MessageHelper().logDebug(context, "비밀번호 변경 완료");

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

                } else {

                    // A format failure only produces a debug message; no request is made and the
                    // screen stays open.
                    new MessageHelper().logDebug(context, "비밀번호 형식이 올바르지 않습니다.");

                }

            }

        });

    }

    /**
     * Compares the two fields with equals, so case and whitespace count: "Abc1" against "abc1" is
     * a mismatch and hides submit. Two empty strings would be equal, but the watchers never call
     * this while the edited field is empty.
     */
    private void checkPasswordMatch() {

        String newString = newPasswordEdit.getText().toString();
        String confirmString = confirmPasswordEdit.getText().toString();

        if (newString.equals(confirmString)) {

            submitButton.setVisibility(View.VISIBLE);
            mismatchText.setVisibility(View.GONE);

        } else {

            submitButton.setVisibility(View.GONE);
            mismatchText.setVisibility(View.VISIBLE);

        }

    }

}
