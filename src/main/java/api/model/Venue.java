/*
 * Holds a venue's numeric id and name as mapped from JSON by Gson, and is Serializable so a
 * TicketGroup referring to it can be Java-serialized; an absent IdVenue reads as 0.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Venue implements Serializable {
    @Expose @SerializedName("IdVenue")
    private int idVenue;
    @Expose @SerializedName("Name")
    private String name;

    public int getIdVenue() {
        return this.idVenue;
    }

    public String getName() {
        return this.name;
    }

    public void setIdVenue(int idVenue) {
        this.idVenue = idVenue;
    }

    public void setName(String name) {
        this.name = name;
    }
}
