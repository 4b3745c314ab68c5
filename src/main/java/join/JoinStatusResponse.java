/*
 * Gson result with one status code. A reply without Status reads as 0, the same as free.
 */
package join;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinStatusResponse {
    /**
     * 0 free, 1 used without tickets, 2 used with tickets.
     */
    @SerializedName("Status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }
}
