/*
 * Stand-in for com.kakao.sdk.user.model.AccessTokenInfo of the Kakao SDK v2 (v2-user), which no
 * registry reachable here serves.
 */
package com.kakao.sdk.user.model;

/**
 * What UserApiClient.accessTokenInfo(...) reports for the stored token: the user id it belongs
 * to (null when no user was handed in) and the seconds left until it expires.
 */
public class AccessTokenInfo {
    private final Long id;
    private final long expiresIn;

    public AccessTokenInfo(Long id, long expiresIn) {
        this.id = id;
        this.expiresIn = expiresIn;
    }

    public Long getId() {
        return id;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
