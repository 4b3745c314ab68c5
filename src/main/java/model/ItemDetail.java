/*
 * Gson model of one list row, flat apart from the nested TicketStatus that carries the row's
 * action button. It has getters only, so each row is what the server sent; numeric fields read 0
 * and strings null when their keys are missing.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dto.TicketStatus;

/**
 * Row data of a registration list item.
 */
public class ItemDetail {
    @SerializedName("Index")
    @Expose
    private int index;

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Venue")
    @Expose
    private String venue;

    @SerializedName("Location")
    @Expose
    private String location;

    @SerializedName("StatusText")
    @Expose
    private String statusText;

    @SerializedName("Count")
    @Expose
    private int count;

    /**
     * An int here, while PhoneInfo and ReservationSummary keep price as a string, so formatting
     * code differs by model.
     */
    @SerializedName("Price")
    @Expose
    private int price;

    @SerializedName("Seats")
    @Expose
    private int seats;

    @SerializedName("Type")
    @Expose
    private int type;

    /**
     * Code is text, separate from the integer id and type.
     */
    @SerializedName("Code")
    @Expose
    private String code;

    @SerializedName("Link")
    @Expose
    private String link;

    @SerializedName("Label")
    @Expose
    private String label;

    @SerializedName("Amount")
    @Expose
    private int amount;

    /**
     * Null when the row has no Status object, so callers check it before reading label or action.
     */
    @SerializedName("Status")
    @Expose
    private TicketStatus status;

    /**
     * DetailUrl and Link are separate keys; nothing here picks between them.
     */
    @SerializedName("DetailUrl")
    @Expose
    private String detailUrl;

    /**
     * TicketType arrives as text, unlike the integer type field.
     */
    @SerializedName("TicketType")
    @Expose
    private String ticketType;

    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getVenue() {
        return venue;
    }

    public String getLocation() {
        return location;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getCount() {
        return count;
    }

    public int getPrice() {
        return price;
    }

    public int getSeats() {
        return seats;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Returns the nested object itself; its setters change this row's button.
     */
    public TicketStatus getStatus() {
        return status;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getTicketType() {
        return ticketType;
    }
}
