/*
 * Stand-in for com.kakao.sdk.auth.TokenManager of the Kakao SDK v2 (v2-auth), which no registry
 * reachable here serves. The real one keeps the token in encrypted preferences; this one keeps
 * it in memory for the life of the process.
 */
package com.kakao.sdk.auth;

import com.kakao.sdk.auth.model.OAuthToken;

/**
 * Holds the token of the last Kakao login. UserApiClient stores it after a login and clears it
 * on logout; AuthApiClient.hasToken() reads it. A test may also store one directly to start
 * from a signed-in state.
 */
public class TokenManager {
    private static final TokenManager instance = new TokenManager();

    private OAuthToken token;

    public static TokenManager getInstance() {
        return instance;
    }

    public synchronized OAuthToken getToken() {
        return token;
    }

    public synchronized void setToken(OAuthToken token) {
        this.token = token;
    }

    public synchronized void clear() {
        token = null;
    }
}
