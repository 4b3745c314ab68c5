/*
 * Lets an admin either store a signal threshold in the shared SessionState.rssiThreshold or
 * register this device's Build.MODEL together with whatever threshold that field currently holds.
 * The threshold button writes only the shared field and closes the screen, so the scanning
 * screen's filter uses the new value at once. Registration resets the stored preferences, but only
 * after the server accepts the request.
 */
package com.brivetro.ticketn.activity.tllogin.admin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;

import retrofit2.Response;

/**
 * Admin settings. This screen sets the threshold in SessionState.rssiThreshold, or registers the
 * device model and returns to SelectLoginActivity.
 */
public class AdminSettingActivity extends BaseActivity {

    /**
     * Raw text typed for the threshold. It is parsed only when btnModify is pressed.
     */
    private EditText thresholdInput;

    private void updateAdminSettings() {

        showLoading();

        // Reads SessionState.rssiThreshold when the button is pressed. A threshold stored through
        // btnModify on an earlier visit is therefore the value that gets sent.
        ApiClient.getDefault().registerDeviceModel(Build.MODEL, 1, "", SessionState.rssiThreshold, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                dismissLoading();

                // Runs only on success. On error the preferences stay untouched and the screen
                // stays open.
                AppPreferences.getInstance(AdminSettingActivity.this).resetPreferences();

                Intent intent = new Intent(AdminSettingActivity.this, SelectLoginActivity.class);
                // If SelectLoginActivity is already in the task, CLEAR_TOP removes the screens
                // above it and SINGLE_TOP reuses that instance instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorText, Response response) {
                super.onError(errorCode, errorText, response);

                dismissLoading();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_setting);

        thresholdInput = (EditText)findViewById(R.id.antennaInput);

        findViewById(R.id.btnModify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt and leaves the threshold unchanged.
                if(thresholdInput.getText().toString().length() == 0) {
                    BottomSheetDialogs.showMessageSheet(AdminSettingActivity.this, "", "변경할 내용을 입력해주세요.", getString(R.string.confirm));
                    return;
                }

                try {
                    // Non-numeric or out-of-int-range input goes to the catch and leaves
                    // SessionState.rssiThreshold unchanged.
                    int threshold = Integer.parseInt(thresholdInput.getText().toString());

                    SessionState.rssiThreshold = threshold;

                    // 양수로 입력해도 음수 값으로 저장한다.
                    if(SessionState.rssiThreshold > 0) {
                        // Keeps the threshold at 0 or below: an input of 70 stores -70, -70 stays
                        // -70, and 0 stays 0.
                        SessionState.rssiThreshold = -1 * SessionState.rssiThreshold;
                    }
                } catch(Exception e) {
                    BottomSheetDialogs.showMessageSheet(AdminSettingActivity.this, "", "변경할 내용을 숫자로 정확히 입력해주세요.", getString(R.string.confirm));
                    return;
                }

                // Here the value is only stored in SessionState.rssiThreshold. registerDeviceModel
                // sends it when btnShutdown is pressed.
                finish();
            }
        });

        findViewById(R.id.btnShutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdminSettings();
            }
        });
    }

}
