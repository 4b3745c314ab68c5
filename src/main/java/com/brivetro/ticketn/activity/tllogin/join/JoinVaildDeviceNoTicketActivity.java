/*
 * Shows a notice screen with four messages and two choices. The join button opens
 * JoinStep1Activity with callType set to join and closes this screen. The cancel button and the
 * back key both call logoutToLogin. onCreate looks up every view before it calls bindTexts,
 * because bindTexts writes to all of those fields.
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

public class JoinVaildDeviceNoTicketActivity extends BaseActivity {

    private TextView headerText;
    private TextView usingAccountText;
    private TextView limitText;
    private TextView changeDeviceText;
    private TextView joinButton;
    private TextView cancelButton;

    /**
     * Each text comes from getLocalizedText, which takes a message key and a built-in default.
     * setTextViewText is then applied with the style letter given beside each view.
     */
    private void bindTexts() {
        headerText.setText(getLocalizedText("104002001", "\uc774 \uae30\uae30\uc5d0\uc11c \ud68c\uc6d0\uac00\uc785 \uc2dc\n\ud2f0\ucf13 \uc0ac\uc6a9\uc774 \ubd88\uac00\ub2a5\ud560 \uc218 \uc788\uc5b4\uc694!"));
        usingAccountText.setText(getLocalizedText("104002002", "\uc774 \uae30\uae30\ub97c \uc0ac\uc6a9\uc911\uc778 \uacc4\uc815\uc774 \uc788\uc5b4\uc694!"));
        limitText.setText(getLocalizedText("104002003", "1\uac1c\uc758 \ud734\ub300\uc804\ud654 \uae30\uae30 \ub2f9 1\uac1c\uc758 \ud2f0\ucf13\uc564 \uacc4\uc815\ub9cc\n\uc0ac\uc6a9\ud558\uc5ec \uacf5\uc5f0\uc7a5 \uc785\uc7a5\uac00\ub2a5\ud569\ub2c8\ub2e4"));
        changeDeviceText.setText(getLocalizedText("104002004", "\ub2e4\ub978 \uae30\uae30\ub97c \uc0ac\uc6a9\ud558\uc5ec \ud68c\uc6d0\uac00\uc785\ud558\uc2dc\uac70\ub098, \uc774 \uae30\uae30\uc5d0 \ub85c\uadf8\uc778 \ub41c \ub2e4\ub978 \uacc4\uc815\uc744 \uba3c\uc800 \uae30\uae30 \ubcc0\uacbd \ud558\uc2e0 \ub4a4 \ud68c\uc6d0 \uac00\uc785\uc744 \uc9c4\ud589\ud574\uc8fc\uc138\uc694."));
        joinButton.setText(getLocalizedText("104002005", "\ud68c\uc6d0\uac00\uc785 \ud560\ub798\uc694"));
        cancelButton.setText(getLocalizedText("100001002", "\ucde8\uc18c"));
        setTextViewText(headerText, "B");
        setTextViewText(usingAccountText, "B");
        setTextViewText(limitText, "R");
        setTextViewText(changeDeviceText, "R");
        setTextViewText(joinButton, "M");
        setTextViewText(cancelButton, "M");
    }

    /**
     * The lint warning is silenced because super.onBackPressed is never called. Back therefore
     * does not just close the screen; it takes the same logoutToLogin path as the cancel button.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        logoutToLogin();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_vaild_device_no_ticket);

        headerText = findViewById(R.id.t1);
        usingAccountText = findViewById(R.id.t2);
        limitText = findViewById(R.id.t3);
        changeDeviceText = findViewById(R.id.t4);

        joinButton = findViewById(R.id.joinButton);
        joinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // finish runs right after the next screen starts, so backing out of
                // JoinStep1Activity does not come back to this notice.
                Intent intent = new Intent(JoinVaildDeviceNoTicketActivity.this, JoinStep1Activity.class);
                intent.putExtra("callType", "join");
                startActivity(intent);
                finish();
            }
        });

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logoutToLogin();
            }
        });

        // Runs last because it dereferences every text field assigned above; calling it earlier
        // would hit null views.
        bindTexts();
    }
}
