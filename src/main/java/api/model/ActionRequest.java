/*
 * Carries a named request with an action code, an API number and a parameter string, each bound to
 * a capitalized JSON key by Gson; PopupInfo holds a list of them as its buttons.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionRequest {
    @Expose @SerializedName("Name")
    private String name;
    @Expose @SerializedName("Action")
    private int action;
    @Expose @SerializedName("ApiNo")
    private int apiNo;
    /**
     * Read as a JSON string: Gson turns a number or boolean at this key into its text, but a JSON
     * object or array here makes parsing fail.
     */
    @Expose @SerializedName("Params")
    private String params;

    public int getAction() {
        return this.action;
    }

    public int getApiNo() {
        return this.apiNo;
    }

    public String getName() {
        return this.name;
    }

    public String getParams() {
        return this.params;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setApiNo(int apiNo) {
        this.apiNo = apiNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
