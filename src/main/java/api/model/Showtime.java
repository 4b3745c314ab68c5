package api.model;

import java.io.Serializable;

/**
 * Serializable because TicketGroup holds one.
 */
public class Showtime implements Serializable {
    @I2.a_2 @I2.c_2("FullName")
    private String fullName;
    @I2.a_2 @I2.c_2("IdShowtime")
    private int idShowtime;
    @I2.a_2 @I2.c_2("Name")
    private String name;
    /**
     * Kept as the raw string; nothing here parses it or applies a time zone.
     */
    @I2.a_2 @I2.c_2("OpeningTime")
    private String openingTime;
    /**
     * A plain int with no range check; negatives are accepted.
     */
    @I2.a_2 @I2.c_2("ShowRemainDays")
    private int showRemainDays;

    public String getFullName() {
        return this.fullName;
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

    public void setFullName(String paramString) {
        this.fullName = paramString;
    }

    public void setIdShowtime(int paramInt) {
        this.idShowtime = paramInt;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setOpeningTime(String paramString) {
        this.openingTime = paramString;
    }

    public void setShowRemainDays(int paramInt) {
        this.showRemainDays = paramInt;
    }
}
