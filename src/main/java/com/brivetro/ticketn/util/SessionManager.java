/*
 * Keeps login and profile data in two places: the SessionState singleton for in-memory values and
 * AppPreferences for persisted keys. Tokens are written with putStringSecure and read back with
 * getString2, while expiry stamps use putString and getStringOrEmpty. saveTokenInfo and
 * saveLoginTokens write the token keys, logout blanks them, and the static getLoginState reads
 * them back to classify the session. The other save methods copy response or user fields one by
 * one, overwriting earlier values with whatever each getter returns.
 */
package com.brivetro.ticketn.util;

import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.core.SessionState;

import app.model.AppUpdateInfo;
import member.UserInfo;
import account.AccountResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SessionManager {

    /**
     * return
     * 0: 유효
     * 1: 다시 로그인 필요
     * 2: 토큰리프래시 필요
     */
    public static String getLoginState(){
        // Defaults to "1". Every later assignment follows the last date parse on its path, so a
        // parse failure caught below leaves "1" and forces a new login.
        String returnVal = "1";
        String accessToken = AppPreferences.getInstance(TLApplication.getAppContext()).getString2("accessToken");
        String refreshToken = AppPreferences.getInstance(TLApplication.getAppContext()).getString2("refreshToken");
        String tokenIssuedUTC = AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("tokenIssuedUTC");
        String tokenExpiresUTC = AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("tokenExpiresUTC");
        String refreshTokenExpireUTC = AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("refreshTokenExpireUTC");

        // No time zone is set on this formatter, so the stamps are interpreted in the device's
        // default zone before being compared with now.
        DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        //현재 시간
        Date now = Calendar.getInstance().getTime();

        //tokenExpiresUTC
        if(tokenExpiresUTC.length() > 19){
            // A stamp longer than the 19-character yyyy-MM-dd'T'HH:mm:ss pattern, for example one
            // with fractional seconds or a zone suffix, is cut to 19 characters and written back,
            // so later calls read the trimmed value.
            tokenExpiresUTC = tokenExpiresUTC.substring(0, 19);
            AppPreferences.getInstance(TLApplication.getAppContext()).putString("tokenExpiresUTC", tokenExpiresUTC);
        }

        //refreshTokenExpireUTC
        if(refreshTokenExpireUTC.length() > 19){
            refreshTokenExpireUTC = refreshTokenExpireUTC.substring(0, 19);
            AppPreferences.getInstance(TLApplication.getAppContext()).putString("refreshTokenExpireUTC", refreshTokenExpireUTC);
        }

        // Three branches reach the same refresh-token test: no access token, no access expiry, or
        // an access expiry earlier than now. Only an access token whose expiry has not yet passed
        // returns "0".
        try {
            //01. accessToken 확인
            if(accessToken.length() == 0) {
                //02. refreshToken 확인
                if (refreshToken.length() == 0) {
                    // A missing refresh token or refresh expiry returns "1" without parsing any
                    // date.
                    returnVal = "1";
                } else {
                    //03. refreshTokenExpireUTC
                    if (refreshTokenExpireUTC.length() == 0) {
                        returnVal = "1";
                    } else {
                        //만료되었으면 "1", 아니면 "2"
                        if (dateFormatter.parse(refreshTokenExpireUTC).compareTo(now) < 0) {
                            returnVal = "1";
                        } else {
                            returnVal = "2";
                        }
                    }
                }
            }else{
                // An access token with an empty expiry is treated like an expired one.
                if (tokenExpiresUTC.length() == 0) {
                    //02. refreshToken 확인
                    if (refreshToken.length() == 0) {
                        returnVal = "1";
                    } else {
                        //03. refreshTokenExpireUTC
                        if (refreshTokenExpireUTC.length() == 0) {
                            returnVal = "1";
                        } else {
                            //만료되었으면 "1", 아니면 "2"
                            if (dateFormatter.parse(refreshTokenExpireUTC).compareTo(now) < 0) {
                                returnVal = "1";
                            } else {
                                returnVal = "2";
                            }
                        }
                    }
                }else{
                    // compareTo below zero means the expiry lies before now, so an expiry equal to
                    // now still counts as valid. Example: an access expiry one hour ago with a
                    // refresh expiry one day ahead returns "2"; with both past it returns "1".
                    if (dateFormatter.parse(tokenExpiresUTC).compareTo(now) < 0) {
                        //02. refreshToken 확인
                        if (refreshToken.length() == 0) {
                            returnVal = "1";
                        } else {
                            //03. refreshTokenExpireUTC
                            if (refreshTokenExpireUTC.length() == 0) {
                                returnVal = "1";
                            } else {
                                //만료되었으면 "1", 아니면 "2"
                                if (dateFormatter.parse(refreshTokenExpireUTC).compareTo(now) < 0) {
                                    returnVal = "1";
                                } else {
                                    returnVal = "2";
                                }
                            }
                        }
                    } else {
                        //accessToken유효
                        returnVal = "0";
                    }
                }
            }
        } catch (Exception e) {

        }
        // Returned as a String, so callers should compare it with equals rather than ==.
        return returnVal;
    }
    /**
     * Removes only FCM_TOKEN; logout does not call this, so the key survives logout unless callers
     * clear it separately.
     */
    public void clearFcmToken(){
        AppPreferences.getInstance(TLApplication.getAppContext()).removeKey("FCM_TOKEN");
    }


    /**
     * Both token values become empty, and the expiry keys are left as stored. As a result,
     * getLoginState reports that a new login is needed.
     */
    public void logout(){
        // isLoggedIn is cleared here, but stored profile keys such as name and email are not
        // touched.
        AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("isLoggedIn", false);

        AppPreferences.getInstance(TLApplication.getAppContext()).putStringSecure("accessToken", "");
        AppPreferences.getInstance(TLApplication.getAppContext()).putStringSecure("refreshToken", "");
    }

    /**
     * Copies the version-check response into SessionState and stores the device keys in
     * preferences.
     */
    public void saveUserProfile(AppUpdateInfo profileInfo){
        SessionState.getInstance().setDeviceOsType(profileInfo.getDeviceOsType());
        SessionState.getInstance().setLatestVersion(profileInfo.getVersion());
        SessionState.getInstance().setMinVersion(profileInfo.getMinVersion());
        SessionState.getInstance().setStoreUrl(profileInfo.getStoreUrl());
        SessionState.getInstance().setPublishTime(profileInfo.getPublishTime());
        SessionState.getInstance().setUpdateRequired(profileInfo.isUpdate());
        SessionState.getInstance().setTokenValidation(profileInfo.isTokenValidation());
        SessionState.getInstance().setBusinessInfo(profileInfo.getBusinessInfo());
        SessionState.getInstance().setPolicies(profileInfo.getPolicies());
        SessionState.getInstance().setUpdateMessage(profileInfo.getUpdateNotice());

        // Without a device model the three device keys keep whatever was stored before; gateKey is
        // written either way.
        if(profileInfo.getDeviceModel() != null) {
            AppPreferences.getInstance(TLApplication.getAppContext()).putString("nowDeviceDisplayName", profileInfo.getDeviceModel().getDisplayName());
            AppPreferences.getInstance(TLApplication.getAppContext()).putInt("actiondBm", profileInfo.getDeviceModel().getActionDbm());
            AppPreferences.getInstance(TLApplication.getAppContext()).putInt("waitingBm", profileInfo.getDeviceModel().getWaitingDbm());
        }
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("gateKey", profileInfo.getGateKey());
    }

    /*
     * 본인인증 정보를 SessionManager에 전달하여, SessionState를 업데이트 함
     */
    public void saveVerificationInfo(String firstName, String lastName, String gender){
        // Birth date and address are blanked, so values from an earlier saveAccountInfo are
        // dropped.
        SessionState.getInstance().setFirstName(firstName);
        SessionState.getInstance().setLastName(lastName);
        SessionState.getInstance().setBirthDate("");
        SessionState.getInstance().setGender(gender);
        SessionState.getInstance().setAddress("");
    }

    /*
     * 계정정보를 SessionManager에 전달하여, SessionState 업데이트 함
     */
    public void saveAccountInfo(String firstName, String lastName, String birthdate, String gender, String accNum){
        SessionState.getInstance().setFirstName(firstName);
        SessionState.getInstance().setLastName(lastName);
        SessionState.getInstance().setBirthDate(birthdate);
        SessionState.getInstance().setGender(gender);
        // accNum is stored through setAddress.
        SessionState.getInstance().setAddress(accNum);
    }

    /*
     * 로그인정보를 SessionManager에 전달하여, SessionState 업데이트 함
     */
    public void saveLoginResult(UserInfo userInfo){
        SessionState.getInstance().setSnsType(userInfo.getSnsType());
        SessionState.getInstance().setCustomerType(userInfo.getCustomerType());
        SessionState.getInstance().setName(userInfo.getName());
        SessionState.getInstance().setMobile(userInfo.getMobile());
        SessionState.getInstance().setMobileMasked(userInfo.getMobileMasked());
        SessionState.getInstance().setNickName(userInfo.getNickName());
        // getPushSetting packs two flags: 1 enables push, 2 enables marketing, 3 enables both and
        // 0 neither. Any other value hits no case and leaves both false.
        boolean push         = false;
        boolean mkt          = false;
        switch(userInfo.getPushSetting()){
            case 0:
                push = false;
                mkt = false;
                break;
            case 1:
                push = true;
                mkt = false;
                break;
            case 2:
                push = false;
                mkt = true;
                break;
            case 3:
                push = true;
                mkt = true;
                break;
        }
        // The preferences below store the same pair under PUSH_ENABLED and
        // PUSH_MARKETING_ENABLED.
        SessionState.getInstance().setPushEnabled(push);
        SessionState.getInstance().setMarketingPushEnabled(mkt);

        SessionState.getInstance().setMemberEmail(userInfo.getEmail());
        SessionState.getInstance().setSnsConnectionType(userInfo.getSnsConnectionType());
        SessionState.getInstance().setMobileAuthStatus(userInfo.getMobileAuthStatus());
        SessionState.getInstance().setAccounts(userInfo.getAccounts());

        // Marks the user logged in without touching the token keys, so getLoginState still depends
        // on tokens saved elsewhere.
        AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("isLoggedIn", true);

        // These keys mirror the SessionState fields set above, so the profile is kept in
        // preferences as well as in memory.
        AppPreferences.getInstance(TLApplication.getAppContext()).putInt("snsType", userInfo.getSnsType());
        AppPreferences.getInstance(TLApplication.getAppContext()).putInt("customerType", userInfo.getCustomerType());
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("name", userInfo.getName());
        // countryCode goes to preferences only; it is not copied into SessionState above.
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("countryCode", userInfo.getCountryCode());
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("mobile", userInfo.getMobile());
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("mobileMasked", userInfo.getMobileMasked());
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("nickName", userInfo.getNickName());
        AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("PUSH_ENABLED", push);
        AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("PUSH_MARKETING_ENABLED", mkt);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("email", userInfo.getEmail());
        AppPreferences.getInstance(TLApplication.getAppContext()).putInt("snsConnectionType", userInfo.getSnsConnectionType());
        AppPreferences.getInstance(TLApplication.getAppContext()).putInt("mobileAuthStatus", userInfo.getMobileAuthStatus());
    }

    /*
     * 로그인 토큰정보를 SessionManager에 전달하여, 저장함
     */
    public void saveTokenInfo(AccountResponse accResponse, int snsType){
        // Unlike saveLoginTokens, this does not set isLoggedIn. Expiry stamps are stored as
        // received; getLoginState trims any that are longer than 19 characters on its next call.
        String accessToken       = accResponse.getAccessToken();
        String refreshToken      = accResponse.getRefreshToken();
        String tokenIssuedUTC    = accResponse.getTokenIssuedUtc();
        String tokenExpiresUTC   = accResponse.getTokenExpiresUtc();
        String refreshTokenExpireUTC  = accResponse.getRefreshTokenExpireUtc();
        String warningType  = accResponse.getWarningType();
        String deviceModel  = accResponse.getDeviceModel();
        String deviceDisplayName  = accResponse.getDeviceDisplayName();
        String agreeTimeUTC  = accResponse.getAgreeTimeUtc();
        String changeableDateUTC  = accResponse.getChangeableDateUtc();

        // Only the two tokens go through putStringSecure; the stamps and device fields are plain
        // strings.
        AppPreferences.getInstance(TLApplication.getAppContext()).putStringSecure("accessToken", accessToken);
        AppPreferences.getInstance(TLApplication.getAppContext()).putStringSecure("refreshToken", refreshToken);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("tokenIssuedUTC", tokenIssuedUTC);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("tokenExpiresUTC", tokenExpiresUTC);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("refreshTokenExpireUTC", refreshTokenExpireUTC);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("warningType", warningType);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("deviceModel", deviceModel);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("deviceDisplayName", deviceDisplayName);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("agreeTimeUTC", agreeTimeUTC);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("changeableDateUTC", changeableDateUTC);
        // An snsType of -1 leaves any previously stored loginSnsType in place.
        if(snsType != -1) {
            AppPreferences.getInstance(TLApplication.getAppContext()).putInt("loginSnsType", snsType);
        }
    }

    /**
     * Writes the same five token keys as saveTokenInfo, with the same secure and plain split, and
     * also sets isLoggedIn to true. No device or agreement fields are stored.
     */
    public void saveLoginTokens(String accessToken, String refreshToken, String tokenIssuedUTC, String tokenExpiresUTC, String refreshTokenExpireUTC){
        AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("isLoggedIn", true);

        AppPreferences.getInstance(TLApplication.getAppContext()).putStringSecure("accessToken", accessToken);
        AppPreferences.getInstance(TLApplication.getAppContext()).putStringSecure("refreshToken", refreshToken);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("tokenIssuedUTC", tokenIssuedUTC);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("tokenExpiresUTC", tokenExpiresUTC);
        AppPreferences.getInstance(TLApplication.getAppContext()).putString("refreshTokenExpireUTC", refreshTokenExpireUTC);
    }
}
