package ticketgroup;

public class TicketGroupMap {
}
