/*
 * Serializable Gson model, so lists of it can travel inside a ReservationSummary in an Intent
 * extra. id and actionType read 0 when absent, and giftCode is null for items without one.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One link or button of a ticket panel.
 */
public class CardItem implements Serializable {
    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Label")
    @Expose
    private String label;

    @SerializedName("ActionType")
    @Expose
    private int actionType;

    @SerializedName("GiftCode")
    @Expose
    private String giftCode;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getActionType() {
        return actionType;
    }

    public String getGiftCode() {
        return giftCode;
    }
}
