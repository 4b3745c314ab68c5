package app.result;

import json.Exported;
import json.SerializedName;

/**
 * Wraps a single integer reply; a primitive int, so it reads 0 until set.
 */
public class IntResult {
    @Exported
    @SerializedName("returnInteger")
    private int returnInteger;

    public int getReturnInteger() {
        return returnInteger;
    }

    public void setReturnInteger(int returnInteger) {
        this.returnInteger = returnInteger;
    }
}
