/*
 * Holds one showtime of a ticket group: its id, short and full names, an opening time and a count
 * of remaining days, mapped from JSON by Gson and Serializable for TicketGroup's sake.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Showtime implements Serializable {
    @Expose @SerializedName("FullName")
    private String fullName;
    @Expose @SerializedName("IdShowtime")
    private int idShowtime;
    @Expose @SerializedName("Name")
    private String name;
    /**
     * Kept as the raw JSON String; nothing here parses it, so its format is whatever the JSON
     * carries.
     */
    @Expose @SerializedName("OpeningTime")
    private String openingTime;
    @Expose @SerializedName("ShowRemainDays")
    private int showRemainDays;

    public String getFullName() {
        return this.fullName;
    }

    /**
     * Returns the same idShowtime field as getIdShowtime, so the two getters are interchangeable;
     * there is no matching setId.
     */
    public int getId() {
        return this.idShowtime;
    }

    public int getIdShowtime() {
        return this.idShowtime;
    }

    public String getName() {
        return this.name;
    }

    public String getOpeningTime() {
        return this.openingTime;
    }

    public int getShowRemainDays() {
        return this.showRemainDays;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdShowtime(int idShowtime) {
        this.idShowtime = idShowtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public void setShowRemainDays(int showRemainDays) {
        this.showRemainDays = showRemainDays;
    }
}
