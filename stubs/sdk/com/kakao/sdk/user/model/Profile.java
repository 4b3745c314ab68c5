/*
 * Stand-in for com.kakao.sdk.user.model.Profile of the Kakao SDK v2 (v2-user), which no registry
 * reachable here serves. Only the member the app calls.
 */
package com.kakao.sdk.user.model;

public class Profile {
    private final String nickname;

    public Profile(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
