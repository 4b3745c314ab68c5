package login;

public class EmailLoginResponse {
}
