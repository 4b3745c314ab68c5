/*
 * Stand-in for com.kakao.sdk.user.model.Account of the Kakao SDK v2 (v2-user), which no registry
 * reachable here serves. Only the getters the app calls. getEmail, getName, getLegalName,
 * getProfile and getPhoneNumber are the real SDK's names; the real Account has no nickname or
 * split phone number, so getNickname, getCountryCode and getNationalNumber exist only here
 * (named from what the app does with them).
 */
package com.kakao.sdk.user.model;

/**
 * Each value may be null, as in the real SDK when the user did not agree to share it.
 */
public class Account {
    private final String email;
    private final String name;
    private final String legalName;
    private final String nickname;
    private final Profile profile;
    private final String phoneNumber;
    private final String countryCode;
    private final String nationalNumber;

    public Account(String email, String name, String legalName, String nickname, Profile profile,
                   String phoneNumber, String countryCode, String nationalNumber) {
        this.email = email;
        this.name = name;
        this.legalName = legalName;
        this.nickname = nickname;
        this.profile = profile;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getNickname() {
        return nickname;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }
}
