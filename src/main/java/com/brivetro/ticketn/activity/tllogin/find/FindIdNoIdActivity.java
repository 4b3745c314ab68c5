/*
 * Shown when the account lookup finds no ID for the verified details, and offers sign-up instead.
 * The join button asks checkDeviceValid for the device's status and opens the join screen matching
 * status 0, 1 or 2. Any other status only dismisses the loading indicator. Back is ignored, and
 * the exit button logs out to the login screen.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinStep1Activity;
import com.brivetro.ticketn.activity.tllogin.join.JoinVaildDeviceNoTicketActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinVaildDeviceTicketActivity;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import join.JoinStatusResponse;

import retrofit2.Response;

public class FindIdNoIdActivity extends BaseActivity {

    private TextView titleText;
    private TextView descriptionText;
    private TextView joinButton;

    /**
     * Back does nothing, so the user leaves either through the exit button's logoutToLogin or
     * through the join flow.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // 뒤로가기 버튼 비활성화
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_id_no_id);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutToLogin();
            }
        });

        // 타이틀/설명
        titleText = (TextView) findViewById(R.id.title_text);
        descriptionText = (TextView) findViewById(R.id.description_text);

        // 회원가입 버튼
        joinButton = (TextView) findViewById(R.id.btn_confirm);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 회원가입 화면으로 이동
                navigateToJoin();
            }
        });

        // 다국어 적용
        initTexts();
    }

    // 회원가입 화면으로 이동
    private void navigateToJoin() {
        showLoading();
        ApiClient.getDefault().checkDeviceValid(new ResponseErrorHandler(FindIdNoIdActivity.this) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                dismissLoading();

                JoinStatusResponse joinStatusResponse = (JoinStatusResponse) data;
                int status = joinStatusResponse.getStatus();

                // Status 0 opens JoinStep1Activity with callType set to join. Status 1 and 2 open
                // the two device screens without extras. Any other value keeps the user on this
                // screen, with no message shown.
                if (status == 0) {
                    Intent intent = new Intent(FindIdNoIdActivity.this, JoinStep1Activity.class);
                    intent.putExtra("callType", "join");
                    startActivity(intent);
                } else if (status == 1) {
                    Intent intent = new Intent(FindIdNoIdActivity.this, JoinVaildDeviceNoTicketActivity.class);
                    startActivity(intent);
                } else if (status == 2) {
                    Intent intent = new Intent(FindIdNoIdActivity.this, JoinVaildDeviceTicketActivity.class);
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

    // 다국어 적용
    private void initTexts() {
        // Each text uses a localization key with a Korean fallback, and fonts are then set by the
        // style codes B, R and M.
        titleText.setText(getLocalizedText("105006007", "고객님의 정보로\n조회된 아이디가 없어요"));
        descriptionText.setText(getLocalizedText("105006008", "회원가입을 통해 예시앱 계정을 만들어보세요!"));
        joinButton.setText(getLocalizedText("105006009", "회원가입하러 가기"));

        // 폰트 타입 지정
        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(joinButton, "M");
    }
}
