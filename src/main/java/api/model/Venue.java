package api.model;

import java.io.Serializable;

/**
 * Serializable because TicketGroup holds one. Both fields accept any value without checks.
 */
public class Venue implements Serializable {
    @I2.a_2 @I2.c_2("IdVenue")
    private int idVenue;
    @I2.a_2 @I2.c_2("Name")
    private String name;

    public int getIdVenue() {
        return this.idVenue;
    }

    public String getName() {
        return this.name;
    }

    public void setIdVenue(int paramInt) {
        this.idVenue = paramInt;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }
}
