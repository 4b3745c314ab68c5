/*
 * Gson target of four display strings. Unlike the model class with the same simple name, it is not
 * Serializable, so it cannot be put into an Intent as a Serializable extra on its own.
 */
package ticket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One admission log entry of a ticket.
 */
public class TicketItem {
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Subtitle")
    @Expose
    private String subtitle;

    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Null when the Note key is absent, as with the other three fields.
     */
    @SerializedName("Note")
    @Expose
    private String note;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }
}
