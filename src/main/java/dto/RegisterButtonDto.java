/*
 * Serializable Gson model, so it can travel in an Intent extra or Bundle. The server fills all six
 * fields; only inputValue and phoneNumber have setters, so the app can change just those before
 * passing it on.
 */
package dto;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Register button of a ticket item; carries the typed value on to the notice screen.
 */
public class RegisterButtonDto implements Serializable {
    @SerializedName("ActionType")
    @Expose
    private int actionType;

    @SerializedName("Hint")
    @Expose
    private String hint;

    @SerializedName("InputValue")
    @Expose
    private String inputValue;

    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("ProductId")
    @Expose
    private int productId;

    @SerializedName("GcmToken")
    @Expose
    private String gcmToken;

    public int getActionType() {
        return actionType;
    }

    public String getHint() {
        return hint;
    }

    public String getInputValue() {
        return inputValue;
    }

    /**
     * Overwrites the server's InputValue in place, so this same instance then holds the user's
     * entry.
     */
    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Replaces the server value the same way.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getProductId() {
        return productId;
    }

    public String getGcmToken() {
        return gcmToken;
    }
}
