/*
 * Builds the settings screen: it shows the signed-in member's email and business info from the
 * SessionState singleton, compares the installed app version with the server's latest version, and
 * wires links to the terms, the store page, the support screens, account management and logout.
 * onCreate binds every view before setupListeners runs, because the listeners and the initial
 * switch states use those fields. The push switch, onResume and the logout handler all talk to the
 * server through ApiClient. Push and Bluetooth choices are kept in AppPreferences under
 * PUSH_ENABLED, PUSH_MARKETING_ENABLED, FCM_TOKEN and BLUETOOTH, and PUSH_ENABLED changes only
 * after the server accepts the new push option.
 */
package com.brivetro.ticketn.activity.tlsettting;

import member.UserInfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.CenterActivity;
import com.brivetro.ticketn.activity.QNAActivity;
import com.brivetro.ticketn.activity.TermsDetailActivity;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import response.SingleResponse;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.VersionUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    String cachedValue;
    private ImageView backButton;
    private TextView userNameText;
    private TextView termsOfServiceView;
    private TextView privacyPolicyView;
    private TextView appVersionLabel;
    private TextView latestVersionText;
    private TextView updateView;
    private TextView logoutButton;

    /**
     * Holds this activity so the lambdas and anonymous ResponseErrorHandler subclasses below can
     * pass it as a Context without writing SettingActivity.this.
     */
    private Context activityContext;
    ScrollView scrollView;
    LinearLayout expandLayout;
    TextView emailText;
    LinearLayout detailLayout;
    ImageView arrowImage;

    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_setting);
        bindCloseButton();
        activityContext = this;
        backButton = findViewById(R.id.backButton);
        userNameText = findViewById(R.id.userNameText);
        termsOfServiceView = findViewById(R.id.termsOfServiceView);
        privacyPolicyView = findViewById(R.id.privacyPolicyView);
        appVersionLabel = findViewById(R.id.appVersionLabel);
        latestVersionText = findViewById(R.id.latestVersionText);
        updateView = findViewById(R.id.updateView);

        expandLayout = findViewById(R.id.expandLayout);
        emailText = findViewById(R.id.emailText);
        detailLayout = findViewById(R.id.detailLayout);
        arrowImage = findViewById(R.id.arrowImage);

        scrollView = findViewById(R.id.scrollView);

        logoutButton = findViewById(R.id.logoutButton);

        // The top name label shows the member email, and the collapsible emailText shows the
        // business info.
        userNameText.setText(SessionState.getInstance().getMemberEmail());
        emailText.setText(SessionState.getInstance().getBusinessInfo());
        String appVersion = VersionUtil.getVersionName(this);
        String serverVersion = SessionState.getInstance().getLatestVersion();

        appVersionLabel.setText(getString(R.string.current_app_version) + " " + appVersion);
        latestVersionText.setText(getString(R.string.latest_app_version) + " " + serverVersion);

        // Only an exact string match counts as up to date, so "1.2" against "1.2.0" still shows
        // the update link. A null server version never matches, so the link stays visible.
        if (appVersion.equals(serverVersion)) {
            latestVersionText.setText("최신버전입니다.");
            updateView.setVisibility(View.GONE);
        }

        logoutButton.setPaintFlags(logoutButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Brings the screen back in line with the system setting each time it is shown, for
        // example after the user returns from the notification settings page. If notifications are
        // blocked there, the switch is forced off, and a stored PUSH_ENABLED of true is also
        // reported to the server as off.
        if (!NotificationManagerCompat.from(this.activityContext).areNotificationsEnabled()) {
            Switch pushSwitch = findViewById(R.id.pushSwitch);
            pushSwitch.setChecked(false);

            AppPreferences prefs = AppPreferences.getInstance(this);
            // The default here is false, so a missing preference sends nothing to the server. In
            // setupListeners the same key defaults to true when the switch is first drawn.
            boolean pushEnabled = prefs.getBooleanOrDefault("PUSH_ENABLED", false);
            if (pushEnabled) {
                applyPushSetting(false);
            }
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(v -> {
            finish();
        });

        termsOfServiceView.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, TermsDetailActivity.class);
            // TermsDetailActivity receives policyKey 1 for the terms of service and 2 for the
            // privacy policy.
            intent.putExtra("policyKey", 1);
            startActivity(intent);
        });

        privacyPolicyView.setOnClickListener(v -> {
            Intent intent = new Intent(activityContext, TermsDetailActivity.class);
            intent.putExtra("policyKey", 2);
            startActivity(intent);
        });

        // Open the store page, falling back to the web page when no store app is installed
        updateView.setOnClickListener(v -> {
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e1) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        // The switch is set from the stored value before its listener is attached, so this first
        // setChecked does not send anything to the server.
        AppPreferences prefs = AppPreferences.getInstance(this.activityContext);
        ((Switch) findViewById(R.id.pushSwitch)).setChecked(prefs.getBooleanOrDefault("PUSH_ENABLED", true));

        ((Switch) findViewById(R.id.pushSwitch)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this.activityContext);
                // Turning push on while system notifications are blocked does not reach the
                // server. A two-button sheet offers the app's notification settings page, and the
                // switch goes back to off.
                if (!managerCompat.areNotificationsEnabled()) {
                    String content = "알림을 수신하려면 알림 권한을 허용해야 합니다.";
                    BottomSheetDialogs.showTwoButtonSheetPlain(this.activityContext, null, content, "알림 설정하러 가기", v -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.activityContext.getPackageName());
                        this.activityContext.startActivity(intent);
                    }, "취소", v -> {

                    });
                    ((Switch) findViewById(R.id.pushSwitch)).setChecked(false);
                    return;
                }
                applyPushSetting(true);
            } else {
                applyPushSetting(false);
            }
        });

        ((Switch) findViewById(R.id.bluetoothSwitch)).setChecked(prefs.getBooleanOrDefault("BLUETOOTH", false));

        ((Switch) findViewById(R.id.bluetoothSwitch)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The Bluetooth switch only stores its state locally and makes no server call.
            prefs.putBoolean("BLUETOOTH", isChecked);
        });

        expandLayout.setOnClickListener(v -> {
            // Disables the header for 200 ms so quick repeated taps cannot toggle the section
            // several times.
            expandLayout.setEnabled(false);
            new Handler().postDelayed(() -> {
                expandLayout.setEnabled(true);
            }, 200);
            if (emailText.getVisibility() == View.VISIBLE) {
                emailText.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.ic_chevron_small_down);
            } else {
                emailText.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.ic_chevron_small_up);
                // The scroll waits 100 ms so it runs after the newly visible views have been laid
                // out.
                new Handler().postDelayed(() -> {
                    scrollView.smoothScrollTo(0, scrollView.getMaxScrollAmount());
                }, 100);
            }
        });
    }

    /**
     * Sends the push token with the service bit (1) set from the switch and the stored marketing
     * bit (2) kept; the switch's preference is saved only on code 0.
     */
    private void applyPushSetting(boolean enable) {
        // The option is the sum of two bits. Enabling with marketing on gives 1 + 2 = 3, and
        // disabling with marketing on gives 0 + 2 = 2.
        final int pushOption = (enable ? 1 : 0) + (AppPreferences.getInstance(activityContext).getBooleanOrDefault("PUSH_MARKETING_ENABLED", false) ? 2 : 0);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // If fetching the Firebase token fails, the last token stored under FCM_TOKEN is sent
            // instead, so the option still reaches the server.
            final String token = task.isSuccessful() ? task.getResult() : AppPreferences.getInstance(activityContext).getStringOrDefault("FCM_TOKEN", "");
            ApiClient.getDefault().updateFcmToken(token, pushOption, new ResponseErrorHandler(activityContext) {
                @Override
                public void onSuccess(Object resultObject) {
                    super.onSuccess(resultObject);
                    // Any other code leaves PUSH_ENABLED and FCM_TOKEN as they were, even though
                    // the switch already shows the new state.
                    if (((SingleResponse) resultObject).getCode() == 0) {
                        AppPreferences.getInstance(activityContext).putBoolean("PUSH_ENABLED", enable);
                        AppPreferences.getInstance(activityContext).putString("FCM_TOKEN", token);
                    }
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Handles clicks by view id for whichever views use this activity as their listener.
        switch (v.getId()) {
            case R.id.logoutButton:
                showLoading();
                ApiClient.getDefault().logout(new ResponseErrorHandler(activityContext) {
                    @Override
                    public void onSuccess(Object resultObject) {
                        super.onSuccess(resultObject);
                        SingleResponse logoutResult = (SingleResponse) resultObject;
                        // Preferences are cleared, and the login screen opens, only when the server
                        // returns code 0. The loading indicator is dismissed on every success and
                        // error path so it cannot stay on screen.
                        if (logoutResult.getCode() == 0) {
                            logoutToLogin();
                        }
                        dismissLoading();
                    }
                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        super.onError(errorCode, errorMessage, response);
                        dismissLoading();
                    }
                });
                break;

            case R.id.customberView:
                intent = new Intent(this, CenterActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing CenterActivity in the task.
                // Activities above it are closed, and that instance receives the intent instead of
                // a new one being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                break;

            case R.id.qnaView:
                intent = new Intent(this, QNAActivity.class);
                // Uses the same flags as the support screen, so an existing QNAActivity instance
                // is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                break;

            case R.id.manageAccountView:
                // Only the email login type asks for the password again in ReloginActivity. Any
                // other login type opens the account screen directly.
                if (SessionState.getInstance().getSnsType() == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
                    intent = new Intent(this, ReloginActivity.class);
                    startActivity(intent);
                } else {
                    openManageAccount();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fetches the member's own profile, stores it through SessionManager.saveLoginResult, and only
     * then opens ManageAccountActivity. The loading indicator is dismissed on both success and
     * error, and on error the account screen does not open.
     */
    private void openManageAccount() {
        showLoading();
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(activityContext) {
            @Override
            public void onSuccess(Object resultObject) {
                super.onSuccess(resultObject);

                // The result is cast directly to UserInfo, so the handler relies on getMembersOwn
                // delivering that type.
                UserInfo userInfo = (UserInfo)resultObject;
                SessionManager sessionManager = new SessionManager();
                sessionManager.saveLoginResult(userInfo);
                Intent intent = new Intent(activityContext, ManageAccountActivity.class);
                startActivity(intent);

                dismissLoading();
            }
            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                dismissLoading();
            }
        });
    }
}
