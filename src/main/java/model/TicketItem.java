/*
 * Gson target that serves two JSON shapes, so any one reply may fill only some of these keys.
 * String fields that are left out stay null and type stays 0, so readers have to check before use.
 * Being Serializable, it can sit in TicketInfo's list when that panel travels as an extra.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item: an extra-content link of a showtime, or a ticket row of a ticket detail.
 */
public class TicketItem implements Serializable {
    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Url")
    @Expose
    private String url;

    @SerializedName("Type")
    @Expose
    private int type;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    @SerializedName("Category")
    @Expose
    private String category;

    @SerializedName("Tip")
    @Expose
    private String tip;

    /**
     * Kept exactly as the text the server sends; nothing here parses or checks it.
     */
    @SerializedName("NfcId")
    @Expose
    private String nfcId;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getTip() {
        return tip;
    }

    public String getNfcId() {
        return nfcId;
    }
}
