/*
 * Gson model of a login's token reply: access and refresh tokens with their times, a device
 * warning type, the device's model and display name, and agreement and change dates, all readable
 * only through getters.
 */
package account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token reply of a login. These keys are lower camel case, like TokenInfo.
 */
public class AccountResponse {
    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    /**
     * All times are kept as the raw strings sent; nothing here parses them.
     */
    @SerializedName("tokenIssuedUTC")
    @Expose
    private String tokenIssuedUtc;

    @SerializedName("tokenExpiresUTC")
    @Expose
    private String tokenExpiresUtc;

    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;

    @SerializedName("refreshTokenExpireUTC")
    @Expose
    private String refreshTokenExpireUtc;

    /**
     * Device status "1", "2" or "3"; any other value lets the login go on.
     */
    @SerializedName("warningType")
    @Expose
    private String warningType;

    /**
     * The device fields stay null when the reply leaves them out.
     */
    @SerializedName("deviceModel")
    @Expose
    private String deviceModel;

    @SerializedName("deviceDisplayName")
    @Expose
    private String deviceDisplayName;

    @SerializedName("agreeTimeUTC")
    @Expose
    private String agreeTimeUtc;

    @SerializedName("changeableDateUTC")
    @Expose
    private String changeableDateUtc;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenIssuedUtc() {
        return tokenIssuedUtc;
    }

    public String getTokenExpiresUtc() {
        return tokenExpiresUtc;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRefreshTokenExpireUtc() {
        return refreshTokenExpireUtc;
    }

    public String getWarningType() {
        return warningType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public String getAgreeTimeUtc() {
        return agreeTimeUtc;
    }

    public String getChangeableDateUtc() {
        return changeableDateUtc;
    }
}
