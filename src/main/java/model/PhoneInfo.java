/*
 * Serializable Gson model of one phone trade row. Every field, date, time and price included, is a
 * plain string, so parsing and formatting are left to the screen showing it.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Phone trade rows of a ticket panel.
 */
public class PhoneInfo implements Serializable {
    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * Date and time come as separate strings; nothing here joins or checks them.
     */
    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Time")
    @Expose
    private String time;

    @SerializedName("Seat")
    @Expose
    private String seat;

    /**
     * Text here, unlike the integer price in ItemDetail.
     */
    @SerializedName("Price")
    @Expose
    private String price;

    @SerializedName("TradeType")
    @Expose
    private String tradeType;

    @SerializedName("PaidStatus")
    @Expose
    private String paidStatus;

    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("VerifyMessage")
    @Expose
    private String verifyMessage;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getSeat() {
        return seat;
    }

    public String getPrice() {
        return price;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVerifyMessage() {
        return verifyMessage;
    }
}
