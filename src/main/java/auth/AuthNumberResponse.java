package auth;

public class AuthNumberResponse {
}
