/*
 * Gson model with one RSSI value from key RssiValue, which is 0 when the key is absent.
 */
package beaconmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconDeviceModel {
    @SerializedName("RssiValue")
    @Expose
    private int rssiValue;

    public int getRssiValue() {
        return rssiValue;
    }
}
