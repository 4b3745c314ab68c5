/*
 * Shows a warning that the login device cannot be changed now and tells the user to log in from
 * the existing device. A tappable row expands or collapses a detail panel and flips an arrow image
 * to match. The single confirm button resets AppPreferences and finishes. The back key is
 * swallowed. All texts are fixed localized strings, and there is no date or device data.
 */
package com.brivetro.ticketn.activity.tllogin.devicechange;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.util.AppPreferences;

/**
 * 기기 변경 3
 *
 * 물리적 백버튼 차단됨
 */
public class DeviceChangeWarning3Activity extends BaseActivity
{
    private TextView headerTitle;
    private TextView subtitle;
    private TextView restrictionText;
    private TextView descriptionText;
    private TextView lockedLabel;
    private TextView problemText;
    /**
     * The toggle listener below reads these two fields to switch the panel and arrow together.
     */
    private ImageView expandArrow;
    private LinearLayout detailPanel;
    private TextView detailText;
    private TextView confirmButton;


    /**
     * The back key is consumed without calling super, so only the confirm button leaves this
     * screen.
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

        setContentView(R.layout.activity_device_change_warning_3);

        headerTitle = findViewById(R.id.headerTitle);
        subtitle = findViewById(R.id.dcw_subtitle);
        restrictionText = findViewById(R.id.dcw_restrictionText);
        descriptionText = findViewById(R.id.dcw_loginGuideText);
        LinearLayout statusContainer = findViewById(R.id.dcw_cardContainer);
        lockedLabel = findViewById(R.id.dcw_cardLabel);
        problemText = findViewById(R.id.dcw_problemText);
        expandArrow = findViewById(R.id.dcw_expandArrow);
        View problemToggleRow = findViewById(R.id.dcw_problemToggleRow);
        // The listener is attached before detailPanel is assigned further down. This works because
        // it reads the field at click time, and no click can arrive until onCreate has finished.
        problemToggleRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A visible panel is hidden and the arrow set to its down image. Any other state,
                // GONE or INVISIBLE, shows the panel with the upward arrow. The starting state is
                // whatever the layout declares. The arrow is changed through its background, not
                // its image source.
                if( detailPanel.getVisibility() ==View.VISIBLE )
                {
                    detailPanel.setVisibility(View.GONE);
                    expandArrow.setBackgroundResource(R.drawable.arrow92534);
                }
                else
                {
                    detailPanel.setVisibility(View.VISIBLE);
                    expandArrow.setBackgroundResource(R.drawable.arrow_top92534);
                }
            }
        });
        detailPanel = findViewById(R.id.dcw_detailPanel);
        detailText = findViewById(R.id.dcw_detailText);
        confirmButton = findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The preferences are reset and the screen closes with no result set, so the
                // caller sees RESULT_CANCELED.
                AppPreferences.getInstance(DeviceChangeWarning3Activity.this).resetPreferences();
                finish();
                overridePendingTransition(0,0 );
            }
        });

        // 그림자 색 설정
        statusContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // 하단컨테이너 - 네비게이션바 높이만큼 아래 여백 적용
        RelativeLayout bottomContainer = findViewById(R.id.bottomLayout);
        int showNavigationBarId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // The spacer takes the navigation bar's height when the platform shows one, and 0
        // otherwise. That includes the case where the height dimension is not found and stays 0.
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
            params.height = 0;
            bottomContainer.setLayoutParams(params);
        } // end else

        // This runs last, because it writes into every field bound above, including detailText.
        applyWarningTexts();
    }


    /**
     * Each text is filled from its localization key with a Korean fallback, and then each view
     * gets a style code. None of these strings are parsed as HTML.
     */
    private void applyWarningTexts()
    {
        headerTitle.setText(getLocalizedText("101007001", "새로운 기기에서 로그인되었어요"));
        subtitle.setText(getLocalizedText("101007002", "공연당일,\n기기변경이 제한됩니다"));
        restrictionText.setText(getLocalizedText("101007003", "티켓의 안전한 사용을 위하여\n공연 당일에는 로그인 기기를 변경할 수 없어요"));
        descriptionText.setText(getLocalizedText("101007004", "기존에 사용중인 기기를 이용하여\n로그인해주세요"));
        lockedLabel.setText(getLocalizedText("101007005", "잠깐"));
        problemText.setText(getLocalizedText("101007006", "사용 중인 기기에 문제가 생겼어요.."));
        detailText.setText(getLocalizedText("101007007", "고장난 기기 등 이용이 불가한 상황을 확인할 수 있는 자료를 가지고 공연장 티켓앤 지원부스로 문의해주세요!"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        setTextViewText(headerTitle, "B");
        setTextViewText(subtitle, "B");
        setTextViewText(restrictionText, "R");
        // The login guide text gets style B here, while description texts on the other warning
        // screens get R.
        setTextViewText(descriptionText, "B");
        setTextViewText(lockedLabel, "R");
        setTextViewText(problemText, "R");
        setTextViewText(detailText, "R");
        setTextViewText(confirmButton, "M");
    } // end applyWarningTexts
} // end class
