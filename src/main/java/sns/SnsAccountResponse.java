package sns;

public class SnsAccountResponse {
}
