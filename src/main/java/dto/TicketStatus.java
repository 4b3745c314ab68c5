package dto;

public class TicketStatus {
}
