package account;

public class AccountItem {
}
