package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because TicketGroup holds one.
 */
public class TicketStatus implements Serializable {
    @Expose @SerializedName("ButtonText")
    private String buttonText;
    @Expose @SerializedName("ButtonTextSub")
    private String buttonTextSub;
    @Expose @SerializedName("Details")
    private String details;
    /**
     * This is an int even though its annotation string starts with Is, and its accessors drop that
     * prefix: getActiveDisplay and setActiveDisplay.
     */
    @Expose @SerializedName("IsActiveDisplay")
    private int activeDisplay;
    @Expose @SerializedName("Message")
    private String message;
    @Expose @SerializedName("StatusName")
    private String statusName;
    /**
     * A plain int; no value is checked here.
     */
    @Expose @SerializedName("TicketHistoryType")
    private int ticketHistoryType;

    public String getButtonText() {
        return this.buttonText;
    }

    public String getButtonTextSub() {
        return this.buttonTextSub;
    }

    public String getDetails() {
        return this.details;
    }

    public int getActiveDisplay() {
        return this.activeDisplay;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatusName() {
        return this.statusName;
    }

    public int getTicketHistoryType() {
        return this.ticketHistoryType;
    }

    public void setButtonText(String paramString) {
        this.buttonText = paramString;
    }

    public void setButtonTextSub(String paramString) {
        this.buttonTextSub = paramString;
    }

    public void setDetails(String paramString) {
        this.details = paramString;
    }

    public void setActiveDisplay(int paramInt) {
        this.activeDisplay = paramInt;
    }

    public void setMessage(String paramString) {
        this.message = paramString;
    }

    public void setStatusName(String paramString) {
        this.statusName = paramString;
    }

    public void setTicketHistoryType(int paramInt) {
        this.ticketHistoryType = paramInt;
    }
}
