package app.orders;

import I2.a_2;
import I2.c_2;

/**
 * Plain holder. Setters store whatever they receive, including null or empty strings, without any
 * check.
 */
public class OrderTicket {

    /**
     * This is the only numeric field, so it reads 0 when never set, while every String field reads
     * null.
     */
    @a_2
    @c_2("IdSellerOrganization")
    private int sellerOrganizationId;
    @a_2
    @c_2("OrderCustomerMobile")
    private String orderCustomerMobile;
    @a_2
    @c_2("OrderCustomerName")
    private String orderCustomerName;
    /**
     * Kept as text. Nothing here parses or checks its format, so any ordering by time has to parse
     * it first.
     */
    @a_2
    @c_2("OrderTime")
    private String orderTime;
    @a_2
    @c_2("SellerIdOrder")
    private String sellerIdOrder;
    @a_2
    @c_2("SellerOrganizationName")
    private String sellerOrganizationName;
    /**
     * This is separate from ticketNo, and setting one never changes the other.
     */
    @a_2
    @c_2("SellerTicketNo")
    private String sellerTicketNo;
    @a_2
    @c_2("TicketNo")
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
