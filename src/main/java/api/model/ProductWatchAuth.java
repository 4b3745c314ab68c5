/*
 * Holds one entry of a TicketGroup's ProductWatchAuths list: an authorization code, an integer
 * parameter, a partial flag, a title and a message, mapped from JSON by Gson.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductWatchAuth implements Serializable {
    /**
     * The IsPartAuth key must carry true or false, and an absent key reads as false. The accessors
     * are named isPartAuth and setPartAuth, which Gson does not use.
     */
    @Expose @SerializedName("IsPartAuth")
    private boolean isPartAuth;
    @Expose @SerializedName("Message")
    private String message;
    @Expose @SerializedName("Param")
    private int param;
    @Expose @SerializedName("Title")
    private String title;
    @Expose @SerializedName("WatchAuthCode")
    private int watchAuthCode;

    public String getMessage() {
        return this.message;
    }

    public int getParam() {
        return this.param;
    }

    public String getTitle() {
        return this.title;
    }

    public int getWatchAuthCode() {
        return this.watchAuthCode;
    }

    public boolean isPartAuth() {
        return this.isPartAuth;
    }

    public void setPartAuth(boolean isPartAuth) {
        this.isPartAuth = isPartAuth;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatchAuthCode(int watchAuthCode) {
        this.watchAuthCode = watchAuthCode;
    }
}
