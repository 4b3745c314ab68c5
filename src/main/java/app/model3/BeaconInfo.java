/*
 * Holds one beacon entry from JSON: an int type with its display name, a UUID string and an int
 * id, each with a getter and setter. TicketInfo keeps a list of these.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconInfo {

    @Expose
    @SerializedName("BeaconType")
    private int beaconType;
    @Expose
    @SerializedName("BeaconTypeName")
    private String beaconTypeName;
    /**
     * The UUID is stored as text with no format check.
     */
    @Expose
    @SerializedName("BeaconUuid")
    private String beaconUuid;
    /**
     * An absent IdBeacon reads 0.
     */
    @Expose
    @SerializedName("IdBeacon")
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
