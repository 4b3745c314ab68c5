/*
 * Callback contract for API outcomes: a fatal dialog, success and error handlers, plus integer
 * constants 1 to 4.
 */
package com.brivetro.ticketn.retrofit;

import retrofit2.Response;

public interface ResponseCallback {
    int showDialogAndExit = 1;
    int successCode = 2;
    int errorCode = 3;
    int unknownCode = 4;


    void showDialogAndExit(String title, String message);
    void onSuccess(Object response);
    void onError(int errorCode, String callType, Response resp);
}
