/*
 * Withdrawal notice screen that deletes the member account after the user ticks an agreement box.
 * The first request is sent with confirmed set to true. If the server rejects it with body code 3,
 * a bottom sheet shows the server message and lets the user retry with confirmed set to false or
 * close the screen. A successful withdrawal writes two preference values, calls resetPreferences,
 * then uses finishAffinity to finish this activity and those below it in the task.
 */
package com.brivetro.ticketn.activity.tlsettting;

import response.SingleResponse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.MessageHelper;

import retrofit2.Response;

public class NoticeWithdrawActivity extends BaseActivity {

    private Context context = this;
    private ImageView backButton;
    private CheckBox agreeCheckBox;
    private TextView withdrawButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        backButton = findViewById(R.id.button_back);
        agreeCheckBox = findViewById(R.id.checkagree);
        withdrawButton = findViewById(R.id.purse_button_change);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // If the checkbox is not ticked, only a debug message appears and no request is
                // made.
                if (agreeCheckBox.isChecked()) {

                    showLoading();
                    requestWithdraw(true);

                } else {

                    new MessageHelper().logDebug(context, "사용자 동의가 필요합니다.");

                }

            }

        });

    }

    /**
     * confirmed is true on the first attempt from the button and false only on the retry offered
     * for error code 3.
     */
    private void requestWithdraw(boolean confirmed) {

        ApiClient.getDefault().withdrawMembers(confirmed, new ResponseErrorHandler(context) {

            @Override
            public void onSuccess(Object o) {

                super.onSuccess(o);

                AppPreferences.getInstance(context).putInt("loginSnsType", 0);
                AppPreferences.getInstance(context).putBoolean("intro_guide_enabled", true);
                AppPreferences.getInstance(context).resetPreferences();

                finishAffinity();
                dismissLoading();

            }

            @Override
            public void onError(int statusCode, String message, Response response) {

                super.onError(statusCode, message, response);

                dismissLoading();

                // 오류 내용에 따라서 다른 오류메시지 처리함 (경고알럿 표시)

                SingleResponse errResponse = response != null ? (SingleResponse)response.body() : null;

                // A null response or null body yields code 0, so only a parsed body with code 3
                // opens the sheet; any other error gets only the handling in super.onError.
                int errCode = errResponse != null ? errResponse.getCode() : 0;

                // Code 3 is the only code given its own handling here. The retry goes through this
                // same method, so a second code 3 would show the sheet again.
                if (errCode == 3) {

                    BottomSheetDialogs.showTwoButtonSheet(context, "",
                        errResponse.getMessage(), getLocalizedText("100001001", "확인"),

                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                requestWithdraw(false);

                            }

                        },

                        "취소",

                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                finish();
                            }

                        });

                }

            }

        });

    }

}
