/*
 * Serializable Gson model of a ticket panel that nests the other panel models: a
 * RegisterButtonDto, two RegisterNotice objects and two CardItem lists. Each nested type is
 * Serializable and Gson fills List fields with ArrayList, so the whole tree can be put into an
 * Intent extra as one object. Apart from the register button's setters, everything is read-only
 * after deserialization.
 */
package model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dto.RegisterButtonDto;

/**
 * Header, register and notice data of a ticket panel.
 */
public class ReservationSummary implements Serializable {
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    @SerializedName("Detail")
    @Expose
    private String detail;

    /**
     * Status arrives as text and StatusCode as an integer under separate keys; nothing here keeps
     * them consistent.
     */
    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("StatusCode")
    @Expose
    private int statusCode;

    @SerializedName("RegisterButton")
    @Expose
    private RegisterButtonDto registerButton;

    /**
     * Register and activate notices share the RegisterNotice type; either is null when its key is
     * missing.
     */
    @SerializedName("RegisterNotice")
    @Expose
    private RegisterNotice registerNotice;

    @SerializedName("ActivateNotice")
    @Expose
    private RegisterNotice activateNotice;

    @SerializedName("Place")
    @Expose
    private String place;

    @SerializedName("TicketTitle")
    @Expose
    private String ticketTitle;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Count")
    @Expose
    private int count;

    /**
     * CardItems and Buttons are separate lists of the same CardItem type, read from different
     * keys.
     */
    @SerializedName("CardItems")
    @Expose
    private List<CardItem> cardItems;

    @SerializedName("ProductName")
    @Expose
    private String productName;

    @SerializedName("ColorType")
    @Expose
    private int colorType;

    /**
     * Price, CreateDate and TicketAmount are kept as text exactly as sent.
     */
    @SerializedName("Price")
    @Expose
    private String price;

    @SerializedName("CreateDate")
    @Expose
    private String createDate;

    @SerializedName("TicketAmount")
    @Expose
    private String ticketAmount;

    @SerializedName("ActiveFlag")
    @Expose
    private int activeFlag;

    @SerializedName("Desc01")
    @Expose
    private String desc01;

    @SerializedName("Desc02")
    @Expose
    private String desc02;

    /**
     * QrCount is a string while Count and SelectCount are integers, so it must be parsed before
     * any arithmetic.
     */
    @SerializedName("QrCount")
    @Expose
    private String qrCount;

    @SerializedName("SelectCount")
    @Expose
    private int selectCount;

    @SerializedName("Buttons")
    @Expose
    private List<CardItem> buttons;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the nested object itself, so setInputValue or setPhoneNumber on it changes what this
     * summary holds.
     */
    public RegisterButtonDto getRegisterButton() {
        return registerButton;
    }

    public RegisterNotice getRegisterNotice() {
        return registerNotice;
    }

    public RegisterNotice getActivateNotice() {
        return activateNotice;
    }

    public String getPlace() {
        return place;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    /**
     * Null when CardItems is absent; an empty JSON array gives an empty list instead.
     */
    public List<CardItem> getCardItems() {
        return cardItems;
    }

    public String getProductName() {
        return productName;
    }

    public int getColorType() {
        return colorType;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTicketAmount() {
        return ticketAmount;
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    public String getDesc01() {
        return desc01;
    }

    public String getDesc02() {
        return desc02;
    }

    public String getQrCount() {
        return qrCount;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public List<CardItem> getButtons() {
        return buttons;
    }
}
