package country;

public class CountryCode {
}
