/*
 * Holds the Order part of a ticket read from JSON: the order id and number, the seller
 * organization's id and name, a sale option code with two text forms, the order time and a ticket
 * number. Each field has a getter and setter.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    /**
     * IdOrder is a String while IdSellerOrganization is an int, so code comparing or combining the
     * two ids must convert one side.
     */
    @Expose
    @SerializedName("IdOrder")
    private String idOrder;
    @Expose
    @SerializedName("IdSellerOrganization")
    private int idSellerOrganization;
    @Expose
    @SerializedName("OrderNo")
    private String orderNo;
    /**
     * The sale option code and its display and name strings are stored independently, so
     * setOrderSaleOption(2) leaves both texts unchanged.
     */
    @Expose
    @SerializedName("OrderSaleOption")
    private int orderSaleOption;
    @Expose
    @SerializedName("OrderSaleOptionDisplay")
    private String orderSaleOptionDisplay;
    @Expose
    @SerializedName("OrderSaleOptionName")
    private String orderSaleOptionName;
    /**
     * The order time stays raw text; no parsing happens here.
     */
    @Expose
    @SerializedName("OrderTime")
    private String orderTime;
    @Expose
    @SerializedName("SellerOrganizationName")
    private String sellerOrganizationName;
    /**
     * This TicketNo is its own field, separate from TicketInfo's ticketNo, and nothing here keeps
     * the two equal.
     */
    @Expose
    @SerializedName("TicketNo")
    private String ticketNo;

    public String getIdOrder() {
        return idOrder;
    }

    public int getIdSellerOrganization() {
        return idSellerOrganization;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderSaleOption() {
        return orderSaleOption;
    }

    public String getOrderSaleOptionDisplay() {
        return orderSaleOptionDisplay;
    }

    public String getOrderSaleOptionName() {
        return orderSaleOptionName;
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

    public void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    public void setIdSellerOrganization(int idSellerOrganization) {
        this.idSellerOrganization = idSellerOrganization;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderSaleOption(int orderSaleOption) {
        this.orderSaleOption = orderSaleOption;
    }

    public void setOrderSaleOptionDisplay(String orderSaleOptionDisplay) {
        this.orderSaleOptionDisplay = orderSaleOptionDisplay;
    }

    public void setOrderSaleOptionName(String orderSaleOptionName) {
        this.orderSaleOptionName = orderSaleOptionName;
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
