package push;

public class PushPayload {
}
