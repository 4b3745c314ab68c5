package model;

public class TicketInfo {
}
