/*
 * Shows the sign-up invitation. onCreate finds the header, description and two button views, wires
 * the buttons, then fills the texts through bindTexts. Only the join button leads on: it starts
 * JoinStep1Activity with the fixed callType "join" and closes this screen, while cancel just
 * finishes. No state is kept beyond the view fields.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;

/**
 * Start of sign-up on a device no account uses (checkDeviceValid status 0). The join button moves
 * on to JoinStep1Activity with callType "join"; cancel and back return to the login screen.
 */
public class JoinStartActivity extends BaseActivity {

    private TextView headerText;
    private TextView descriptionText;
    private TextView joinButton;
    private TextView cancelButton;

    /**
     * Each text comes from getLocalizedText by key with its Korean text, then setTextViewText is
     * applied with the letter argument used on the other join screens. The views must already be
     * found when this runs.
     */
    private void bindTexts() {
        headerText.setText(getLocalizedText("104005001", "티켓앤 회원가입"));
        descriptionText.setText(getLocalizedText("104005002", "본인인증과 이메일 인증을 마치면\n티켓앤 계정을 만들 수 있어요"));
        joinButton.setText(getLocalizedText("104002005", "회원가입 할래요"));
        cancelButton.setText(getLocalizedText("100001002", "취소"));
        setTextViewText(headerText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(joinButton, "M");
        setTextViewText(cancelButton, "M");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_start);

        headerText = findViewById(R.id.headerText);
        descriptionText = findViewById(R.id.descriptionText);

        joinButton = findViewById(R.id.joinButton);
        joinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(JoinStartActivity.this, JoinStep1Activity.class);
                // Unlike AccountAuthActivity, which forwards the callType it received, this entry
                // always starts the flow as a new sign-up.
                intent.putExtra("callType", "join");
                startActivity(intent);
                // Back from JoinStep1Activity then returns to the login screen, not here.
                finish();
            }
        });

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishing returns to whichever screen started this one, and no result is set.
                finish();
            }
        });

        // Called after all four lookups, since bindTexts writes to each view.
        bindTexts();
    }
}
