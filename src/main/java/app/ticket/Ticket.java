/*
 * Describes one ticket as Gson-bound bean state: flags for what the ticket allows, seat and price
 * data, several status values, and nested objects for the customer, product, venue, showtime,
 * order and inspection info. Each field is set only by a setter or by Gson, and no method computes
 * or checks anything, so every getter returns exactly what was last set or parsed. Java
 * serialization of a Ticket also writes the nested objects, so it succeeds only if their classes
 * are Serializable.
 */
package app.ticket;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import model.AdmissionInfo;
import model.ApiStatus;
import model.Customer;
import model.OrderInfo;
import model.Passenger;
import model.Product;
import model.Showtime;
import model.Venue;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Ticket implements Serializable {
    // JSON boolean keys carry an "Is" prefix that the fields drop; the annotation alone links
    // them, so a field can be renamed freely but changing the annotation changes the key read.
    @Expose
    @SerializedName("IsGiftBackable")
    private boolean giftBackable;
    @Expose
    @SerializedName("IsNeedAuthDiscount")
    private boolean needAuthDiscount;
    // Here "OrderCustomer" binds to model.Passenger, while TradeGroup binds the same key to
    // app.ticket.OrderCustomer, so one key yields different types in the two classes.
    @Expose
    @SerializedName("OrderCustomer")
    private Passenger orderCustomer;
    // Customer, Product, Venue and Showtime resolve to the model package through the single-type
    // imports, which shadow the same-named classes in app.ticket; a Ticket never holds the
    // app.ticket versions.
    @Expose
    @SerializedName("Customer")
    private Customer customer;
    @Expose
    @SerializedName("Product")
    private Product product;
    @Expose
    @SerializedName("Venue")
    private Venue venue;
    @Expose
    @SerializedName("Showtime")
    private Showtime showtime;
    @Expose
    @SerializedName("InspectInfo")
    private AdmissionInfo inspectInfo;
    // The "Order" key binds to model.OrderInfo, not to the app.ticket.Order that TradeGroup uses.
    @Expose
    @SerializedName("Order")
    private OrderInfo order;
    // One of three status values, with compositStatus and statusInfo; each is read from its own
    // key and none is derived from another.
    @Expose
    @SerializedName("Status")
    private int status;
    @Expose
    @SerializedName("IsTrading")
    private boolean trading;
    @Expose
    @SerializedName("SeatClass")
    private String seatClass;
    @Expose
    @SerializedName("SeatNo")
    private String seatNo;
    // The int amount and its display text come from separate keys; a setter changes one without
    // the other, so a caller updating the amount must also update saleAmountDisplay.
    @Expose
    @SerializedName("SaleAmount")
    private int saleAmount;
    @Expose
    @SerializedName("SaleAmountDisplay")
    private String saleAmountDisplay;
    @Expose
    @SerializedName("DiscountName")
    private String discountName;
    // Typed as Object, so the JSON shape decides the runtime type: a number becomes a Double, an
    // object a map, and a JSON null stays null.
    @Expose
    @SerializedName("IdBackTrade")
    private Object idBackTrade;
    @Expose
    @SerializedName("Description")
    private String description;
    // Carries no @Expose or key, so it never comes from or goes to the payload. It is not
    // transient, so Java serialization still writes it.
    private boolean marked;
    @Expose
    @SerializedName("TicketNo")
    private String ticketNo;
    @Expose
    @SerializedName("CompositStatus")
    private int compositStatus;
    @Expose
    @SerializedName("StatusInfo")
    private ApiStatus statusInfo;
    @Expose
    @SerializedName("IsUsable")
    private boolean usable;
    @Expose
    @SerializedName("IsUseFinished")
    private boolean useFinished;
    @Expose
    @SerializedName("IsGiftSendable")
    private boolean giftSendable;
    @Expose
    @SerializedName("IsAdmissionable")
    private boolean admissionable;

    public void setCompositStatus(int compositStatus) {
        this.compositStatus = compositStatus;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public void setIdBackTrade(Object idBackTrade) {
        this.idBackTrade = idBackTrade;
    }

    public void setInspectInfo(AdmissionInfo inspectInfo) {
        this.inspectInfo = inspectInfo;
    }

    public void setAdmissionable(boolean admissionable) {
        this.admissionable = admissionable;
    }

    public void setGiftBackable(boolean giftBackable) {
        this.giftBackable = giftBackable;
    }

    public void setGiftSendable(boolean giftSendable) {
        this.giftSendable = giftSendable;
    }

    public void setNeedAuthDiscount(boolean needAuthDiscount) {
        this.needAuthDiscount = needAuthDiscount;
    }

    public void setTrading(boolean trading) {
        this.trading = trading;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setUseFinished(boolean useFinished) {
        this.useFinished = useFinished;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public void setOrderCustomer(Passenger orderCustomer) {
        this.orderCustomer = orderCustomer;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public void setSaleAmountDisplay(String saleAmountDisplay) {
        this.saleAmountDisplay = saleAmountDisplay;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    // This setter and isMarked are the only members that touch marked; a newly constructed Ticket
    // has it false until this is called.
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setShowtime(Showtime showtime) {
        this.showtime = showtime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInfo(ApiStatus statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public int getCompositStatus() {
        return compositStatus;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountName() {
        return discountName;
    }

    public Object getIdBackTrade() {
        return idBackTrade;
    }

    public AdmissionInfo getInspectInfo() {
        return inspectInfo;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public Passenger getOrderCustomer() {
        return orderCustomer;
    }

    public Product getProduct() {
        return product;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public String getSaleAmountDisplay() {
        return saleAmountDisplay;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public Showtime getShowtime() {
        return showtime;
    }

    public int getStatus() {
        return status;
    }

    public ApiStatus getStatusInfo() {
        return statusInfo;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public Venue getVenue() {
        return venue;
    }

    public boolean isAdmissionable() {
        return admissionable;
    }

    public boolean isGiftBackable() {
        return giftBackable;
    }

    public boolean isGiftSendable() {
        return giftSendable;
    }

    public boolean isNeedAuthDiscount() {
        return needAuthDiscount;
    }

    public boolean isTrading() {
        return trading;
    }

    public boolean isUsable() {
        return usable;
    }

    public boolean isUseFinished() {
        return useFinished;
    }

    // Returns the flag set through setMarked, or false if it was never set.
    public boolean isMarked() {
        return marked;
    }
}
