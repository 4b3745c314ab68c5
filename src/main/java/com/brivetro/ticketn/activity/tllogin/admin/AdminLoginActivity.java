/*
 * Builds a six-character admin PIN from separate one-character fields and sends it to the server
 * only when every field holds exactly one character. A loading indicator is shown for the length
 * of the request. Both callbacks dismiss it, so neither outcome leaves it on screen. A failed
 * login leaves the screen open with the entered characters still in place.
 */
package com.brivetro.ticketn.activity.tllogin.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import retrofit2.Response;

/**
 * Admin PIN screen. Six one-character fields are joined into one PIN and sent to startManagerLogin.
 * On success it opens AdminSettingActivity and closes itself.
 */
public class AdminLoginActivity extends BaseActivity {

    /**
     * Each field is expected to hold a single character. The click handler reads all six fields,
     * and no code here clears them after a failed attempt.
     */
    private EditText pinDigit1, pinDigit2, pinDigit3, pinDigit4, pinDigit5, pinDigit6;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);

        pinDigit1 = (EditText)findViewById(R.id.pinDigit1);
        pinDigit2 = (EditText)findViewById(R.id.pinDigit2);
        pinDigit3 = (EditText)findViewById(R.id.pinDigit3);
        pinDigit4 = (EditText)findViewById(R.id.pinDigit4);
        pinDigit5 = (EditText)findViewById(R.id.pinDigit5);
        pinDigit6 = (EditText)findViewById(R.id.pinDigit6);

        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked per field rather than on the joined PIN. If five fields
                // are filled and one is empty, or if any field holds two characters, the prompt
                // sheet appears and no request is sent. The code does not check whether the
                // characters are digits.
                if(pinDigit1.getText().toString().length() == 1
                    && pinDigit2.getText().toString().length() == 1
                    && pinDigit3.getText().toString().length() == 1
                    && pinDigit4.getText().toString().length() == 1
                    && pinDigit5.getText().toString().length() == 1
                    && pinDigit6.getText().toString().length() == 1) {

                    // Field order sets character order: entries 1, 2, 3, 4, 5 and 6 give the PIN
                    // "123456".
                    String pinNumber = pinDigit1.getText().toString()
                            +pinDigit2.getText().toString()
                            +pinDigit3.getText().toString()
                            +pinDigit4.getText().toString()
                            +pinDigit5.getText().toString()
                            +pinDigit6.getText().toString();

                    requestLogin(pinNumber);
                } else {
                    BottomSheetDialogs.showMessageSheet(AdminLoginActivity.this, "", "비밀번호 6자리를 입력해주세요.", getString(R.string.confirm));
                }
            }
        });
    }

    private void requestLogin(String pinNumber) {

        // Shown before the asynchronous call. Each callback below is responsible for dismissing
        // it.
        showLoading();

        ApiClient.getDefault().startManagerLogin(pinNumber, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                dismissLoading();

                Intent intent = new Intent(AdminLoginActivity.this, AdminSettingActivity.class);
                startActivity(intent);
                // Closing this screen removes the PIN entry from the back stack, so leaving the
                // settings screen does not return here.
                finish();
            }

            @Override
            public void onError(int errorCode, String errorText, Response response) {
                super.onError(errorCode, errorText, response);

                // On error the screen stays open with the fields unchanged, so the user can
                // correct the PIN and press the button again.
                dismissLoading();
            }
        });
    }
}
