/*
 * Gson target holding one text, read from the ScriptCallText key and left null when that key is
 * absent.
 */
package scripts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScriptInfo {
    @SerializedName("ScriptCallText")
    @Expose
    private String scriptCallText;

    public String getScriptCallText() {
        return scriptCallText;
    }
}
