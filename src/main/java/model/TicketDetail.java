/*
 * Serializable Gson target read from a ticket panel's Detail key; a missing ImgUrl leaves the URL
 * null.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Image, showtime and type of a ticket panel.
 */
public class TicketDetail implements Serializable {
    @SerializedName("ImgUrl")
    @Expose
    private String imgUrl;

    /**
     * Gson leaves this at 0 when IdShowtime is absent, so a 0 id cannot be told apart from a
     * missing one.
     */
    @SerializedName("IdShowtime")
    @Expose
    private int showtimeId;

    @SerializedName("Type")
    @Expose
    private int type;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShowtimeId() {
        return showtimeId;
    }

    public int getType() {
        return type;
    }
}
