/*
 * Applies the server's reply to a notification-setting update back onto the
 * NotificationSettingView held by the FcmTokenCompleteListener. On code 0 it maps the two-bit
 * setting type to both preferences and the view's flags, saves the token unless both were switched
 * off, and repaints both switches from the flags. Any other code changes nothing, and both the
 * success and error paths hide the loading indicator.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;

import response.SingleResponse;
import retrofit2.Response;

class PushSettingCallback extends ResponseErrorHandler {

    /**
     * The token that was sent, saved only after the server accepts it.
     */
    final String token;
    final FcmTokenCompleteListener listener;

    PushSettingCallback(FcmTokenCompleteListener listener, Context context, String token)
    {
        super(context);

        this.listener = listener;
        this.token = token;
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);

        SingleResponse body = (SingleResponse) response;

        // Codes other than 0 fall straight through to hideLoading with preferences and switches
        // unchanged.
        switch (body.getCode())
        {
            case 0:
                // Bit 1 is service and bit 2 is marketing: type 3 sets both preferences and flags
                // to true, and type 1 sets service true and marketing false. A type outside 0 to 3
                // matches no case and leaves both as they were, though the token is still saved
                // and the switches are repainted.
                switch (listener.settingType)
                {
                    case 0: // 수신 둘다 차단
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_ENABLED", false);
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_MARKETING_ENABLED", false);
                        listener.owner.pushEnabled = false;
                        listener.owner.marketingEnabled = false;
                        break;
                    case 1: // 서비스 수신만 허용
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_ENABLED", true);
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_MARKETING_ENABLED", false);
                        listener.owner.pushEnabled = true;
                        listener.owner.marketingEnabled = false;
                        break;
                    case 2: // 마켓팅 수신만 허용
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_ENABLED", false);
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_MARKETING_ENABLED", true);
                        listener.owner.pushEnabled = false;
                        listener.owner.marketingEnabled = true;
                        break;
                    case 3: // 둘다 수신 허용
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_ENABLED", true);
                        AppPreferences.getInstance(listener.owner.getContext()).putBoolean("PUSH_MARKETING_ENABLED", true);
                        listener.owner.pushEnabled = true;
                        listener.owner.marketingEnabled = true;
                        break;
                }

                // 수신거부 해제일때만 토큰 등록
                if(listener.settingType != 0)
                    AppPreferences.getInstance(listener.owner.getContext()).putString("FCM_TOKEN", token);

                // Repainted from the owner's flags rather than from settingType, so both switches
                // show the state just stored.
                if(listener.owner.pushEnabled)
                    listener.owner.pushButton.setBackgroundResource(R.drawable.switch_on);
                else
                    listener.owner.pushButton.setBackgroundResource(R.drawable.switch_off);

                if(listener.owner.marketingEnabled)
                    listener.owner.marketingButton.setBackgroundResource(R.drawable.switch_on);
                else
                    listener.owner.marketingButton.setBackgroundResource(R.drawable.switch_off);

                break;
        }

        listener.owner.hideLoading();
    }

    @Override
    public void onError(int errorCode, String errorBody, Response response) {

        super.onError(errorCode, errorBody, response);

        // Failed requests leave the flags, preferences and switches as they were.
        listener.owner.hideLoading();
    }
}
