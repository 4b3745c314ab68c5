package api.model;

import java.io.Serializable;

/**
 * Serializable because TicketGroup holds one.
 */
public class TicketStatus implements Serializable {
    @I2.a_2 @I2.c_2("ButtonText")
    private String buttonText;
    @I2.a_2 @I2.c_2("ButtonTextSub")
    private String buttonTextSub;
    @I2.a_2 @I2.c_2("Details")
    private String details;
    /**
     * This is an int even though its annotation string starts with Is, and its accessors drop that
     * prefix: getActiveDisplay and setActiveDisplay.
     */
    @I2.a_2 @I2.c_2("IsActiveDisplay")
    private int activeDisplay;
    @I2.a_2 @I2.c_2("Message")
    private String message;
    @I2.a_2 @I2.c_2("StatusName")
    private String statusName;
    /**
     * A plain int; no value is checked here.
     */
    @I2.a_2 @I2.c_2("TicketHistoryType")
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
