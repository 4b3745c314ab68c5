/*
 * Stand-in for com.kakao.sdk.user.model.User of the Kakao SDK v2 (v2-user), which no registry
 * reachable here serves. Only the members the app calls.
 */
package com.kakao.sdk.user.model;

/**
 * The Kakao user that UserApiClient.me(...) returns. A test builds one and hands it to
 * UserApiClient.setUser(...).
 */
public class User {
    private final Long id;
    private final Account kakaoAccount;

    public User(Long id, Account kakaoAccount) {
        this.id = id;
        this.kakaoAccount = kakaoAccount;
    }

    public Long getId() {
        return id;
    }

    public Account getKakaoAccount() {
        return kakaoAccount;
    }
}
