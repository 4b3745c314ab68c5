package member;

public class UserInfo {
}
