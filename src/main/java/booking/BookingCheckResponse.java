/*
 * Gson model of a booking check: a message plus a list of booking items, which is null when the
 * Items key is absent.
 */
package booking;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingCheckResponse {
    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Items")
    @Expose
    private List<BookingItem> items;

    public String getMessage() {
        return message;
    }

    public List<BookingItem> getItems() {
        return items;
    }
}
