package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Plain holder with no checks. Strings stay null and ints stay 0 when unset.
 */
public class OrderInfo {

    /**
     * idOrder is a String while idSellerOrganization is an int. The two id kinds differ in type.
     */
    @a_2
    @c_2("IdOrder")
    private String idOrder;
    @a_2
    @c_2("IdSellerOrganization")
    private int idSellerOrganization;
    @a_2
    @c_2("OrderNo")
    private String orderNo;
    /**
     * The option code and its display and name strings are stored apart. Setting the code leaves
     * the strings as they are.
     */
    @a_2
    @c_2("OrderSaleOption")
    private int orderSaleOption;
    @a_2
    @c_2("OrderSaleOptionDisplay")
    private String orderSaleOptionDisplay;
    @a_2
    @c_2("OrderSaleOptionName")
    private String orderSaleOptionName;
    /**
     * Kept as a string, unparsed.
     */
    @a_2
    @c_2("OrderTime")
    private String orderTime;
    @a_2
    @c_2("SellerOrganizationName")
    private String sellerOrganizationName;
    /**
     * Separate from the ticketNo in TicketInfo. Nothing here keeps the two equal.
     */
    @a_2
    @c_2("TicketNo")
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
