/*
 * Stand-in for com.kakao.sdk.auth.model.OAuthToken of the Kakao SDK v2 (v2-auth), which no
 * registry reachable here serves. Only what this app and the stand-in UserApiClient use.
 */
package com.kakao.sdk.auth.model;

import java.util.Date;

/**
 * The token a Kakao login hands back. A test builds one and hands it to
 * UserApiClient.setLoginResult(...).
 */
public class OAuthToken {
    private final String accessToken;
    private final Date accessTokenExpiresAt;
    private final String refreshToken;
    private final Date refreshTokenExpiresAt;

    /**
     * Takes null for every value; the SDK's OAuthToken has non-null token and expiry fields, and
     * also carries idToken and scopes.
     */
    public OAuthToken(String accessToken, Date accessTokenExpiresAt, String refreshToken, Date refreshTokenExpiresAt) {
        this.accessToken = accessToken;
        this.accessTokenExpiresAt = accessTokenExpiresAt;
        this.refreshToken = refreshToken;
        this.refreshTokenExpiresAt = refreshTokenExpiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Date getRefreshTokenExpiresAt() {
        return refreshTokenExpiresAt;
    }
}
