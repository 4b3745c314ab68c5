/*
 * Holds an order record mapped by Gson from JSON; each Java field name differs from its JSON key
 * only where SerializedName says so, and the accessors just read and write the fields.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo implements Serializable {

    /**
     * Bound to the IdOrder key, not to the name orderId, so renaming this field leaves the JSON
     * unchanged; the key string is what must match.
     */
    @SerializedName("IdOrder")
    @Expose
    private String orderId;

    /**
     * An int, unlike orderId, so a missing or null IdSellerOrganization reads as 0.
     */
    @SerializedName("IdSellerOrganization")
    @Expose
    private int sellerOrganizationId;

    @SerializedName("OrderNo")
    @Expose
    private String orderNo;

    /**
     * The order time stays as received text, so any date arithmetic must parse it first.
     */
    @SerializedName("OrderTime")
    @Expose
    private String orderTime;

    @SerializedName("SellerOrganizationName")
    @Expose
    private String sellerOrganizationName;

    @SerializedName("TicketNo")
    @Expose
    private String ticketNo;



    public String getOrderId() {
        return orderId;
    }

    public int getSellerOrganizationId() {
        return sellerOrganizationId;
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

    public String getTicketNo() {
        return ticketNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSellerOrganizationId(int sellerOrganizationId) {
        this.sellerOrganizationId = sellerOrganizationId;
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

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
