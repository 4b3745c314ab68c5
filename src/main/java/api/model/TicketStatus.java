/*
 * Holds the display state of a ticket group: a status name, message, details, main and secondary
 * button text, an active-display value and a history type, all read from JSON by Gson. TicketGroup
 * keeps one under StatusInfo, and being Serializable lets a TicketGroup holding it be
 * Java-serialized.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketStatus implements Serializable {
    @Expose @SerializedName("ButtonText")
    private String buttonText;
    @Expose @SerializedName("ButtonTextSub")
    private String buttonTextSub;
    @Expose @SerializedName("Details")
    private String details;
    /**
     * Despite the Is prefix of its JSON key, this is an int: the JSON must carry a number here,
     * since Gson fails on true or false, and an absent key reads as 0.
     */
    @Expose @SerializedName("IsActiveDisplay")
    private int activeDisplay;
    @Expose @SerializedName("Message")
    private String message;
    @Expose @SerializedName("StatusName")
    private String statusName;
    /**
     * An absent TicketHistoryType leaves 0; any other number is stored unchecked.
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

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonTextSub(String buttonTextSub) {
        this.buttonTextSub = buttonTextSub;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setActiveDisplay(int activeDisplay) {
        this.activeDisplay = activeDisplay;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTicketHistoryType(int ticketHistoryType) {
        this.ticketHistoryType = ticketHistoryType;
    }
}
