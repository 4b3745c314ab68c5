package beaconshowtime;

/**
 * One beacon entry of a showtime; the list is stored and never read.
 */
public class TicketEntry {
}
