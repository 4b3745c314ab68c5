/*
 * Gson model of a banner: an integer type and message text. The type values are not defined here;
 * a missing one reads as 0.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerInfo {
    @SerializedName("Type")
    @Expose
    private int type;

    @SerializedName("Message")
    @Expose
    private String message;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
