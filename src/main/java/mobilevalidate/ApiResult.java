/*
 * Gson result with one IsValid flag; a reply without it makes isValid return false.
 */
package mobilevalidate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResult {
    @SerializedName("IsValid")
    @Expose
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
