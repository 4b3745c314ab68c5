/*
 * Sends a record (title, process id, process name, message) to the server through the shared API
 * client. On success or failure it writes only a fixed line to the Android error log.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.util.Log;

import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import retrofit2.Response;

// function of validation requester to server

public class ValidationRequester {

    private Context context;

    public ValidationRequester(Context context) {
        this.context = context;
    }

    public void validate(String title, String processId, String processName, String message) {
        // An exception thrown while starting the call is swallowed, so the caller gets no sign
        // that the request was not sent.
        try {
            ApiClient.getDefault().saveLogging(title, processId, processName, message, new ResponseErrorHandler(context) {
                @Override
                public void onSuccess(Object results) {
                    Log.e("", "onValidation");
                }

                @Override
                public void onError(int errorCode, String message, Response response) {
                    Log.e("", "onError");
                }
            });
        } catch (Exception e) {
        }
    }
}
