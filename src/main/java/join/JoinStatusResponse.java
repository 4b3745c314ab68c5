package join;

public class JoinStatusResponse {
}
