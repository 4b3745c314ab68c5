package model;

public class ReservationSummary {
}
