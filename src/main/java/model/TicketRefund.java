/*
 * Gson target holding the one string read from RefundInfo; it is Serializable so it can ride along
 * inside TicketInfo when that panel is passed as an extra.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Refund part of a ticket panel; a null refundInfo means no refund.
 */
public class TicketRefund implements Serializable {
    @SerializedName("RefundInfo")
    @Expose
    private String refundInfo;

    public String getRefundInfo() {
        return refundInfo;
    }
}
