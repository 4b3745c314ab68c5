/*
 * Writes a message to the Android info log under "JSON_LOG" in 2000-character pieces, recursing on
 * the rest.
 */
package com.brivetro.ticketn.util;

import android.util.Log;

public class LongLogPrinter {
    public static void logLongMessage(String msg) {
        if (msg.length() > 2000) {
            Log.i("JSON_LOG", msg.substring(0, 2000));
            logLongMessage(msg.substring(2000));
        } else {
            Log.i("JSON_LOG", msg);
        }
    }
}
