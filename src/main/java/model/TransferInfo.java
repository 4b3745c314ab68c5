/*
 * Serializable Gson target whose six string fields map one-to-one to the capitalised JSON keys.
 * Every value stays as text, amount included, so any formatting or arithmetic is left to the
 * caller.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Trade rows of a ticket panel.
 */
public class TransferInfo implements Serializable {
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Detail")
    @Expose
    private String detail;

    /**
     * A String, not a number: nothing here parses it, and an absent key gives null rather than 0.
     */
    @SerializedName("Amount")
    @Expose
    private String amount;

    @SerializedName("TradeType")
    @Expose
    private String tradeType;

    @SerializedName("BookingSite")
    @Expose
    private String bookingSite;

    @SerializedName("BookingNumber")
    @Expose
    private String bookingNumber;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getAmount() {
        return amount;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getBookingSite() {
        return bookingSite;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }
}
