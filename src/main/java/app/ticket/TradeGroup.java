/*
 * Groups the tickets of one trade with the order, customer, product, venue and showtime they
 * share, plus a group type code and its name. Gson fills it from capitalized keys that match
 * Ticket's, yet here the nested objects bind to the app.ticket classes, while each Ticket in the
 * list binds its own to the model package types. Nothing links the group's shared objects to the
 * ones inside its tickets. All getters and setters pass references straight through.
 */
package app.ticket;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class TradeGroup implements Serializable {
    // Typed as Object, so Gson picks the runtime type from the JSON shape, such as a map for an
    // object.
    @Expose
    @SerializedName("Trade")
    private Object trade;
    @Expose
    @SerializedName("RegistExpireTimeText")
    private String registExpireTimeText;
    // The code and its name come from separate keys and are never checked against each other here.
    @Expose
    @SerializedName("GroupType")
    private int groupType;
    @Expose
    @SerializedName("GroupTypeName")
    private String groupTypeName;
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
    @SerializedName("Order")
    private Order order;
    @Expose
    @SerializedName("OrderCustomer")
    private OrderCustomer orderCustomer;
    // Starts null, and Gson leaves it null when "Tickets" is absent, so getTickets can return
    // null; a JSON array becomes an ArrayList.
    @Expose
    @SerializedName("Tickets")
    private List<Ticket> tickets = null;

    public Customer getCustomer() {
        return customer;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }

    public Order getOrder() {
        return order;
    }

    public OrderCustomer getOrderCustomer() {
        return orderCustomer;
    }

    public Product getProduct() {
        return product;
    }

    public String getRegistExpireTimeText() {
        return registExpireTimeText;
    }

    public Showtime getShowtime() {
        return showtime;
    }

    // Returns the stored list itself, not a copy, so changes made through it change this group.
    public List<Ticket> getTickets() {
        return tickets;
    }

    public Object getTrade() {
        return trade;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderCustomer(OrderCustomer orderCustomer) {
        this.orderCustomer = orderCustomer;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setRegistExpireTimeText(String registExpireTimeText) {
        this.registExpireTimeText = registExpireTimeText;
    }

    public void setShowtime(Showtime showtime) {
        this.showtime = showtime;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public void setTrade(Object trade) {
        this.trade = trade;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }
}
