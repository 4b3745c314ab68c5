/*
 * Shows the two notification switches, service and marketing, and turns a tap into a server
 * request for the new combined setting. The switches start from the PUSH_ENABLED and
 * PUSH_MARKETING_ENABLED preferences. A tap builds a setting type with bit 1 for service and bit 2
 * for marketing, and updateSubscription fetches the Firebase token and hands off to
 * FcmTokenCompleteListener. The local flags and switch images change only later, in
 * PushSettingCallback, when the server answers with code 0. Switching either one on first needs
 * system notification permission.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.NotificationManagerCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.util.AppPreferences;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationSettingView extends TicketView {

    /**
     * Package-private so PushSettingCallback can repaint both switches and rewrite the two flags
     * below after a successful update.
     */
    Button pushButton;
    Button marketingButton;
    /**
     * These mirror the saved preferences; a tap reads them to build the request but never flips
     * them itself.
     */
    boolean pushEnabled = false;
    boolean marketingEnabled = false;

    public NotificationSettingView(Context context, ViewFlipper flipper) {
        super(context);
        addView((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_notification_setting, null));

        findViewById(R.id.header_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap during the slide animation cannot move back and
                // remove another page.
                findViewById(R.id.header_button).setEnabled(false);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
                flipper.showPrevious();
                // Assumes this view is the flipper's last child; after moving back it is removed
                // so it does not stay in the stack.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        pushButton = (Button)findViewById(R.id.push_button);
        pushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: 서비스 알림 수신, 2: 마케팅 알림 수신
                int settingType = (!pushEnabled ? 1 : 0) + (marketingEnabled ? 2 : 0);

                // settingType flips the service bit and keeps marketing: with service off and
                // marketing on it is 1 + 2 = 3, with both on it is 0 + 2 = 2. Only switching on is
                // checked against system permission; switching off goes straight to the server.
                if(!pushEnabled)
                {
                    NotificationManagerCompat notiManager = NotificationManagerCompat.from(getContext());
                    boolean isNotiEnable = notiManager.areNotificationsEnabled();

                    // If the app's notifications are off at system level, the user is offered the
                    // app notification settings screen instead of an update.
                    if(!isNotiEnable)
                    {
                        View.OnClickListener func = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                                getContext().startActivity(intent);
                            }
                        };

                        BottomSheetDialogs.showTwoButtonSheetPlain(
                                getContext(),
                                null,
                                getLocalizedText("106003007", "알림을 수신하려면 알림 권한을 허용해야 합니다."),
                                getLocalizedText("106003006", "알림 설정하러 가기"),
                                func,
                                getLocalizedText("100001002", "취소" ),
                                new View.OnClickListener() {
                                    // Cancel's handler is empty, so no request is sent.
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }
                        );

                        // Returns without a request, so the switch stays as it was until the user
                        // grants permission and taps again.
                        return;
                    }
                }

                updateSubscription(settingType);
            }
        });


        marketingButton = (Button)findViewById(R.id.marketing_button);
        marketingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme with the marketing bit flipped: with both on the request is 1 + 0 =
                // 1, service only; with both off it is 0 + 2 = 2.
                int settingType = (pushEnabled ? 1 : 0) + (marketingEnabled ? 0 : 2);

                if(!marketingEnabled)
                {
                    NotificationManagerCompat notiManager = NotificationManagerCompat.from(getContext());
                    boolean isNotiEnable = notiManager.areNotificationsEnabled();

                    if(!isNotiEnable)
                    {
                        View.OnClickListener func = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                                getContext().startActivity(intent);
                            }
                        };

                        BottomSheetDialogs.showTwoButtonSheetPlain(
                                getContext(),
                                null,
                                getLocalizedText("106003007", "알림을 수신하려면 알림 권한을 허용해야 합니다."),
                                getLocalizedText("106003006", "알림 설정하러 가기"),
                                func,
                                getLocalizedText("100001002", "취소" ),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }
                        );

                        return;
                    }
                }

                updateSubscription(settingType);
            }
        });


        // Missing preferences count as off, so with nothing saved both switches start off.
        pushEnabled = AppPreferences.getInstance(getContext()).getBooleanOrDefault("PUSH_ENABLED", false);
        marketingEnabled = AppPreferences.getInstance(getContext()).getBooleanOrDefault("PUSH_MARKETING_ENABLED", false);


        if(pushEnabled)
            pushButton.setBackgroundResource(R.drawable.switch_on);
        else
            pushButton.setBackgroundResource(R.drawable.switch_off);

        if(marketingEnabled)
            marketingButton.setBackgroundResource(R.drawable.switch_on);
        else
            marketingButton.setBackgroundResource(R.drawable.switch_off);


        TextView title = (TextView)findViewById(R.id.title);
        TextView subTitle1 = (TextView)findViewById(R.id.sub_title_1);
        TextView description1 = (TextView)findViewById(R.id.description_1);
        TextView subTitle2 = (TextView)findViewById(R.id.sub_title_2);
        TextView description2 = (TextView)findViewById(R.id.description_2);

        title.setText(getLocalizedText("106003001", "알림설정"));
        subTitle1.setText(getLocalizedText("106003002", "필수 서비스 알림 수신"));
        description1.setText(getLocalizedText("106003003", "티켓등록, 입장 알림등 서비스 이용에 필수적인 알림을 드립니다.\n원활한 서비스 이용을 위해 가급적 수신해주세요."));
        subTitle2.setText(getLocalizedText("106003004", "광고성(마케팅) 알림 수신"));
        description2.setText(getLocalizedText("106003005", "이벤트 정보를 빠르게 알려드립니다."));

        // Each text gets the "R" font style through the inherited applyTextFont.
        applyTextFont(title, "R");
        applyTextFont(subTitle1, "R");
        applyTextFont(description1, "R");
        applyTextFont(subTitle2, "R");
        applyTextFont(description2, "R");

    }

    /**
     * Shows the loading indicator before the asynchronous token request; PushSettingCallback hides
     * it whatever the server answers.
     */
    private void updateSubscription(int settingType)
    {
        showLoading();

        // The listener carries this view and the requested type through to the server call.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenCompleteListener(this, settingType));
    }
}
