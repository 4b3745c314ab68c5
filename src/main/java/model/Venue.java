/*
 * Holds a venue's id and name as Gson maps them from the IdVenue and Name keys; a missing or null
 * IdVenue leaves the id at 0.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Venue implements Serializable {

    @SerializedName("IdVenue")
    @Expose
    private int idVenue;

    @SerializedName("Name")
    @Expose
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
