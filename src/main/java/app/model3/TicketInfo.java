/*
 * Holds one ticket as read from JSON: status codes, seven boolean flags, seat, sale and text
 * fields, nested holders for the order, customers, design, admission limits and last trade, and
 * lists of ScreenTheme, TicketAttribute and BeaconInfo. Each of the seven flags has two readers
 * and two setters that all touch the same field. For example, canUse() and isUsable() both return
 * isUsable, and setUsableFlag and setIsUsable both write it. Either name of a pair may be used,
 * and the last write wins. There is no derived state and no required call order.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketInfo {

    /**
     * The three lists start null. An absent key keeps them null, while an empty JSON array gives
     * an empty list, so readers must handle both cases before iterating.
     */
    @Expose
    @SerializedName("AntiForgerys")
    private List<ScreenTheme> antiForgerys = null;
    @Expose
    @SerializedName("Layouts")
    private List<TicketAttribute> layouts = null;
    @Expose
    @SerializedName("Beacons")
    private List<BeaconInfo> beacons = null;
    /**
     * CompositStatus and Status are separate ints; nothing here derives one from the other or
     * limits their values.
     */
    @Expose
    @SerializedName("CompositStatus")
    private int compositStatus;
    @Expose
    @SerializedName("Status")
    private int status;
    @Expose
    @SerializedName("IsTrading")
    private boolean isTrading;
    /**
     * The deadline in seconds and TagTime are held separately, and no code here computes an end
     * time from them.
     */
    @Expose
    @SerializedName("TagDeadlineSecond")
    private int tagDeadlineSecond;
    @Expose
    @SerializedName("TagTime")
    private String tagTime;
    @Expose
    @SerializedName("TicketNo")
    private String ticketNo;
    /**
     * Like the other flags, an absent IsUsable key reads false.
     */
    @Expose
    @SerializedName("IsUsable")
    private boolean isUsable;
    @Expose
    @SerializedName("IsUseFinished")
    private boolean isUseFinished;
    @Expose
    @SerializedName("IsAdmissionable")
    private boolean isAdmissionable;
    @Expose
    @SerializedName("IsGiftSendable")
    private boolean isGiftSendable;
    @Expose
    @SerializedName("IsGiftBackable")
    private boolean isGiftBackable;
    @Expose
    @SerializedName("IsNeedAuthDiscount")
    private boolean isNeedAuthDiscount;
    /**
     * OrderCustomer uses CustomerInfo and Customer uses ContactInfo. The two types share a shape
     * but are distinct, so one cannot be assigned to the other.
     */
    @Expose
    @SerializedName("OrderCustomer")
    private CustomerInfo orderCustomer;
    @Expose
    @SerializedName("Customer")
    private ContactInfo customer;
    @Expose
    @SerializedName("Design")
    private DesignTemplate design;
    /**
     * An absent key leaves this and every other nested reference null, so callers check before
     * reading through it.
     */
    @Expose
    @SerializedName("Venue")
    private Venue venue;
    @Expose
    @SerializedName("Product")
    private Product product;
    @Expose
    @SerializedName("Showtime")
    private Showtime showtime;
    @Expose
    @SerializedName("Order")
    private OrderInfo order;
    @Expose
    @SerializedName("InspectInfo")
    private AdmissionLimits inspectInfo;
    @Expose
    @SerializedName("StatusInfo")
    private StatusResponse statusInfo;
    @Expose
    @SerializedName("LastTrade")
    private TradeInfo lastTrade;
    /**
     * The amount and its display text are set independently, so setSaleAmount(5000) leaves
     * saleAmountDisplay as it was.
     */
    @Expose
    @SerializedName("SaleAmount")
    private int saleAmount;
    @Expose
    @SerializedName("SaleAmountDisplay")
    private String saleAmountDisplay;
    @Expose
    @SerializedName("DiscountName")
    private String discountName;
    @Expose
    @SerializedName("SeatClass")
    private String seatClass;
    @Expose
    @SerializedName("SeatNo")
    private String seatNo;
    @Expose
    @SerializedName("FooterString")
    private String footerString;
    /**
     * SendServerYn is kept as a string, not a boolean, and no conversion happens here.
     */
    @Expose
    @SerializedName("SendServerYn")
    private String sendServerYn;
    @Expose
    @SerializedName("ShowtimeNotice")
    private String showtimeNotice;
    @Expose
    @SerializedName("Stamp")
    private Stamp stamp;
    @Expose
    @SerializedName("SyncTimeZone")
    private String syncTimeZone;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTagTime(String tagTime) {
        this.tagTime = tagTime;
    }
    public Venue getVenue() {
        return venue;
    }
    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public boolean isAdmissionable() {
        return isAdmissionable;
    }

    public void setIsTrading(boolean isTrading) {
        this.isTrading = isTrading;
    }

    public boolean isGiftBackable() {
        return isGiftBackable;
    }

    public void setIsUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    public boolean isGiftSendable() {
        return isGiftSendable;
    }

    public void setIsUseFinished(boolean isUseFinished) {
        this.isUseFinished = isUseFinished;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * Returns the same field as isAdmissionable(), so the two can never disagree.
     */
    public boolean canAdmit() {
        return isAdmissionable;
    }

    public boolean canGiftBack() {
        return isGiftBackable;
    }

    public boolean canGiftSend() {
        return isGiftSendable;
    }

    public boolean isNeedAuthDiscount() {
        return isNeedAuthDiscount;
    }

    public boolean isTrading() {
        return isTrading;
    }

    public boolean isUsable() {
        return isUsable;
    }

    public boolean isUseFinished() {
        return isUseFinished;
    }

    /**
     * Reads the same field as isNeedAuthDiscount(), which both setAuthDiscountNeeded and
     * setIsNeedAuthDiscount write.
     */
    public boolean needsAuthDiscount() {
        return isNeedAuthDiscount;
    }

    public boolean isTradingNow() {
        return isTrading;
    }

    public boolean canUse() {
        return isUsable;
    }

    public boolean hasFinishedUse() {
        return isUseFinished;
    }

    public void setIsAdmissionable(boolean isAdmissionable) {
        this.isAdmissionable = isAdmissionable;
    }

    public void setAntiForgerys(List<ScreenTheme> antiForgerys) {
        this.antiForgerys = antiForgerys;
    }

    public void setBeacons(List<BeaconInfo> beacons) {
        this.beacons = beacons;
    }

    public void setCompositStatus(int compositStatus) {
        this.compositStatus = compositStatus;
    }

    public void setCustomer(ContactInfo customer) {
        this.customer = customer;
    }

    public void setDesign(DesignTemplate design) {
        this.design = design;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public void setFooterString(String footerString) {
        this.footerString = footerString;
    }

    public void setIsGiftBackable(boolean isGiftBackable) {
        this.isGiftBackable = isGiftBackable;
    }

    public void setIsGiftSendable(boolean isGiftSendable) {
        this.isGiftSendable = isGiftSendable;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or removing from it changes this
     * ticket.
     */
    public List<ScreenTheme> getAntiForgerys() {
        return antiForgerys;
    }

    public void setInspectInfo(AdmissionLimits inspectInfo) {
        this.inspectInfo = inspectInfo;
    }

    public List<BeaconInfo> getBeacons() {
        return beacons;
    }

    /**
     * Writes the same field as setIsAdmissionable; calling both leaves whichever ran last.
     */
    public void setAdmissionableFlag(boolean isAdmissionable) {
        this.isAdmissionable = isAdmissionable;
    }

    public int getCompositStatus() {
        return compositStatus;
    }

    public void setGiftBackableFlag(boolean isGiftBackable) {
        this.isGiftBackable = isGiftBackable;
    }

    public ContactInfo getCustomer() {
        return customer;
    }

    public void setGiftSendableFlag(boolean isGiftSendable) {
        this.isGiftSendable = isGiftSendable;
    }

    public DesignTemplate getDesign() {
        return design;
    }

    public void setIsNeedAuthDiscount(boolean isNeedAuthDiscount) {
        this.isNeedAuthDiscount = isNeedAuthDiscount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setTradingFlag(boolean isTrading) {
        this.isTrading = isTrading;
    }

    public String getFooterString() {
        return footerString;
    }

    public void setUsableFlag(boolean isUsable) {
        this.isUsable = isUsable;
    }

    /**
     * Returns the AdmissionLimits held under InspectInfo, or null when that key is absent.
     */
    public AdmissionLimits getInspectInfo() {
        return inspectInfo;
    }

    public void setUseFinishedFlag(boolean isUseFinished) {
        this.isUseFinished = isUseFinished;
    }

    /**
     * Null when the LastTrade key is absent.
     */
    public TradeInfo getLastTrade() {
        return lastTrade;
    }

    public void setLastTrade(TradeInfo lastTrade) {
        this.lastTrade = lastTrade;
    }

    public List<TicketAttribute> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<TicketAttribute> layouts) {
        this.layouts = layouts;
    }

    public OrderInfo getOrder() {
        return order;
    }

    /**
     * Writes the same field as setIsNeedAuthDiscount.
     */
    public void setAuthDiscountNeeded(boolean isNeedAuthDiscount) {
        this.isNeedAuthDiscount = isNeedAuthDiscount;
    }

    public CustomerInfo getOrderCustomer() {
        return orderCustomer;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public Product getProduct() {
        return product;
    }

    public void setOrderCustomer(CustomerInfo orderCustomer) {
        this.orderCustomer = orderCustomer;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getSaleAmountDisplay() {
        return saleAmountDisplay;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public void setSaleAmountDisplay(String saleAmountDisplay) {
        this.saleAmountDisplay = saleAmountDisplay;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getSendServerYn() {
        return sendServerYn;
    }

    public void setSendServerYn(String sendServerYn) {
        this.sendServerYn = sendServerYn;
    }

    public Showtime getShowtime() {
        return showtime;
    }

    public String getShowtimeNotice() {
        return showtimeNotice;
    }

    public void setShowtime(Showtime showtime) {
        this.showtime = showtime;
    }

    public Stamp getStamp() {
        return stamp;
    }

    public void setShowtimeNotice(String showtimeNotice) {
        this.showtimeNotice = showtimeNotice;
    }

    public int getStatus() {
        return status;
    }

    public void setStamp(Stamp stamp) {
        this.stamp = stamp;
    }

    public StatusResponse getStatusInfo() {
        return statusInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSyncTimeZone() {
        return syncTimeZone;
    }

    public void setStatusInfo(StatusResponse statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * An absent key reads 0, the same as a real zero-second deadline.
     */
    public int getTagDeadlineSecond() {
        return tagDeadlineSecond;
    }

    public void setSyncTimeZone(String syncTimeZone) {
        this.syncTimeZone = syncTimeZone;
    }

    public String getTagTime() {
        return tagTime;
    }

    public void setTagDeadlineSecond(int tagDeadlineSecond) {
        this.tagDeadlineSecond = tagDeadlineSecond;
    }
}
