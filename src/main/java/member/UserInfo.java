/*
 * Gson model of a member profile with getters only, so it is filled by deserialization and read as
 * sent. Bit flags such as pushSetting come packed in one int, and accounts nests a list of
 * AccountInfo entries.
 */
package member;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import model.AccountInfo;

/**
 * Member profile, as returned by the own-member and find-ID calls.
 */
public class UserInfo {
    /**
     * 0 or 100 means the account must be authenticated again.
     */
    @SerializedName("Code")
    @Expose
    private int code;

    @SerializedName("SnsType")
    @Expose
    private int snsType;

    @SerializedName("CustomerType")
    @Expose
    private int customerType;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("NickName")
    @Expose
    private String nickName;

    @SerializedName("Mobile")
    @Expose
    private String mobile;

    /**
     * A separate key from Mobile; nothing here derives one from the other.
     */
    @SerializedName("MobileMasked")
    @Expose
    private String mobileMasked;

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    @SerializedName("Email")
    @Expose
    private String email;

    /**
     * Bit 1 is service push, bit 2 is marketing push.
     */
    @SerializedName("PushSetting")
    @Expose
    private int pushSetting;

    @SerializedName("SnsConnectionType")
    @Expose
    private int snsConnectionType;

    @SerializedName("MobileAuthStatus")
    @Expose
    private int mobileAuthStatus;

    @SerializedName("AccountAuth")
    @Expose
    private int accountAuth;

    @SerializedName("LoginType")
    @Expose
    private int loginType;

    /**
     * The member's login accounts; the find-ID reply fills the same list.
     */
    @SerializedName("Accounts")
    @Expose
    private List<AccountInfo> accounts;

    /**
     * A reply without Code reads as 0, which by the rule on the field also calls for
     * authenticating again.
     */
    public int getCode() {
        return code;
    }

    public int getSnsType() {
        return snsType;
    }

    public int getCustomerType() {
        return customerType;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileMasked() {
        return mobileMasked;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Both push bits are read from this one int; 0, which is also what a missing key gives, means
     * both pushes are off.
     */
    public int getPushSetting() {
        return pushSetting;
    }

    public int getSnsConnectionType() {
        return snsConnectionType;
    }

    public int getMobileAuthStatus() {
        return mobileAuthStatus;
    }

    public int getAccountAuth() {
        return accountAuth;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Returns the list itself, not a copy; it is null when Accounts is absent and empty for an
     * empty JSON array.
     */
    public List<AccountInfo> getAccounts() {
        return accounts;
    }
}
