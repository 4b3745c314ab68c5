package testrequest;

/**
 * Reply of a device test request; callers read only the envelope.
 */
public class TestRequestResponse {
}
