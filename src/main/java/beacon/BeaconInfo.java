/*
 * Holds one beacon record as plain fields that Gson reads from and writes to JSON under the keys
 * given in @SerializedName. The getters and setters only return and assign those fields. Every
 * field carries @Expose, so a Gson instance that requires @Expose still maps all seven.
 */
package beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconInfo {

    /**
     * A JSON key that is absent leaves an int field at 0 and a String field at null. Callers
     * cannot tell a missing key from an explicit 0.
     */
    @Expose
    @SerializedName("IdProduct")
    private int productId;

    @Expose
    @SerializedName("IdProductBeacon")
    private int productBeaconId;

    @Expose
    @SerializedName("BeaconType")
    private int beaconType;

    @Expose
    @SerializedName("IdBeacon")
    private int beaconId;

    @Expose
    @SerializedName("BeaconName")
    private String beaconName;

    @Expose
    @SerializedName("BeaconUuid")
    private String beaconUuid;

    @Expose
    @SerializedName("IdProductHallGate")
    private int productHallGateId;

    /**
     * Both accessors of each field work on the field alone, without checks, so null or any int
     * passes through unchanged.
     */
    public String getBeaconName() {
        return beaconName;
    }

    public int getBeaconType() {
        return beaconType;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public int getBeaconId() {
        return beaconId;
    }

    public int getProductId() {
        return productId;
    }

    public int getProductBeaconId() {
        return productBeaconId;
    }

    public int getProductHallGateId() {
        return productHallGateId;
    }

    public void setBeaconName(String beaconName) {
        this.beaconName = beaconName;
    }

    public void setBeaconType(int beaconType) {
        this.beaconType = beaconType;
    }

    public void setBeaconUuid(String beaconUuid) {
        this.beaconUuid = beaconUuid;
    }

    public void setBeaconId(int beaconId) {
        this.beaconId = beaconId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductBeaconId(int productBeaconId) {
        this.productBeaconId = productBeaconId;
    }

    public void setProductHallGateId(int productHallGateId) {
        this.productHallGateId = productHallGateId;
    }


}
