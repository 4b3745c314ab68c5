/*
 * Gson model of one account: its DataKeyEnc value, a masked e-mail and a ticket count, readable
 * only through getters; the count is 0 when TicketCount is missing.
 */
package account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountItem {
    @SerializedName("DataKeyEnc")
    @Expose
    private String dataKeyEnc;

    @SerializedName("EmailMask")
    @Expose
    private String emailMask;

    @SerializedName("TicketCount")
    @Expose
    private int ticketCount;

    public String getDataKeyEnc() {
        return dataKeyEnc;
    }

    public String getEmailMask() {
        return emailMask;
    }

    public int getTicketCount() {
        return ticketCount;
    }
}
