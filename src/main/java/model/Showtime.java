/*
 * Holds one showtime as mapped by Gson: its id, two names, the opening time as raw text and a
 * remaining-days count, with plain accessors.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Showtime implements Serializable {

    @SerializedName("IdShowtime")
    @Expose
    private int idShowtime;

    @SerializedName("FullName")
    @Expose
    private String fullName;

    /**
     * Name and FullName are separate keys stored independently; neither is derived from the other
     * here.
     */
    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("OpeningTime")
    @Expose
    private String openingTime;

    /**
     * An int taken straight from ShowRemainDays; it is not computed from openingTime, so the two
     * can disagree if set separately.
     */
    @SerializedName("ShowRemainDays")
    @Expose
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
