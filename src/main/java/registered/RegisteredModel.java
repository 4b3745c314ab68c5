package registered;

public class RegisteredModel {
}
