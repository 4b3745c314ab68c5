/*
 * Gson model with getters only: a login type code, an email and two flags. Missing flags read as
 * false, and a missing type as 0, which matches none of the listed codes.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One login account of a member.
 */
public class AccountInfo {
    /**
     * 1 email, 2 Kakao, 4 Apple, 8 Google.
     */
    @SerializedName("LoginType")
    @Expose
    private int loginType;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("IsUsable")
    @Expose
    private boolean usable;

    @SerializedName("IsLinked")
    @Expose
    private boolean linked;

    public int getLoginType() {
        return loginType;
    }

    public String getEmail() {
        return email;
    }

    public boolean isUsable() {
        return usable;
    }

    public boolean isLinked() {
        return linked;
    }
}
