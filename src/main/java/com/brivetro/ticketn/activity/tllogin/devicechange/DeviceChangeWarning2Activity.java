/*
 * Shows a warning screen for an account whose device was already changed recently, with the
 * registered device name, the last change date and the next allowed change date. The two dates
 * come from UTC timestamp strings kept in AppPreferences and fall back to the current time when a
 * string is missing or unparseable. The single confirm button resets the preferences and closes
 * the screen with no result. The back key is swallowed. Window setup, navigation-bar spacing and
 * text styling follow the same steps as the first warning screen.
 */
package com.brivetro.ticketn.activity.tllogin.devicechange;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.util.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 기기 변경 2
 *
 * 물리적 백버튼 차단됨
 */
public class DeviceChangeWarning2Activity extends BaseActivity
{
    private TextView headerTitle;
    private TextView historyText;
    private TextView descriptionText;
    private TextView loginAvailableLabel;
    private TextView lastChangeDateLabel;
    private TextView nextChangeDateLabel;
    private TextView inquiryText;
    private TextView confirmButton;


    /**
     * The body is empty and super is not called, so the back key does nothing and only the confirm
     * button closes the screen.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed()
    {
        // 물리적 백버튼 차단
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 레이아웃에서 시스템바를 재정의(Edge-to-Edge): 네비게이션바 하단 영역 확장
        View rootView = getWindow().getDecorView();

        if( rootView != null )
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_device_change_warning_2);

        headerTitle = findViewById(R.id.headerTitle);
        // The history message is placed in the layout's dcw_subtitle view.
        historyText = findViewById(R.id.dcw_subtitle);
        descriptionText = findViewById(R.id.dcw_descriptionText);
        loginAvailableLabel = findViewById(R.id.loginAvailableLabel);
        TextView loginAvailableText = findViewById(R.id.loginAvailableText);
        lastChangeDateLabel = findViewById(R.id.lastChangeDateLabel);
        TextView lastChangeDateText = findViewById(R.id.lastChangeDateText);
        nextChangeDateLabel = findViewById(R.id.nextChangeDateLabel);
        TextView nextChangeDateText = findViewById(R.id.nextChangeDateText);
        inquiryText = findViewById(R.id.dcw_inquiryText);
        confirmButton = findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // finish is called with no setResult, so any caller waiting for a result gets
                // RESULT_CANCELED. The preferences are reset first.
                AppPreferences.getInstance(DeviceChangeWarning2Activity.this).resetPreferences();
                finish();
                overridePendingTransition(0,0 );
            }
        });

        // 등록된 기기 이름 출력
        loginAvailableText.setText(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrDefault("deviceDisplayName", Build.MODEL));

        // The pattern has no zone field, so stored strings are read in UTC, set explicitly below.
        // parse stops after the seconds and ignores any trailing text, such as a fraction or
        // a final Z.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // 직전 기기변경일
        Date agreeTimeUTC = Calendar.getInstance().getTime();
        try
        {
            // A missing or malformed stored value makes the lookup or parse throw. The exception
            // is swallowed, so agreeTimeUTC keeps the current time and the screen shows today's
            // date.
            agreeTimeUTC = utcFormat.parse(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("agreeTimeUTC"));
        } catch (Exception e) {}

        // 다음 변경 가능일
        Date next = Calendar.getInstance().getTime();
        try
        {
            // The same fallback applies here: if "changeableDateUTC" cannot be parsed, the next
            // change date shown is today.
            next = utcFormat.parse(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("changeableDateUTC"));
        } catch (Exception e) {}

        // This formatter uses the device's default time zone, unlike utcFormat. A stored instant
        // is therefore shown as a local calendar day; for example, 23:30 UTC appears as the
        // following day in a zone one or more hours ahead of UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        lastChangeDateText.setText(sdf.format(agreeTimeUTC));

        // The label is fixed localized text, while the date beside it comes from the stored value
        // rather than from adding six months.
        String sLabel = getLocalizedText("101006009", "(6개월후)");

        String sDateLabel = "";
        sDateLabel += "<small><font color='#888888'>" + sLabel + "</font></small>";
        sDateLabel += " ";
        sDateLabel += "<b>" + sdf.format(next) + "</b>";

        nextChangeDateText.setText(Html.fromHtml(sDateLabel));

        // 폰트 설정
        setTextViewText(nextChangeDateText, "M");

        // 하단컨테이너 - 네비게이션바 높이만큼 아래 여백 적용
        RelativeLayout bottomContainer = findViewById(R.id.bottomLayout);
        int showNavigationBarId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // When the platform reports a software navigation bar, the spacer is sized to its height.
        // The dimension lookup returns 0 when it is missing, and the height then stays 0.
        if (getResources().getBoolean(showNavigationBarId))
        {
            // 네비게이션바 존재시 높이값 얻기
            int navigationBarHeight = 0;
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            } // end if

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            params.height = navigationBarHeight;
            bottomContainer.setLayoutParams(params);
        } // end if
        else
        {
            // 네비게이션바 미존재시
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // With no navigation bar the spacer takes no room.
            params.height = 0;
            bottomContainer.setLayoutParams(params);
        } // end else

        // This must run after the fields above are bound.
        applyWarningTexts();
    }


    /**
     * Each text is set from its localization key or its Korean fallback, then style codes B, R or
     * M are applied. Only the inquiry text is parsed as HTML.
     */
    private void applyWarningTexts()
    {
        headerTitle.setText(getLocalizedText("101006001", "기존 기기에서 로그인해주세요"));
        historyText.setText(getLocalizedText("101006002", "6개월 내 기기를\n변경한 이력이 있어요"));
        descriptionText.setText(getLocalizedText("101006003", "티켓앤은 계정 당 1개의 등록된\n모바일 기기에서만 안전하게 사용할 수 있어요"));
        loginAvailableLabel.setText(getLocalizedText("101006004", "로그인 가능 기기"));
        lastChangeDateLabel.setText(getLocalizedText("101006005", "직전 기기변경일"));
        nextChangeDateLabel.setText(getLocalizedText("101006006", "다음변경 가능일"));
        inquiryText.setText(Html.fromHtml(getLocalizedText("101006007", "문제가 있으신가요? <b><font color='#3B61E0'>고객센터</font></b>로 문의해 주세요")));
        // Key 100001001 is the same confirm label key used by the third warning screen.
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        setTextViewText(headerTitle, "B");
        setTextViewText(historyText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(loginAvailableLabel, "R");
        setTextViewText(lastChangeDateLabel, "R");
        setTextViewText(nextChangeDateLabel, "R");
        setTextViewText(inquiryText, "R");
        setTextViewText(confirmButton, "M");
    } // end applyWarningTexts
} // end class
