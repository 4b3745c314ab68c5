package app.token;

import I2.a_2;
import I2.c_2;

/**
 * Every value, the UTC times included, is held as an unparsed String. Setters accept any value,
 * null included, and getters return null until a value is set.
 */
public class TokenInfo {
    @c_2("accessToken")
    @a_2
    private String accessToken;

    /**
     * Times stay as text, so any ordering or expiry check means parsing them first.
     */
    @c_2("tokenIssuedUTC")
    @a_2
    private String tokenIssuedUTC;

    @c_2("tokenExpiresUTC")
    @a_2
    private String tokenExpiresUTC;

    @c_2("tokenType")
    @a_2
    private String tokenType;

    @c_2("refreshToken")
    @a_2
    private String refreshToken;

    /**
     * The key is spelled "Expire", not "Expires" as in tokenExpiresUTC; keep it exactly as
     * written.
     */
    @c_2("refreshTokenExpireUTC")
    @a_2
    private String refreshTokenExpireUTC;

    @c_2("warningType")
    @a_2
    private String warningType;

    @c_2("deviceModel")
    @a_2
    private String deviceModel;

    @c_2("agreeTimeUTC")
    @a_2
    private String agreeTimeUTC;

    @c_2("changeableDateUTC")
    @a_2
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

    public void setAccessToken(String str) {
        this.accessToken = str;
    }

    public void setAgreeTimeUTC(String str) {
        this.agreeTimeUTC = str;
    }

    public void setChangeableDateUTC(String str) {
        this.changeableDateUTC = str;
    }

    public void setTokenExpiresUTC(String str) {
        this.tokenExpiresUTC = str;
    }

    public void setTokenIssuedUTC(String str) {
        this.tokenIssuedUTC = str;
    }

    public void setRefreshToken(String str) {
        this.refreshToken = str;
    }

    public void setRefreshTokenExpireUTC(String str) {
        this.refreshTokenExpireUTC = str;
    }

    public void setTokenType(String str) {
        this.tokenType = str;
    }

    public void setWarningType(String str) {
        this.warningType = str;
    }
}
