package api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class TradeId {
    // A float represents integers exactly only up to 16,777,216 (2^24).
    @Expose
    @SerializedName("idTrade")
    private float idTrade;

    public float getIdTrade() {
        return idTrade;
    }

    public void setIdTrade(float idTrade) {
        this.idTrade = idTrade;
    }
}
