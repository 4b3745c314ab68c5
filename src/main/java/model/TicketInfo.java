/*
 * Gson fills this panel from the JSON keys named by the annotations. Because it is Serializable it
 * can travel in an Intent, but that works only while every non-null field's object is itself
 * serializable. The getters hand back the stored objects and the list itself, not copies. A caller
 * that changes the returned list therefore changes the panel.
 */
package model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Panel data of a registered or historic ticket item (ListPanelDto); passed between screens
 * as an extra.
 */
public class TicketInfo implements Serializable {
    @SerializedName("Summary")
    @Expose
    private ReservationSummary summary;

    @SerializedName("Detail")
    @Expose
    private TicketDetail detail;

    @SerializedName("PhoneInfo")
    @Expose
    private PhoneInfo phoneInfo;

    @SerializedName("TransferInfo")
    @Expose
    private TransferInfo transferInfo;

    @SerializedName("Tickets")
    @Expose
    private List<TicketItem> tickets;

    /**
     * Read from the singular key Ticket; the list read from the plural key Tickets is the separate
     * field above, and the two must not be confused.
     */
    @SerializedName("Ticket")
    @Expose
    private TicketRefund ticket;

    @SerializedName("RegisterCode")
    @Expose
    private String registerCode;

    @SerializedName("NoticeText")
    @Expose
    private String noticeText;

    @SerializedName("ConfirmMessage")
    @Expose
    private String confirmMessage;

    public ReservationSummary getSummary() {
        return summary;
    }

    public TicketDetail getDetail() {
        return detail;
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    public TransferInfo getTransferInfo() {
        return transferInfo;
    }

    public List<TicketItem> getTickets() {
        return tickets;
    }

    public TicketRefund getTicket() {
        return ticket;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }
}
