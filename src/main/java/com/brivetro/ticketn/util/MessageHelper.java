/*
 * Instance wrappers for Android output: logDebug writes a debug log line under a fixed tag, and
 * showToast shows a Toast.LENGTH_SHORT toast.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MessageHelper {
    public MessageHelper() {}

    public void logDebug(Context context, String message) {
        Log.d("tlabMessage", message);
    }

    public void showToast(Context context, String message, boolean isLongLength) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
