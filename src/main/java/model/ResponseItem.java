/*
 * Gson target for one entry of the Items array: a Detail object and a TicketInfo panel, each left
 * null when its key is missing.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseItem {
    @SerializedName("Detail")
    @Expose
    private ItemDetail detail;

    @SerializedName("TicketInfo")
    @Expose
    private TicketInfo ticketInfo;

    public ItemDetail getDetail() {
        return detail;
    }

    public TicketInfo getTicketInfo() {
        return ticketInfo;
    }
}
