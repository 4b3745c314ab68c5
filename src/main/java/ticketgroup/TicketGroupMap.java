/*
 * Gson target that pairs a URL from Url with a list of model.TicketItem entries from Items.
 * getItems returns the stored list itself, and returns null when Items is absent.
 */
package ticketgroup;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import model.TicketItem;

/**
 * Venue map of a showtime.
 */
public class TicketGroupMap {
    @SerializedName("Url")
    @Expose
    private String url;

    @SerializedName("Items")
    @Expose
    private List<TicketItem> items;

    public String getUrl() {
        return url;
    }

    public List<TicketItem> getItems() {
        return items;
    }
}
