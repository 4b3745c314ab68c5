package push;

public class PushContent {
}
