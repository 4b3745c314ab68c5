/*
 * Carries the status block of an API response, mapped by Gson from the StatusCode, StatusName,
 * Message and Details keys; the class only stores and returns these values.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStatus implements Serializable {


    /**
     * Stays 0 when the key is absent or null, so a 0 here cannot be told apart from a missing
     * code.
     */
    @SerializedName("StatusCode")
    @Expose
    private int statusCode;

    @SerializedName("StatusName")
    @Expose
    private String statusName;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Details")
    @Expose
    private String details;

    public String getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
