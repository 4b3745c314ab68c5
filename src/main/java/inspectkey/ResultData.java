/*
 * Gson result carrying an InspectKey string and a message. Either stays null when absent from the
 * JSON; nothing here validates them.
 */
package inspectkey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultData {
    @SerializedName("InspectKey")
    @Expose
    private String inspectKey;

    @SerializedName("Message")
    @Expose
    private String message;

    public String getInspectKey() {
        return inspectKey;
    }

    public String getMessage() {
        return message;
    }
}
