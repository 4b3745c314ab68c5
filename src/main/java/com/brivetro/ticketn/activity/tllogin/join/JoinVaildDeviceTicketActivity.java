/*
 * Shows a notice screen with a collapsible guide section and a single confirm button. The confirm
 * button and the back key both call logoutToLogin. The only state the screen keeps is whether the
 * guide section is visible. Each tap on the section header flips that state and sets the matching
 * arrow drawable. All views are looked up before bindTexts runs, since bindTexts writes to every
 * field.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;

public class JoinVaildDeviceTicketActivity extends BaseActivity {

    private TextView headerText;
    private TextView usingAccountText;
    private TextView ticketText;
    private TextView sleepText;
    private TextView questionText;
    private ImageView expandArrow;
    private LinearLayout expandContent;
    private TextView changeGuideText;
    private TextView noticeText;
    private TextView confirmButton;

    private void bindTexts() {
        headerText.setText(getLocalizedText("104001001", "이 기기에서\n회원가입이 불가능해요!"));
        usingAccountText.setText(getLocalizedText("104001002", "이 기기를 사용중인 계정이 있어요!"));
        ticketText.setText(getLocalizedText("104001003", "1개의 휴대전화에서 1개의 티켓앤 계정만\n로그인 가능합니다."));
        sleepText.setText(getLocalizedText("104001004", "잠깐"));
        questionText.setText(getLocalizedText("104001005", "이 기기에서 회원가입을 하고 싶으신가요?"));
        // The default text contains a font tag, so it is passed through Html.fromHtml to show the
        // coloured span rather than the raw markup. A text returned from getLocalizedText is
        // parsed the same way.
        changeGuideText.setText(Html.fromHtml(getLocalizedText("104001006", "먼저 이 기기에서 사용중인 계정을 다른 기기로 기기변경 해주세요.<font color='#3b61e0'>(해당 계정을 다른 기기에서 로그인하면 나타나는 기기변경 안내창에서 동의완료)</font> 그 뒤 회원가입하시길 바랍니다.")));
        noticeText.setText(getLocalizedText("104001007", "*기기변경은 6개월에 1회만 가능한 점 유의해주세요"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));
        setTextViewText(headerText, "B");
        setTextViewText(usingAccountText, "B");
        setTextViewText(ticketText, "R");
        setTextViewText(sleepText, "R");
        setTextViewText(questionText, "R");
        setTextViewText(changeGuideText, "R");
        setTextViewText(noticeText, "R");
        setTextViewText(confirmButton, "M");
    }

    /**
     * super.onBackPressed is not called, which is why the lint warning is silenced. Back leaves
     * through logoutToLogin, just like the confirm button.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        logoutToLogin();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_vaild_device_ticket);

        headerText = findViewById(R.id.t1);
        usingAccountText = findViewById(R.id.t2);
        ticketText = findViewById(R.id.t3);
        LinearLayout expandButton = findViewById(R.id.expendButton);
        sleepText = findViewById(R.id.title2);
        questionText = findViewById(R.id.t5);

        expandArrow = findViewById(R.id.expendArrow);
        // Toggles the guide section and flips the arrow accordingly
        findViewById(R.id.expendLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // expandContent is read only at tap time. It is assigned a few lines below, before
                // onCreate returns and so before any click can be dispatched. Its starting
                // visibility from the layout decides whether the first tap opens or closes the
                // section.
                if (expandContent.getVisibility() == View.VISIBLE) {
                    expandContent.setVisibility(View.GONE);
                    expandArrow.setBackgroundResource(R.drawable.page_arrow_dn);
                } else {
                    expandContent.setVisibility(View.VISIBLE);
                    expandArrow.setBackgroundResource(R.drawable.page_arrow_up);
                }
            }
        });
        expandContent = findViewById(R.id.expendContent);
        changeGuideText = findViewById(R.id.q1);
        noticeText = findViewById(R.id.q2);

        confirmButton = findViewById(R.id.okButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logoutToLogin();
            }
        });

        // Tints only the spot shadow that the expand button casts from its elevation and outline;
        // its content colours are not changed.
        expandButton.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // Called last because it writes text into every view field found above.
        bindTexts();
    }
}
