/*
 * Describes the order behind a trade: the selling organization's id and name, when it was placed,
 * its number and its id. Gson fills it through the capitalized keys, and this is the order type
 * TradeGroup uses. The class only stores what it receives; it neither parses nor checks any field.
 */
package app.ticket;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Order implements Serializable {
    // Bound as an int, so Gson rejects a non-numeric value for this key and leaves 0 when the key
    // is absent.
    @Expose
    @SerializedName("IdSellerOrganization")
    private int idSellerOrganization;
    @Expose
    @SerializedName("SellerOrganizationName")
    private String sellerOrganizationName;
    // Kept as the text received; nothing here turns it into a date or time.
    @Expose
    @SerializedName("OrderTime")
    private String orderTime;
    @Expose
    @SerializedName("OrderNo")
    private String orderNo;
    // The id is a String, so a JSON number or a JSON string for "IdOrder" both bind as text.
    @Expose
    @SerializedName("IdOrder")
    private String idOrder;

    public String getIdOrder() {
        return idOrder;
    }

    public int getIdSellerOrganization() {
        return idSellerOrganization;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getSellerOrganizationName() {
        return sellerOrganizationName;
    }

    public void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    public void setIdSellerOrganization(int idSellerOrganization) {
        this.idSellerOrganization = idSellerOrganization;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setSellerOrganizationName(String sellerOrganizationName) {
        this.sellerOrganizationName = sellerOrganizationName;
    }
}
