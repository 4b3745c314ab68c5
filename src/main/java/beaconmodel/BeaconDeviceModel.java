package beaconmodel;

public class BeaconDeviceModel {
}
