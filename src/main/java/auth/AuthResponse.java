/*
 * Gson model whose single int comes from key IdDIAuth and is read through getIdNiceAuthLog.
 */
package auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResponse {
    @SerializedName("IdDIAuth")
    @Expose
    private int idNiceAuthLog;

    public int getIdNiceAuthLog() {
        return idNiceAuthLog;
    }
}
