/*
 * Gson target for the single key Registered, kept as a string, so callers compare text rather than
 * read a boolean.
 */
package registered;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisteredModel {
    /**
     * The text "true" when the model is registered.
     */
    @SerializedName("Registered")
    @Expose
    private String registered;

    public String getRegistered() {
        return registered;
    }
}
