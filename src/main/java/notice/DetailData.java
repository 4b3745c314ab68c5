/*
 * Gson target holding one text, read from the DetailText key; it is null when that key is absent.
 */
package notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailData {
    @SerializedName("DetailText")
    @Expose
    private String detailText;

    public String getDetailText() {
        return detailText;
    }
}
