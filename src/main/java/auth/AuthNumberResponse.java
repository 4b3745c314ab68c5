/*
 * Gson model with a single int from key IdMobileAuth, which is 0 when the key is absent.
 */
package auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthNumberResponse {
    @SerializedName("IdMobileAuth")
    @Expose
    private int authId;

    public int getAuthId() {
        return authId;
    }
}
