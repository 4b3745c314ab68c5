/*
 * Holds one request's url, method and body, and builds the headers sent with every call.
 */
package com.brivetro.ticketn.core;

import android.os.Build;

import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.util.AppPreferences;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One server request: relative url, method and body (null for a GET). buildHeaders gives the
 * headers every TicketApi call sends: the device headers (the model too, which the registered-model
 * check needs), and the access token when one is stored.
 */
public class ApiRequest {

    private String url;
    private String method;
    private JsonObject body;

    public ApiRequest(String url, String method, JsonObject body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    /**
     * The access token is read from the encrypted file, where SessionManager stores it. With no
     * token stored, the Authorization header is left out.
     */
    public Map<String, String> buildHeaders() {
        // A fresh map on each call, so a caller can add headers without affecting other requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("DeviceOS", "Android");
        headers.put("DeviceKey", SessionState.getInstance().getDeviceKey());
        headers.put("AppVersion", SessionState.getInstance().getAppVersion());
        // Build.MODEL is the device model name as reported by the system.
        headers.put("DeviceModel", Build.MODEL);

        // Read on every call rather than cached, so a token saved or cleared applies from the next
        // request; null and empty both mean no token.
        String accessToken = AppPreferences.getInstance(TLApplication.getAppContext()).getString2("accessToken");
        if (accessToken != null && accessToken.length() > 0) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        return headers;
    }
}
