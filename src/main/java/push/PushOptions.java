package push;

public class PushOptions {
}
