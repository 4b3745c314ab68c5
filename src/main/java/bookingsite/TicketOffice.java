package bookingsite;

public class TicketOffice {
}
