package api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java-serializable together with the class of each typed field. The three Object fields must also
 * hold Serializable values, or writing the group throws NotSerializableException. No
 * serialVersionUID is declared, so the id is computed from the class structure, and adding or
 * removing members changes it.
 */
public class TicketGroup implements Serializable {
    @I2.a_2 @I2.c_2("AdmissionableCount")
    private int admissionableCount;
    @I2.a_2 @I2.c_2("Count")
    private int count;
    @I2.a_2 @I2.c_2("Customer")
    private CustomerContact customer;
    @I2.a_2 @I2.c_2("GiftBackableCount")
    private int giftBackableCount;
    @I2.a_2 @I2.c_2("GiftSendableCount")
    private int giftSendableCount;
    @I2.a_2 @I2.c_2("GroupType")
    private int groupType;
    @I2.a_2 @I2.c_2("GroupTypeName")
    private String groupTypeName;
    /**
     * The accessors isFinished() and setFinished() make the bean property "finished", while the
     * annotation string is IsFinished.
     */
    @I2.a_2 @I2.c_2("IsFinished")
    private boolean isFinished;
    @I2.a_2 @I2.c_2("MainCellType")
    private int mainCellType;
    /**
     * Typed Object, so any value can be set here; callers must check the type before casting.
     */
    @I2.a_2 @I2.c_2("Order")
    private Object order;
    @I2.a_2 @I2.c_2("OrderCustomer")
    private Object orderCustomer;
    @I2.a_2 @I2.c_2("Product")
    private ProductInfo product;
    /**
     * Null until set. The getter returns this same list, so changes made through it alter the
     * group.
     */
    @I2.a_2 @I2.c_2("ProductWatchAuths")
    private List<ProductWatchAuth> productWatchAuths = null;
    @I2.a_2 @I2.c_2("Showtime")
    private Showtime showtime;
    /**
     * Times and the time zone stay plain strings; nothing here parses or validates them.
     */
    @I2.a_2 @I2.c_2("SortTime")
    private String sortTime;
    @I2.a_2 @I2.c_2("StatusInfo")
    private TicketStatus statusInfo;
    @I2.a_2 @I2.c_2("SyncTimeZone")
    private String syncTimeZone;
    @I2.a_2 @I2.c_2("Trade")
    private Object trade;
    /**
     * The counts are plain ints with no range check. Negatives, and values above count, are
     * accepted.
     */
    @I2.a_2 @I2.c_2("UsableCount")
    private int usableCount;
    @I2.a_2 @I2.c_2("UseFinishedCount")
    private int useFinishedCount;
    @I2.a_2 @I2.c_2("Venue")
    private Venue venue;

    public void setGroupType(int paramInt) {
        this.groupType = paramInt;
    }

    public void setGroupTypeName(String paramString) {
        this.groupTypeName = paramString;
    }

    public void setFinished(boolean paramBoolean) {
        this.isFinished = paramBoolean;
    }

    public void setMainCellType(int paramInt) {
        this.mainCellType = paramInt;
    }

    public void setOrder(Object paramObject) {
        this.order = paramObject;
    }

    public void setOrderCustomer(Object paramObject) {
        this.orderCustomer = paramObject;
    }

    public void setProduct(ProductInfo paramProductInfo) {
        this.product = paramProductInfo;
    }

    public void setProductWatchAuths(List<ProductWatchAuth> paramList) {
        this.productWatchAuths = paramList;
    }

    public void setShowtime(Showtime paramShowtime) {
        this.showtime = paramShowtime;
    }

    public void setSortTime(String paramString) {
        this.sortTime = paramString;
    }

    public void setStatusInfo(TicketStatus paramTicketStatus) {
        this.statusInfo = paramTicketStatus;
    }

    public void setSyncTimeZone(String paramString) {
        this.syncTimeZone = paramString;
    }

    public void setTrade(Object paramObject) {
        this.trade = paramObject;
    }

    public void setUsableCount(int paramInt) {
        this.usableCount = paramInt;
    }

    public void setUseFinishedCount(int paramInt) {
        this.useFinishedCount = paramInt;
    }

    public void setVenue(Venue paramVenue) {
        this.venue = paramVenue;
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

    public void setAdmissionableCount(int paramInt) {
        this.admissionableCount = paramInt;
    }

    public void setCount(int paramInt) {
        this.count = paramInt;
    }

    public void setCustomer(CustomerContact paramCustomerContact) {
        this.customer = paramCustomerContact;
    }

    public void setGiftBackableCount(int paramInt) {
        this.giftBackableCount = paramInt;
    }

    public void setGiftSendableCount(int paramInt) {
        this.giftSendableCount = paramInt;
    }
}
