/*
 * Shows a warning screen for a login from a new device and lets the user either make this device
 * the registered one or give up. onCreate makes the window draw behind the system bars and binds
 * the views. It wires the two buttons, fills in the device name and a next-change date six months
 * from today, and sizes a bottom spacer to the navigation bar. The confirm button returns
 * RESULT_OK with the snsType taken from the launching intent, while the cancel button resets
 * AppPreferences and finishes with no result. The back key is swallowed, so one of the two buttons
 * is the only way out.
 */
package com.brivetro.ticketn.activity.tllogin.devicechange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

/**
 * 기기 변경 1
 *
 * 물리적 백버튼 차단됨
 */
public class DeviceChangeWarning1Activity extends BaseActivity
{
    /**
     * Holds 1 until the end of onCreate, where the launching intent's "snsType" extra replaces it.
     * The confirm button then hands this value back to the caller.
     */
    private int snsType = 1;

    private TextView headerTitle;
    private TextView subtitle;
    private TextView descriptionText;
    private TextView newDeviceNameLabel;
    private TextView nextChangeDateLabel;
    private TextView todayChangeLabel;
    private TextView inquiryText;
    private TextView changeDeviceButton;
    private TextView cancelButton;


    /**
     * The body is empty and super is not called, so the key press is consumed and the activity
     * stays open. SuppressLint silences the warning about the missing super call.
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
            // These three flags let content draw under a transparent status bar and a translucent
            // navigation bar. That is why the bottom spacer below is sized to the navigation bar.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The layout must be inflated before the findViewById calls that follow, or they return
        // null.
        setContentView(R.layout.activity_device_change_warning_1);

        headerTitle = findViewById(R.id.headerTitle);
        subtitle = findViewById(R.id.dcw_subtitle);
        descriptionText = findViewById(R.id.dcw_descriptionText);
        LinearLayout nextChangeDateContainer = findViewById(R.id.dcw_cardContainer);
        newDeviceNameLabel = findViewById(R.id.newDeviceNameLabel);
        TextView newDeviceNameText = findViewById(R.id.newDeviceNameText);
        nextChangeDateLabel = findViewById(R.id.nextChangeDateLabel);
        TextView nextChangeDateText = findViewById(R.id.nextChangeDateText);
        todayChangeLabel = findViewById(R.id.dcw_cardLabel);
        inquiryText = findViewById(R.id.dcw_inquiryText);
        changeDeviceButton = findViewById(R.id.button_confirm);
        changeDeviceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The result intent carries snsType so the caller knows which login path to
                // continue with. finish comes before overridePendingTransition(0, 0), which
                // removes the closing animation.
                Intent intent = new Intent();
                intent.putExtra("snsType", snsType);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Nothing is passed to setResult here, so the caller receives RESULT_CANCELED. The
                // shared preferences instance is reset before the screen closes.
                AppPreferences.getInstance(DeviceChangeWarning1Activity.this).resetPreferences();
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // 그림자 색 설정
        nextChangeDateContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // 새로운 기기 이름 출력
        newDeviceNameText.setText(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrDefault("nowDeviceDisplayName", Build.MODEL));

        // 다음 변경 가능일 계산
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date starts from the device clock at the moment the screen is created.
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the end of the target month. For example, the 31st of a
        // month whose sixth following month has 30 days becomes the 30th.
        calendar.add(Calendar.MONTH,6);
        Date next = calendar.getTime();

        // The label text comes from the localization table, with the Korean text as the fallback
        // when key 101005010 has no entry.
        String sLabel = getLocalizedText("101005010", "(6개월후)");

        String sDateLabel = "";
        // The HTML builds a small grey label, a space, then the date in bold in yyyy-MM-dd form,
        // which Html.fromHtml renders below.
        sDateLabel += "<small><font color='#888888'>" + sLabel + "</font></small>";
        sDateLabel += " ";
        sDateLabel += "<b>" + sdf.format(next) + "</b>";

        nextChangeDateText.setText(Html.fromHtml(sDateLabel));

        // 폰트 설정
        setTextViewText(nextChangeDateText, "M");

        // 하단컨테이너 - 네비게이션바 높이만큼 아래 여백 적용
        RelativeLayout bottomContainer = findViewById(R.id.bottomLayout);
        // This asks the platform's own bool resource whether a software navigation bar is shown.
        int showNavigationBarId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (getResources().getBoolean(showNavigationBarId))
        {
            // 네비게이션바 존재시 높이값 얻기
            int navigationBarHeight = 0;
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimension is not found, and in that case the height
            // stays 0.
            if (resourceId > 0)
            {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            } // end if

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // Giving the spacer the navigation bar's pixel height keeps the buttons above the
            // translucent bar that overlaps the content.
            params.height = navigationBarHeight;
            bottomContainer.setLayoutParams(params);
        } // end if
        else
        {
            // 네비게이션바 미존재시
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // With no navigation bar, the spacer collapses so the buttons sit at the very bottom.
            params.height = 0;
            bottomContainer.setLayoutParams(params);
        } // end else

        Intent startIntent = getIntent();
        // This is read after the click listeners are attached. That is still in time, because a
        // click cannot arrive before onCreate returns. A missing extra leaves the value at 1.
        snsType = startIntent.getIntExtra("snsType", 1);

        // This needs all the fields bound above; calling it earlier would dereference null views.
        applyWarningTexts();
    }


    /**
     * Each text is fetched by key with a Korean fallback, and then setTextViewText is given a
     * style code of B, R or M per view. Texts are set first and styles second.
     */
    private void applyWarningTexts()
    {
        headerTitle.setText(getLocalizedText("101005001", "새로운 기기에서 로그인되었어요"));
        subtitle.setText(getLocalizedText("101005002", "사용중인 기기를 변경할까요?"));
        descriptionText.setText(getLocalizedText("101005003", "티켓앤은 계정 당 1개의 등록된\n모바일 기기에서만 안전하게 사용할 수 있어요"));
        newDeviceNameLabel.setText(getLocalizedText("101005005", "새로운 기기 이름"));
        nextChangeDateLabel.setText(getLocalizedText("101005006", "다음변경 가능일"));
        todayChangeLabel.setText(getLocalizedText("101005004", "오늘 이기기로 변경하면"));
        // Only this text goes through Html.fromHtml, because its fallback carries bold and colour
        // tags. The other texts are set as plain strings.
        inquiryText.setText(Html.fromHtml(getLocalizedText("101005007", "문제가 있으신가요? <b><font color='#3B61E0'>고객센터</font></b>로 문의해 주세요")));
        changeDeviceButton.setText(getLocalizedText("101005008", "사용중인 기기 변경하기"));
        cancelButton.setText(getLocalizedText("101005009", "그만하기"));

        setTextViewText(headerTitle, "B");
        setTextViewText(subtitle, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(newDeviceNameLabel, "R");
        setTextViewText(nextChangeDateLabel, "R");
        setTextViewText(todayChangeLabel, "R");
        setTextViewText(inquiryText, "R");
        setTextViewText(changeDeviceButton, "M");
        setTextViewText(cancelButton, "M");
    } // end applyWarningTexts
} // end class
