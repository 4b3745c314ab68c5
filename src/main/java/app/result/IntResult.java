/*
 * Wraps a single int that Gson binds to the "returnInteger" key; it reads as 0 when the key is
 * missing.
 */
package app.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IntResult {
    @Expose
    @SerializedName("returnInteger")
    private int returnInteger;

    public int getReturnInteger() {
        return returnInteger;
    }

    public void setReturnInteger(int returnInteger) {
        this.returnInteger = returnInteger;
    }
}
