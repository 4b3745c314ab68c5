/*
 * Holds one group of tickets as read from JSON by Gson: several ticket counts, the customer,
 * product, showtime, venue and status objects, watch authorizations and three untyped fields.
 * TicketGroupPage carries a list of these under Items. The class is Serializable, so Java
 * serialization walks every non-null field, and each nested model class it names also implements
 * Serializable.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TicketGroup implements Serializable {
    /**
     * Each count is an independent int from the JSON, and nothing here checks that they add up or
     * stay non-negative; an absent key leaves 0, so a missing count and a reported zero look the
     * same.
     */
    @Expose @SerializedName("AdmissionableCount")
    private int admissionableCount;
    @Expose @SerializedName("Count")
    private int count;
    @Expose @SerializedName("Customer")
    private CustomerContact customer;
    @Expose @SerializedName("GiftBackableCount")
    private int giftBackableCount;
    @Expose @SerializedName("GiftSendableCount")
    private int giftSendableCount;
    /**
     * GroupType and GroupTypeName arrive as separate keys; setting one never updates the other.
     */
    @Expose @SerializedName("GroupType")
    private int groupType;
    @Expose @SerializedName("GroupTypeName")
    private String groupTypeName;
    /**
     * Read from IsFinished and false when the key is absent; its accessors are isFinished and
     * setFinished.
     */
    @Expose @SerializedName("IsFinished")
    private boolean isFinished;
    @Expose @SerializedName("MainCellType")
    private int mainCellType;
    /**
     * Order, OrderCustomer and Trade are typed Object, so Gson fills them with its generic JSON
     * form: maps for objects, lists for arrays, Double for numbers, String or Boolean otherwise,
     * or null. Java-serializing a TicketGroup then needs whatever they hold to be Serializable, or
     * writeObject throws NotSerializableException.
     */
    @Expose @SerializedName("Order")
    private Object order;
    @Expose @SerializedName("OrderCustomer")
    private Object orderCustomer;
    @Expose @SerializedName("Product")
    private ProductInfo product;
    /**
     * Null when the ProductWatchAuths key is absent; otherwise Gson builds a list with one
     * ProductWatchAuth per JSON element.
     */
    @Expose @SerializedName("ProductWatchAuths")
    private List<ProductWatchAuth> productWatchAuths = null;
    @Expose @SerializedName("Showtime")
    private Showtime showtime;
    /**
     * SortTime and SyncTimeZone stay raw Strings; no parsing or time-zone conversion happens in
     * this class.
     */
    @Expose @SerializedName("SortTime")
    private String sortTime;
    /**
     * Null when StatusInfo is absent; TicketStatus holds the status text and button fields.
     */
    @Expose @SerializedName("StatusInfo")
    private TicketStatus statusInfo;
    @Expose @SerializedName("SyncTimeZone")
    private String syncTimeZone;
    @Expose @SerializedName("Trade")
    private Object trade;
    @Expose @SerializedName("UsableCount")
    private int usableCount;
    @Expose @SerializedName("UseFinishedCount")
    private int useFinishedCount;
    @Expose @SerializedName("Venue")
    private Venue venue;

    /**
     * Each setter only writes its field, with no validation or copying; a list passed to
     * setProductWatchAuths is stored as the same reference.
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroupTypeName(String groupTypeName) {
        this.groupTypeName = groupTypeName;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setMainCellType(int mainCellType) {
        this.mainCellType = mainCellType;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    public void setOrderCustomer(Object orderCustomer) {
        this.orderCustomer = orderCustomer;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    public void setProductWatchAuths(List<ProductWatchAuth> productWatchAuths) {
        this.productWatchAuths = productWatchAuths;
    }

    public void setShowtime(Showtime showtime) {
        this.showtime = showtime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public void setStatusInfo(TicketStatus statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setSyncTimeZone(String syncTimeZone) {
        this.syncTimeZone = syncTimeZone;
    }

    public void setTrade(Object trade) {
        this.trade = trade;
    }

    public void setUsableCount(int usableCount) {
        this.usableCount = usableCount;
    }

    public void setUseFinishedCount(int useFinishedCount) {
        this.useFinishedCount = useFinishedCount;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public int getAdmissionableCount() {
        return this.admissionableCount;
    }

    public int getCount() {
        return this.count;
    }

    public CustomerContact getCustomer() {
        return this.customer;
    }

    public int getGiftBackableCount() {
        return this.giftBackableCount;
    }

    public int getGiftSendableCount() {
        return this.giftSendableCount;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public String getGroupTypeName() {
        return this.groupTypeName;
    }

    public int getMainCellType() {
        return this.mainCellType;
    }

    public Object getOrder() {
        return this.order;
    }

    public Object getOrderCustomer() {
        return this.orderCustomer;
    }

    public ProductInfo getProduct() {
        return this.product;
    }

    /**
     * Returns the stored list itself, so changes made through it change this TicketGroup.
     */
    public List<ProductWatchAuth> getProductWatchAuths() {
        return this.productWatchAuths;
    }

    public Showtime getShowtime() {
        return this.showtime;
    }

    public String getSortTime() {
        return this.sortTime;
    }

    public TicketStatus getStatusInfo() {
        return this.statusInfo;
    }

    public String getSyncTimeZone() {
        return this.syncTimeZone;
    }

    public Object getTrade() {
        return this.trade;
    }

    public int getUsableCount() {
        return this.usableCount;
    }

    public int getUseFinishedCount() {
        return this.useFinishedCount;
    }

    public Venue getVenue() {
        return this.venue;
    }

    public boolean isFinished() {
        return this.isFinished;
    }

    public void setAdmissionableCount(int admissionableCount) {
        this.admissionableCount = admissionableCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCustomer(CustomerContact customer) {
        this.customer = customer;
    }

    public void setGiftBackableCount(int giftBackableCount) {
        this.giftBackableCount = giftBackableCount;
    }

    public void setGiftSendableCount(int giftSendableCount) {
        this.giftSendableCount = giftSendableCount;
    }
}
