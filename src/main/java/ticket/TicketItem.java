package ticket;

public class TicketItem {
}
