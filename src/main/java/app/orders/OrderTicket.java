/*
 * Holds one order ticket as mutable fields that Gson fills from or writes to JSON, each mapped by
 * @SerializedName to a capitalized key such as "TicketNo" and marked @Expose, which only has an
 * effect when the Gson instance is built to skip fields lacking that annotation. The getters and
 * setters read and write the fields directly, with no checks or conversion.
 */
package app.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderTicket {

    /**
     * Primitive int: when the "IdSellerOrganization" key is absent this stays 0, while the String
     * fields below stay null, so a value of 0 cannot be told apart from a missing one.
     */
    @Expose
    @SerializedName("IdSellerOrganization")
    private int sellerOrganizationId;
    @Expose
    @SerializedName("OrderCustomerMobile")
    private String orderCustomerMobile;
    @Expose
    @SerializedName("OrderCustomerName")
    private String orderCustomerName;
    /**
     * Kept as the raw JSON string; no date parsing happens here, so its format is whatever the
     * sender supplies.
     */
    @Expose
    @SerializedName("OrderTime")
    private String orderTime;
    @Expose
    @SerializedName("SellerIdOrder")
    private String sellerIdOrder;
    @Expose
    @SerializedName("SellerOrganizationName")
    private String sellerOrganizationName;
    /**
     * SellerTicketNo and TicketNo come from distinct keys and are stored side by side; nothing in
     * this class links or compares them.
     */
    @Expose
    @SerializedName("SellerTicketNo")
    private String sellerTicketNo;
    @Expose
    @SerializedName("TicketNo")
    private String ticketNo;

    public int getSellerOrganizationId() {
        return sellerOrganizationId;
    }

    public String getOrderCustomerMobile() {
        return orderCustomerMobile;
    }

    public String getOrderCustomerName() {
        return orderCustomerName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getSellerIdOrder() {
        return sellerIdOrder;
    }

    public String getSellerOrganizationName() {
        return sellerOrganizationName;
    }

    public String getSellerTicketNo() {
        return sellerTicketNo;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setSellerOrganizationId(int sellerOrganizationId) {
        this.sellerOrganizationId = sellerOrganizationId;
    }

    public void setOrderCustomerMobile(String orderCustomerMobile) {
        this.orderCustomerMobile = orderCustomerMobile;
    }

    public void setOrderCustomerName(String orderCustomerName) {
        this.orderCustomerName = orderCustomerName;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setSellerIdOrder(String sellerIdOrder) {
        this.sellerIdOrder = sellerIdOrder;
    }

    public void setSellerOrganizationName(String sellerOrganizationName) {
        this.sellerOrganizationName = sellerOrganizationName;
    }

    public void setSellerTicketNo(String sellerTicketNo) {
        this.sellerTicketNo = sellerTicketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
