package beaconshowtime;

public class TicketEntry {
}
