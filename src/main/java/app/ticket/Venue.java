package app.ticket;

import java.io.Serializable;

import json.Exported;
import json.SerializedName;

/**
 * Venue id and name. The id reads 0 until set, and the name stays null.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class Venue implements Serializable {
    @Exported
    @SerializedName("IdVenue")
    private int idVenue;
    @Exported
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
