package member;

public class MemberCheckResult {
}
