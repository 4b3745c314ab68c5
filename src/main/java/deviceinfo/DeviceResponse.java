package deviceinfo;

/**
 * Reply of the device change; callers read nothing from it.
 */
public class DeviceResponse {
}
