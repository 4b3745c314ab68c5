/*
 * Gson target for the IsExist flag; a missing key leaves it false, the same as an explicit no.
 */
package sns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SnsAccountResponse {
    @SerializedName("IsExist")
    @Expose
    private boolean exists;

    public boolean isExists() {
        return exists;
    }
}
