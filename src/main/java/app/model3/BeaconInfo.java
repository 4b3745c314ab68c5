package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Plain holder. Unset ints read as 0, not as missing, and strings stay null.
 */
public class BeaconInfo {

    @a_2
    @c_2("BeaconType")
    private int beaconType;
    @a_2
    @c_2("BeaconTypeName")
    private String beaconTypeName;
    /**
     * The UUID is kept as the raw string. Nothing here parses or checks its format.
     */
    @a_2
    @c_2("BeaconUuid")
    private String beaconUuid;
    @a_2
    @c_2("IdBeacon")
    private int idBeacon;

    public int getBeaconType() {
        return beaconType;
    }

    public String getBeaconTypeName() {
        return beaconTypeName;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public int getIdBeacon() {
        return idBeacon;
    }

    public void setBeaconType(int beaconType) {
        this.beaconType = beaconType;
    }

    public void setBeaconTypeName(String beaconTypeName) {
        this.beaconTypeName = beaconTypeName;
    }

    public void setBeaconUuid(String beaconUuid) {
        this.beaconUuid = beaconUuid;
    }

    public void setIdBeacon(int idBeacon) {
        this.idBeacon = idBeacon;
    }
}
