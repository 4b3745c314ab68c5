/*
 * Holds token data that Gson fills from JSON keys named by SerializedName, and Expose keeps each
 * field when Gson is built with excludeFieldsWithoutExposeAnnotation. Every value, timestamps
 * included, stays a raw string that is never parsed, compared or validated here. Getters and
 * setters only read and write the backing fields, so any expiry check or refresh decision has to
 * happen in the callers.
 */
package app.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain mutable holder with no synchronization, so instances shared across threads need external
 * coordination.
 */
public class TokenInfo {
    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    /**
     * Issue time kept as the JSON string, so comparing it with tokenExpiresUTC means parsing both
     * first.
     */
    @SerializedName("tokenIssuedUTC")
    @Expose
    private String tokenIssuedUTC;

    @SerializedName("tokenExpiresUTC")
    @Expose
    private String tokenExpiresUTC;

    @SerializedName("tokenType")
    @Expose
    private String tokenType;

    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;

    /**
     * Expiry of the refresh token, kept apart from tokenExpiresUTC so the access token and the
     * refresh token can expire at different times.
     */
    @SerializedName("refreshTokenExpireUTC")
    @Expose
    private String refreshTokenExpireUTC;

    @SerializedName("warningType")
    @Expose
    private String warningType;

    @SerializedName("deviceModel")
    @Expose
    private String deviceModel;

    @SerializedName("agreeTimeUTC")
    @Expose
    private String agreeTimeUTC;

    @SerializedName("changeableDateUTC")
    @Expose
    private String changeableDateUTC;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getChangeableDateUTC() {
        return this.changeableDateUTC;
    }

    public String getTokenExpiresUTC() {
        return this.tokenExpiresUTC;
    }

    public String getTokenIssuedUTC() {
        return this.tokenIssuedUTC;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getRefreshTokenExpireUTC() {
        return this.refreshTokenExpireUTC;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public String getWarningType() {
        return this.warningType;
    }

    /**
     * Replaces the value without checks, and a null set here is dropped from Gson output unless
     * serializeNulls is enabled.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAgreeTimeUTC(String agreeTimeUTC) {
        this.agreeTimeUTC = agreeTimeUTC;
    }

    public void setChangeableDateUTC(String changeableDateUTC) {
        this.changeableDateUTC = changeableDateUTC;
    }

    public void setTokenExpiresUTC(String tokenExpiresUTC) {
        this.tokenExpiresUTC = tokenExpiresUTC;
    }

    public void setTokenIssuedUTC(String tokenIssuedUTC) {
        this.tokenIssuedUTC = tokenIssuedUTC;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshTokenExpireUTC(String refreshTokenExpireUTC) {
        this.refreshTokenExpireUTC = refreshTokenExpireUTC;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setWarningType(String warningType) {
        this.warningType = warningType;
    }
}
