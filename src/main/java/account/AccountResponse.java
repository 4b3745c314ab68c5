package account;

public class AccountResponse {
}
