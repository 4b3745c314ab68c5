package withdrawal;

/**
 * Reply of the withdrawal check; callers read only the envelope.
 */
public class WithdrawValidateResponse {
}
