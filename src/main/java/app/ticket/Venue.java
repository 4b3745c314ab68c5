/*
 * Holds a venue's int id and name under "IdVenue" and "Name"; TradeGroup uses this type, while
 * Ticket imports its venue type from the model package.
 */
package app.ticket;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Venue implements Serializable {
    @Expose
    @SerializedName("IdVenue")
    private int idVenue;
    @Expose
    @SerializedName("Name")
    private String name;

    public int getIdVenue() {
        return idVenue;
    }

    public String getName() {
        return name;
    }

    public void setIdVenue(int idVenue) {
        this.idVenue = idVenue;
    }

    public void setName(String name) {
        this.name = name;
    }
}
