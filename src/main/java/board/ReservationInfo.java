package board;

public class ReservationInfo {
}
