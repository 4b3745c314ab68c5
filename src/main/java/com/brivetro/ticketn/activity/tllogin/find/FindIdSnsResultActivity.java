/*
 * Shows the result of an ID lookup for an account reached through SNS login. It reads an
 * account-auth code and three SNS emails from the Intent and shows one row per non-empty email.
 * Unlike FindIdResultActivity it has no primary email or password link. It also has no check that
 * hides the SNS block when all three emails are empty. onCreate binds views and listeners, applies
 * the extras, then calls bindTexts last, since it writes to the fields assigned here. Back press
 * does nothing; the back and login buttons both call logoutToLogin.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;

public class FindIdSnsResultActivity extends BaseActivity {

    /**
     * Assigned in onCreate; snsLoginNoticeText is bound to R.id.snsLoginText. bindTexts needs all
     * of them non-null.
     */
    private TextView titleText, descriptionText, accountAuthText, snsLoginNoticeText,
            syncedSnsNoticeText, loginButton;

    /**
     * Same pattern as FindIdResultActivity but with its own string keys: getLocalizedText with a
     * Korean fallback, then setTextViewText with a one-letter argument.
     */
    private void bindTexts() {
        titleText.setText(getLocalizedText("105005009", "아이디 찾기"));
        descriptionText.setText(getLocalizedText("105005010", "고객님의 정보로 조회된 아이디입니다."));
        accountAuthText.setText(getLocalizedText("105005004", "계정인증필요"));
        snsLoginNoticeText.setText(getLocalizedText("105005003", "SNS 간편로그인으로 가입했어요"));
        syncedSnsNoticeText.setText(getLocalizedText("105005006", "연동된 SNS에 로그인 되어있는 계정이 티켓앤 가입 시 사용한 계정과 다르면 로그인 되지 않습니다. 계정이 동일한 지 확인해주세요."));
        loginButton.setText(getLocalizedText("105005011", "로그인하러 가기"));

        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(accountAuthText, "B");
        setTextViewText(snsLoginNoticeText, "R");
        setTextViewText(syncedSnsNoticeText, "R");
        setTextViewText(loginButton, "M");
    }

    // Back navigation is disabled on this screen.
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_sns_id_result);

        // With onBackPressed empty, this button and the login button are the exits, both calling
        // logoutToLogin.
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutToLogin();
            }
        });

        titleText = findViewById(R.id.title);
        descriptionText = findViewById(R.id.description);
        LinearLayout accountAuthLayout = findViewById(R.id.accountAuthLayout);
        accountAuthText = findViewById(R.id.accountAuthText);
        snsLoginNoticeText = findViewById(R.id.snsLoginText);
        LinearLayout kakaoLayout = findViewById(R.id.kakaoLayout);
        TextView kakaoText = findViewById(R.id.kakaoText);
        View kakaoView = findViewById(R.id.kakaoView);
        LinearLayout appleLayout = findViewById(R.id.appleLayout);
        TextView appleText = findViewById(R.id.appleText);
        View appleView = findViewById(R.id.appleView);
        LinearLayout googleLayout = findViewById(R.id.googleLayout);
        TextView googleText = findViewById(R.id.googleText);
        syncedSnsNoticeText = findViewById(R.id.syncedSnsNoticeText);
        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutToLogin();
            }
        });

        Intent intent = getIntent();
        // A missing extra defaults to 0 and so shows the auth row.
        int accountAuth = intent.getIntExtra("accountAuth", 0);
        // Precondition: all three extras must be non-null, since length() is called on each below.
        String kakaoEmail = intent.getStringExtra("kakaoEmail");
        String appleEmail = intent.getStringExtra("appleEmail");
        String googleEmail = intent.getStringExtra("googleEmail");

        // Only codes 0 and 100 show the auth row; this screen has no separate auth view to toggle.
        if (accountAuth == 0 || accountAuth == 100) {
            accountAuthLayout.setVisibility(View.VISIBLE);
        } else {
            accountAuthLayout.setVisibility(View.GONE);
        }

        // If all three emails are empty, all three rows end up GONE.
        if (kakaoEmail.length() > 0) {
            kakaoText.setText(kakaoEmail);
            kakaoLayout.setVisibility(View.VISIBLE);
            // A row's trailing view is VISIBLE only if a later row exists, otherwise INVISIBLE to
            // keep its space. Example: kakaoEmail empty, apple and google set gives kakaoLayout
            // GONE and appleView VISIBLE.
            kakaoView.setVisibility((appleEmail.length() > 0 || googleEmail.length() >
                    0) ? View.VISIBLE : View.INVISIBLE);
        } else {
            kakaoLayout.setVisibility(View.GONE);
        }
        if (appleEmail.length() > 0) {
            appleText.setText(appleEmail);
            appleLayout.setVisibility(View.VISIBLE);
            appleView.setVisibility((googleEmail.length() > 0) ? View.VISIBLE : View.INVISIBLE);
        } else {
            appleLayout.setVisibility(View.GONE);
        }
        if (googleEmail.length() > 0) {
            googleText.setText(googleEmail);
            googleLayout.setVisibility(View.VISIBLE);
        } else {
            googleLayout.setVisibility(View.GONE);
        }

        // Runs last so every field it writes to is already assigned.
        bindTexts();
    }
}
