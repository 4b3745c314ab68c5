package booking;

public class BookingItem {
}
