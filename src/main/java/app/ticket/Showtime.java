/*
 * Describes one showtime: an int id, a short and a full name, an opening time and a count of
 * remaining days. Gson fills each field from its capitalized key. TradeGroup holds this type,
 * while Ticket uses the model package's Showtime.
 */
package app.ticket;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Showtime implements Serializable {
    @Expose
    @SerializedName("IdShowtime")
    private int idShowtime;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("FullName")
    private String fullName;
    // Raw text from the payload; it is not parsed, so any ordering of showtimes by this field is
    // an ordering of strings.
    @Expose
    @SerializedName("OpeningTime")
    private String openingTime;
    // Read directly from "ShowRemainDays"; it is not derived from openingTime here, so the two
    // values are never checked against each other.
    @Expose
    @SerializedName("ShowRemainDays")
    private int showRemainDays;

    public String getFullName() {
        return fullName;
    }

    public int getIdShowtime() {
        return idShowtime;
    }

    public String getName() {
        return name;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public int getShowRemainDays() {
        return showRemainDays;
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
