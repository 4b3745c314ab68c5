package login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Account key and type of an id/password login.
 */
public class EmailLoginResponse {
    @SerializedName("SnsKey")
    @Expose
    private String id;

    @SerializedName("SnsType")
    @Expose
    private int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
