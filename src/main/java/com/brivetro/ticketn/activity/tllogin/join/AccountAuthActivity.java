/*
 * Gates use of the account until it is re-authenticated. onCreate reads callType from the
 * launching intent and finds the four views. The auth button hands callType unchanged to
 * JoinStep1Activity. The logout button and system back both call logoutToLogin from BaseActivity.
 * bindTexts fills the views last, and no other state is kept.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;

/**
 * Shown after login or at start when the member's code is 0 or 100: the account must be
 * re-authenticated before use. The auth button runs the join steps with the given callType
 * ("accountAuthEmail" or "accountAuthSns"), which check the person against the account instead of
 * creating one. Logout and back both leave through logoutToLogin.
 */
public class AccountAuthActivity extends BaseActivity {

    /**
     * Filled in onCreate from the launching intent and forwarded untouched, so the join steps run
     * the account check instead of a new sign-up.
     */
    private String callType = "";

    private TextView headerText;
    private TextView descriptionText;
    private TextView authButton;
    private TextView logoutButton;

    private void bindTexts() {
        headerText.setText(getLocalizedText("104011001", "계정 인증이 필요해요"));
        descriptionText.setText(getLocalizedText("104011002", "안전한 티켓 사용을 위하여\n본인인증으로 계정 인증을 완료해주세요"));
        authButton.setText(getLocalizedText("104011003", "계정 인증하기"));
        logoutButton.setText(getLocalizedText("105008002", "로그아웃"));
        setTextViewText(headerText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(authButton, "M");
        setTextViewText(logoutButton, "M");
    }

    /**
     * Because super is not called, back never simply closes this screen and always logs out. The
     * annotation silences the lint warning about the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        logoutToLogin();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_auth);

        callType = getIntent().getStringExtra("callType");

        headerText = findViewById(R.id.headerText);
        descriptionText = findViewById(R.id.descriptionText);

        authButton = findViewById(R.id.authButton);
        authButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This screen is not finished, so it stays under the join steps and back from them
                // lands here again.
                Intent intent = new Intent(AccountAuthActivity.this, JoinStep1Activity.class);
                intent.putExtra("callType", callType);
                startActivity(intent);
            }
        });

        logoutButton = findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logoutToLogin();
            }
        });

        // Runs after every view is found, because bindTexts writes to all four fields.
        bindTexts();
    }
}
