package booking;

public class BookingCheckResponse {
}
