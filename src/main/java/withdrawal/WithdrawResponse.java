package withdrawal;

/**
 * Reply of a withdrawal; callers read only the envelope.
 */
public class WithdrawResponse {
}
