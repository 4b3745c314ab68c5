/*
 * Finishes a notification-setting change after the Firebase token request: it picks a token and
 * sends it with the setting type to the server, and PushSettingCallback reads owner and
 * settingType back from this listener.
 */
package com.brivetro.ticketn.activity.mypage;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.util.AppPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FcmTokenCompleteListener implements OnCompleteListener<String> {

    final NotificationSettingView owner;
    final int settingType;

    FcmTokenCompleteListener(NotificationSettingView notificationSettingView, int settingType)
    {
        owner = notificationSettingView;
        this.settingType = settingType;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {

        // Starts from the last saved token, or an empty string, which is what gets sent when the
        // token request failed.
        String token = AppPreferences.getInstance(owner.getContext()).getStringOrDefault("FCM_TOKEN", "");

        if (task.isSuccessful()) {
            token = task.getResult();
        }

        ApiClient.getDefault().updateFcmToken(token, settingType, new PushSettingCallback(this, owner.getContext(), token));
    }
}
