/*
 * Holds one trade id that Gson binds to the "idTrade" key; it stays 0 when the key is absent.
 */
package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class TradeId {
    @Expose
    @SerializedName("idTrade")
    private long idTrade;

    public long getIdTrade() {
        return idTrade;
    }

    public void setIdTrade(long idTrade) {
        this.idTrade = idTrade;
    }
}
