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
    public static int errorCode = 0;

    private static SessionState instance = null;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    // Version check (SessionManager.saveUserProfile)
    private int pointBalance;
    private String memberId = "";
    private String reservationId = "";
    private String departureTime = "";
    private String ticketDate = "";
    private boolean updateRequired;
    private boolean privacyAgreed;
    private String pushToken = "";
    private List<PolicyItem> reservationList;
    private String updateMessage = "";

    // Sign-up profile (SessionManager.saveVerificationInfo / saveAccountInfo)
    private String firstName = "";
    private String lastName = "";
    private String birthDate = "";
    private String gender = "";
    private String address = "";

    // Login result (SessionManager.saveLoginResult)
    private int ticketCount;
    private int customerType;
    private String cardNumber = "";
    private String accessCode = "";
    private String sessionId = "";
    private String verifyCode = "";
    private boolean autoLogin;
    private boolean pushEnabled;
    private String language = "";
    private int pageCount;
    private int seatCount;
    private List<AccountInfo> ticketList;

    // Login type chosen on the login screens
    private int retryCount;

    private String email = "";
    private String phone = "";

    public String getDeviceKey() {
        return Settings.Secure.getString(TLApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppVersion() {
        return VersionUtil.getVersionName(TLApplication.getAppContext());
    }

    public boolean hasEmailAndPhone() {
        return email != null && email.length() > 0 && phone != null && phone.length() > 0;
    }

    public void setPointBalance(int pointBalance) { this.pointBalance = pointBalance; }

    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }

    public void setReservationId(String reservationId) { this.reservationId = reservationId; }

    public void setDepartureTime(String departureTime) { this.departureTime = departureTime; }

    public void setTicketDate(String ticketDate) { this.ticketDate = ticketDate; }

    public boolean isUpdateRequired() { return updateRequired; }
    public void setUpdateRequired(boolean updateRequired) { this.updateRequired = updateRequired; }

    public void setPrivacyAgreed(boolean privacyAgreed) { this.privacyAgreed = privacyAgreed; }

    public String getPushToken() { return pushToken; }
    public void setPushToken(String pushToken) { this.pushToken = pushToken; }

    public List<PolicyItem> getReservationList() { return reservationList; }
    public void setReservationList(List<PolicyItem> reservationList) { this.reservationList = reservationList; }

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

    public int getTicketCount() { return ticketCount; }
    public void setTicketCount(int ticketCount) { this.ticketCount = ticketCount; }

    public void setCustomerType(int customerType) { this.customerType = customerType; }

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

    public String getAccessCode() { return accessCode; }
    public void setAccessCode(String accessCode) { this.accessCode = accessCode; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }

    public void setAutoLogin(boolean autoLogin) { this.autoLogin = autoLogin; }

    public void setPushEnabled(boolean pushEnabled) { this.pushEnabled = pushEnabled; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public void setPageCount(int pageCount) { this.pageCount = pageCount; }

    public int getSeatCount() { return seatCount; }
    public void setSeatCount(int seatCount) { this.seatCount = seatCount; }

    public List<AccountInfo> getTicketList() { return ticketList; }
    public void setTicketList(List<AccountInfo> ticketList) { this.ticketList = ticketList; }

    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }

    public String getEmail() { return email; }

    public String getPhone() { return phone; }
}
