package login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
