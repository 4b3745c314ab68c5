package model;

public class TicketItem {
}
