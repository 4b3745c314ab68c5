/*
 * Stand-in for com.kakao.sdk.auth.AuthApiClient of the Kakao SDK v2 (v2-auth), which no registry
 * reachable here serves. Only the members the app calls.
 */
package com.kakao.sdk.auth;

public class AuthApiClient {
    private static final AuthApiClient instance = new AuthApiClient();

    public static AuthApiClient getInstance() {
        return instance;
    }

    /**
     * True while a token is stored, as in the real SDK: whether it is still valid is not checked
     * here (accessTokenInfo does that).
     */
    public boolean hasToken() {
        return TokenManager.getInstance().getToken() != null;
    }
}
