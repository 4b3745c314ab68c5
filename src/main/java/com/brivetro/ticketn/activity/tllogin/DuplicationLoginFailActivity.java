/*
 * Shows a full-screen notice that this device cannot be used to log in. Every text comes from
 * getLocalizedText with a numeric key and a Korean fallback, and each view is then styled through
 * setTextViewText. Both the confirm button and system back call logoutToLogin, so the screen
 * offers no other way out.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;

public class DuplicationLoginFailActivity extends BaseActivity {

    private TextView titleText;
    private TextView descriptionText;
    private TextView questionText;
    private TextView detailText;
    private TextView confirmButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tl_activity_dupicationlogonfail);

        titleText = (TextView) findViewById(R.id.tvAlertTitle);
        descriptionText = (TextView) findViewById(R.id.tvAlertMessage);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llBTNSP);
        questionText = (TextView) findViewById(R.id.tvBTNSPQuestion);
        detailText = (TextView) findViewById(R.id.tvBTNSPSubMessage);
        confirmButton = (TextView) findViewById(R.id.tvAlertConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutToLogin();
            }
        });
        // Tints the spot shadow of the button-area layout with a fixed color.
        linearLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        bindTexts();
    }

    private void bindTexts() {
        titleText.setText(getLocalizedText("105001021", "이 기기로는\n로그인할 수 없어요"));
        // The description contains line breaks and bold and color tags, so it is rendered through
        // Html.fromHtml. A localized value must keep the same markup to render the same way.
        descriptionText.setText(
                Html.fromHtml(getLocalizedText("105001022",
                        "다른 계정에서 사용 중인 기기예요<br>"
                                + "티켓앤은 계정과 티켓을 안전하게 보호하기 위해,<br>"
                                + "<b><font color='#242424'>한 기기에서 하나의 계정만 사용할 수 있어요.</font></b>"
                ))
        );
        questionText.setText(getLocalizedText("105001023", "이 기기를 사용하려면?"));
        detailText.setText(getLocalizedText("105001024", "이 기기를 사용중인 다른 계정에서 이 기기를 해제한 뒤 다시 로그인해 주세요!"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        // Applies the style code given to each view, after all of the texts have been set.
        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(questionText, "M");
        setTextViewText(detailText, "R");
        setTextViewText(confirmButton, "M");
    }

    /**
     * Super is not called, so back never simply finishes this screen; it follows the same logout
     * path as the confirm button.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        logoutToLogin();
    }
}
