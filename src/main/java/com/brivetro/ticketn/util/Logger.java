/*
 * Gathers the app's logging calls behind static methods. Object and untagged variants turn their
 * argument into text and forward it, under the default tag "LOGGER", to the tagged method of the
 * same level; the message helpers forward to printMessage. The JSON helpers pretty-print with
 * JSON_INDENT or split the text into lines first. Callers still pay for formatting, since toString
 * calls and JSON parsing run before the empty targets are reached.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Logging is turned off: the log and toast methods do nothing.
public final class Logger implements Serializable {

    static private String tag = "LOGGER";

    static private final boolean debugEnabled = false;
    static private final boolean verboseEnabled = false;

    public static void showToast(Context context, String message) {
    }

    public static void showLongToast(Context context, String message) {
    }

    /**
     * A null object is logged as "null"; otherwise its toString result is used.
     */
    public static void logVerboseObject(Object logObject) {
        logVerboseTagged(tag, (null == logObject) ? "null" : toSafeString(logObject.toString()));
    }

    public static void logVerbose(String logString) {
        logVerboseTagged(tag, logString);
    }

    public static void logVerboseTagged(String tag, String message) {
    }

    public static void logDebugObject(Object logObject) {
        logDebugTagged(tag, (null == logObject) ? "null" : toSafeString(logObject.toString()));
    }

    public static void logDebug(String logString) {
        logDebugTagged(tag, logString);
    }

    public static void logDebugTagged(String tag, String message) {
    }

    public static void logInfoObject(Object logObject) {
        logInfoTagged(tag, (null == logObject) ? "null" : toSafeString(logObject.toString()));
    }

    public static void logInfoTagged(String tag, String message) {
    }

    public static void logInfoTaggedException(String tag, String message, Exception Error) {
    }

    public static void logWarnObject(Object logObject) {
        logWarnTagged(tag, (null == logObject) ? "null" : toSafeString(logObject.toString()));
    }

    /**
     * A warning with a throwable goes through logThrowableTagged, not logWarnTagged.
     */
    public static void logWarnObjectThrowable(Object logObject, Throwable warningThrowable) {
        logThrowableTagged(tag, (null == logObject) ? "null" : toSafeString(logObject.toString()), warningThrowable);
    }

    public static void logWarn(String logString) {
        logWarnTagged(tag, logString);
    }

    public static void logWarnTagged(String tag, String message) {
    }

    public static void logException(Exception Error) {
        //Do nothing
    }

    public static void logError(Exception Error) {
        logErrorTagged(tag, "ERROR", Error);
    }

    public static void logErrorMessage(String message, Exception Error) {
        logErrorTagged(tag, message, Error);
    }

    public static void logErrorTagged(String tag, String message, Exception Error) {
    }

    public static void logThrowable(Throwable e) {
        logThrowableTagged(tag, "", e);
    }

    public static void logThrowableTagged(String tag, String message, Throwable e) {
    }

    public static void logThread(Thread thread, String message) {
    }

    public static void logAssertObject(Object logObject) {
        logAssertTagged(tag, (null == logObject) ? "null" : toSafeString(logObject.toString()));
    }

    public static void logAssert(String logString) {
        logAssertTagged(tag, logString);
    }

    public static void logAssertTagged(String tag, String message) {
    }

    /**
     * String concatenation turns a null message into the text "null" instead of throwing.
     */
    private static String toSafeString(String message) {
        return "" + message;
    }

    public static void printMessage(String msg, boolean forceReleaseMode) {
    }

    public static void logMessage(String msg) {
        printMessage(msg, false);
    }

    public static void logMessageAlways(String msg) {
        printMessage(msg, true);
    }


    /**
     * Empty or null input returns at once. Text starting with "{" or "[" is parsed and
     * re-serialized with a 4-space indent; any other text, or JSON that fails to parse, is passed
     * on unchanged.
     */
    public static void logPrettyJsonString(String prefix, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(JSON_INDENT);
            } else if (json.startsWith("[")) {
                json = new JSONArray(json).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // not valid JSON: log it as it is
        }

        logMessage(json);
    }

    /**
     * Reads each top-level value and discards it; any exception, including one from a null
     * jsonObject, goes to logException.
     */
    public static void traverseJsonObject(String jsonKey, JSONObject jsonObject) {
        try {
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                jsonObject.get(key);
            }
        } catch (Exception error) {
            logException(error);
        }
    }

    public static void traverseJson(JSONObject jsonObject) {
        traverseJsonObject("", jsonObject);
    }

    /**
     * Spaces per nesting level, passed to toString(int) by the JSON helpers.
     */
    public final static int JSON_INDENT = 4;

    public static void logJsonTagged(String tag, JSONObject json) {
        try {
            // A null object becomes an empty string, which split turns into one empty line, so
            // exactly one call is made.
            String jsonString = (null != json) ? json.toString(JSON_INDENT) : "";
            // Each line of the indented text is sent separately: {"a":1} becomes three calls, an
            // opening brace, the line "a": 1 indented by four spaces, and a closing brace.
            String[] jsonStrings = jsonString.split("\\n");
            for (int index = 0; index < jsonStrings.length; index++) {
                logVerboseTagged(tag, jsonStrings[index]);
            }
        } catch (JSONException e) {
            // Falls back to the compact single-line form when indenting fails.
            logVerboseTagged(tag, (null != json) ? json.toString() : "");
        }
    }

    public static void logJson(JSONObject json) {
        // logJson uses the tag "[DEBUG]" instead of the default tag.
        logJsonTagged("[DEBUG]", json);
    }
}
