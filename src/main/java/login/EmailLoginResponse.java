/*
 * Gson model with getters only. A reply lacking the keys leaves snsKey null and snsType 0, and
 * callers cannot tell a missing type from a sent 0.
 */
package login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Account key and type of an id/password login.
 */
public class EmailLoginResponse {
    @SerializedName("SnsKey")
    @Expose
    private String snsKey;

    @SerializedName("SnsType")
    @Expose
    private int snsType;

    public String getSnsKey() {
        return snsKey;
    }

    public int getSnsType() {
        return snsType;
    }
}
