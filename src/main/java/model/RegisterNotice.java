/*
 * Serializable Gson model of four notice texts. ReservationSummary uses this one type for both its
 * RegisterNotice and ActivateNotice keys.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the notice shown before a register or activate step.
 */
public class RegisterNotice implements Serializable {
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Each text is null when the reply omits it; no HTML handling happens in this class.
     */
    @SerializedName("LimitMessage")
    @Expose
    private String limitMessage;

    @SerializedName("AgreeMessage")
    @Expose
    private String agreeMessage;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLimitMessage() {
        return limitMessage;
    }

    public String getAgreeMessage() {
        return agreeMessage;
    }
}
