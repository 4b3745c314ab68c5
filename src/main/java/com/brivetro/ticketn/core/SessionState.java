/*
 * Holds one process's session values in a single lazily created instance, plus three static fields
 * that are reached without it. Callers write each value through a setter and read it back through
 * a getter, so the fields keep only whatever was last stored. Device key and app version are not
 * stored at all: their getters read them from the application context on every call. getEmail and
 * getPhone return the same fields as getMemberEmail and getMobile.
 */
package com.brivetro.ticketn.core;

import android.provider.Settings;

import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.util.VersionUtil;

import app.model.PolicyItem;
import model.AccountInfo;

import java.util.List;

/**
 * In-memory session, one per process. SessionManager fills it after the version check and after
 * login; screens read it back. Nothing here is persisted: a new process starts empty.
 */
public class SessionState {

    /** Message-language data (message_lang.json), loaded by LocalizationUtil. */
    public static org.json.JSONObject configJson = null;
    /** Generic network error text, set by IntroActivity once the language data is loaded. */
    public static String networkErrorMessage = "";
    /** Admin RSSI threshold, set by AdminSettingActivity (0 or below). */
    public static int rssiThreshold = 0;

    /**
     * Null until the first getInstance call. No method here resets it, so stored values last for
     * the whole process.
     */
    private static SessionState instance = null;

    /**
     * Creates the instance on first use and returns that same object on every later call, so every
     * screen sees one shared set of values.
     */
    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    // Version check (SessionManager.saveUserProfile)
    private int deviceOsType;
    /**
     * String fields start as "" so their getters return an empty string, not null, before anything
     * is set. A setter can still store null.
     */
    private String latestVersion = "";
    private String minVersion = "";
    private String storeUrl = "";
    private String publishTime = "";
    private boolean updateRequired;
    private boolean tokenValidation;
    private String businessInfo = "";
    /**
     * Unlike the string fields this list has no default, so getPolicies returns null until
     * setPolicies is called.
     */
    private List<PolicyItem> policies;
    private String updateMessage = "";

    // Sign-up profile (SessionManager.saveVerificationInfo / saveAccountInfo)
    private String firstName = "";
    private String lastName = "";
    private String birthDate = "";
    private String gender = "";
    private String address = "";

    // Login result (SessionManager.saveLoginResult)
    private int snsType;
    private int customerType;
    private String name = "";
    private String mobile = "";
    private String mobileMasked = "";
    private String nickName = "";
    private boolean pushEnabled;
    private boolean marketingPushEnabled;
    private String memberEmail = "";
    private int snsConnectionType;
    private int mobileAuthStatus;
    /**
     * Null until setAccounts is called, so readers of getAccounts must handle null.
     */
    private List<AccountInfo> accounts;

    // Login type chosen on the login screens
    private int loginType;

    /**
     * Reads ANDROID_ID from secure settings on each call instead of caching it. A change to that
     * setting, as TicketListJobTest makes for each member, shows on the next call.
     */
    public String getDeviceKey() {
        return Settings.Secure.getString(TLApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Looks up the version name through VersionUtil each time, using the application context, so
     * it needs TLApplication's context to be available.
     */
    public String getAppVersion() {
        return VersionUtil.getVersionName(TLApplication.getAppContext());
    }

    public boolean hasEmailAndPhone() {
        return memberEmail != null && memberEmail.length() > 0 && mobile != null && mobile.length() > 0;
    }

    public void setDeviceOsType(int deviceOsType) { this.deviceOsType = deviceOsType; }

    public String getLatestVersion() { return latestVersion; }
    public void setLatestVersion(String latestVersion) { this.latestVersion = latestVersion; }

    public void setMinVersion(String minVersion) { this.minVersion = minVersion; }

    public void setStoreUrl(String storeUrl) { this.storeUrl = storeUrl; }

    public void setPublishTime(String publishTime) { this.publishTime = publishTime; }

    public boolean isUpdateRequired() { return updateRequired; }
    public void setUpdateRequired(boolean updateRequired) { this.updateRequired = updateRequired; }

    public void setTokenValidation(boolean tokenValidation) { this.tokenValidation = tokenValidation; }

    public String getBusinessInfo() { return businessInfo; }
    public void setBusinessInfo(String businessInfo) { this.businessInfo = businessInfo; }

    public List<PolicyItem> getPolicies() { return policies; }
    public void setPolicies(List<PolicyItem> policies) { this.policies = policies; }

    public String getUpdateMessage() { return updateMessage; }
    public void setUpdateMessage(String updateMessage) { this.updateMessage = updateMessage; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getBirthDate() { return birthDate; }
    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }

    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public int getSnsType() { return snsType; }
    public void setSnsType(int snsType) { this.snsType = snsType; }

    public void setCustomerType(int customerType) { this.customerType = customerType; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public void setMobileMasked(String mobileMasked) { this.mobileMasked = mobileMasked; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public void setPushEnabled(boolean pushEnabled) { this.pushEnabled = pushEnabled; }

    public void setMarketingPushEnabled(boolean marketingPushEnabled) { this.marketingPushEnabled = marketingPushEnabled; }

    public String getMemberEmail() { return memberEmail; }
    public void setMemberEmail(String memberEmail) { this.memberEmail = memberEmail; }

    public void setSnsConnectionType(int snsConnectionType) { this.snsConnectionType = snsConnectionType; }

    public int getMobileAuthStatus() { return mobileAuthStatus; }
    public void setMobileAuthStatus(int mobileAuthStatus) { this.mobileAuthStatus = mobileAuthStatus; }

    public List<AccountInfo> getAccounts() { return accounts; }
    public void setAccounts(List<AccountInfo> accounts) { this.accounts = accounts; }

    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }

    /**
     * Same field as getMemberEmail, so both always return the same value.
     */
    public String getEmail() { return memberEmail; }

    /**
     * Same field as getMobile.
     */
    public String getPhone() { return mobile; }
}
