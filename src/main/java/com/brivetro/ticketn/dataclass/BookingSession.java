/*
 * Serializable holder for one booking session: the showtime id, the ticket count, the seat
 * authorizations and two flags, enabled and loading. It is read and written only through plain
 * getters and setters, none of which validate their input.
 */
package com.brivetro.ticketn.dataclass;

import api.model.ProductWatchAuth;

import java.io.Serializable;
import java.util.List;

public class BookingSession implements Serializable {
    /**
     * A new session starts enabled and not loading. showtimeId and ticketCount start at 0.
     */
    private boolean enabled = true;
    private int showtimeId;
    private int ticketCount;
    /**
     * Stays null until setSeats is called. The setter stores the given list itself, so later
     * changes to that list show up here.
     */
    private List<ProductWatchAuth> seats;
    private boolean loading = false;

    public int getShowtimeId() { return showtimeId; }
    public List<ProductWatchAuth> getSeats() { return seats; }
    public int getTicketCount() { return ticketCount; }
    public boolean getEnabled() { return  enabled; }
    public boolean getLoading() { return loading; }
    public void setEnabled(boolean arg) { this.enabled = arg; }
    public void setShowtimeId(int arg) { this.showtimeId = arg; }
    public void setSeats(List<ProductWatchAuth> arg) { this.seats = arg; }
    public void setLoading(boolean arg) { this.loading = arg; }
    public void setTicketCount(int arg) { this.ticketCount = arg; }
}
