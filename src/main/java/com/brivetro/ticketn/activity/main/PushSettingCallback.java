/*
 * Handles the server's reply to a push token update sent by FcmTokenCallback, reading the option
 * and the token from that callback. On result code 0 it stores the PUSH_ENABLED and
 * PUSH_MARKETING_ENABLED flags encoded by the option and, unless the option is 0, saves the list
 * view's current token as FCM_TOKEN; other codes change nothing.
 */
package com.brivetro.ticketn.activity.main;

import android.content.Context;

import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;

import response.SingleResponse;

import retrofit2.Response;

class PushSettingCallback extends ResponseErrorHandler {

    final FcmTokenCallback fcmCallback;

    PushSettingCallback(FcmTokenCallback callback, Context context) {
        super(context);
        fcmCallback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);

        try {

            // A response of another type throws ClassCastException into the empty catch, so no
            // preference is written.
            SingleResponse result = (SingleResponse) response;

            if (result.getCode() == 0) {

                // The option is the sum built in onResume, push 1 plus marketing 2: for example 3
                // sets both flags true and 2 sets only marketing; values outside 0 to 3 leave both
                // flags as they were.
                switch (fcmCallback.pushOption) {
                    case 0: {
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_ENABLED", false);
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_MARKETING_ENABLED", false);
                        break;
                    }
                    case 1: {
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_ENABLED", true);
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_MARKETING_ENABLED", false);
                        break;
                    }
                    case 2: {
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_ENABLED", false);
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_MARKETING_ENABLED", true);
                        break;
                    }
                    case 3: {
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_ENABLED", true);
                        AppPreferences.getInstance(fcmCallback.listView.getContext()).putBoolean("PUSH_MARKETING_ENABLED", true);
                        break;
                    }
                }

                // With option 0 the saved FCM_TOKEN is left untouched.
                if (fcmCallback.pushOption != 0) {
                    AppPreferences.getInstance(fcmCallback.listView.getContext()).putString("FCM_TOKEN", fcmCallback.listView.fcmToken);
                }

            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onError(int statusCode, String message, Response response) {
        super.onError(statusCode, message, response);
    }

}
