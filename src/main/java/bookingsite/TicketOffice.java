/*
 * Gson model of one ticket office as a code and a display name, read from the keys Code and Name.
 */
package bookingsite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketOffice {
    @SerializedName("Code")
    @Expose
    private String code;

    @SerializedName("Name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
