package app.model3;

import I2.a_2;
import I2.c_2;

import java.util.List;

/**
 * Plain holder. Several flags have more than one accessor sharing a single field, and any of them
 * reads or writes the same value.
 */
public class TicketInfo {

    /**
     * The three lists start null and stay null unless set, so check before iterating. The getters
     * return the stored list itself, so changes to it show here.
     */
    @a_2
    @c_2("AntiForgerys")
    private List<ScreenTheme> antiForgerys = null;
    @a_2
    @c_2("Layouts")
    private List<TicketAttribute> layouts = null;
    @a_2
    @c_2("Beacons")
    private List<BeaconInfo> beacons = null;
    /**
     * compositStatus and status are separate ints. Neither is derived from the other here.
     */
    @a_2
    @c_2("CompositStatus")
    private int compositStatus;
    @a_2
    @c_2("Status")
    private int status;
    @a_2
    @c_2("IsTrading")
    private boolean isTrading;
    /**
     * A count of seconds kept as given. It is 0 when unset.
     */
    @a_2
    @c_2("TagDeadlineSecond")
    private int tagDeadlineSecond;
    /**
     * Kept as a string in whatever format arrives, unparsed.
     */
    @a_2
    @c_2("TagTime")
    private String tagTime;
    /**
     * Separate from the ticketNo in OrderInfo. Nothing here keeps the two equal.
     */
    @a_2
    @c_2("TicketNo")
    private String ticketNo;
    @a_2
    @c_2("IsUsable")
    private boolean isUsable;
    @a_2
    @c_2("IsUseFinished")
    private boolean isUseFinished;
    @a_2
    @c_2("IsAdmissionable")
    private boolean isAdmissionable;
    @a_2
    @c_2("IsGiftSendable")
    private boolean isGiftSendable;
    @a_2
    @c_2("IsGiftBackable")
    private boolean isGiftBackable;
    @a_2
    @c_2("IsNeedAuthDiscount")
    private boolean isNeedAuthDiscount;
    /**
     * orderCustomer is a CustomerInfo while customer is a ContactInfo, though both carry Mobile
     * and Name.
     */
    @a_2
    @c_2("OrderCustomer")
    private CustomerInfo orderCustomer;
    @a_2
    @c_2("Customer")
    private ContactInfo customer;
    @a_2
    @c_2("Design")
    private DesignTemplate design;
    @a_2
    @c_2("Venue")
    private Venue venue;
    @a_2
    @c_2("Product")
    private Product product;
    @a_2
    @c_2("Showtime")
    private Showtime showtime;
    @a_2
    @c_2("Order")
    private OrderInfo order;
    @a_2
    @c_2("InspectInfo")
    private AdmissionLimits inspectInfo;
    @a_2
    @c_2("StatusInfo")
    private StatusResponse statusInfo;
    /**
     * Null when unset. isTrading is stored on its own and is not derived from this.
     */
    @a_2
    @c_2("LastTrade")
    private TradeInfo lastTrade;
    /**
     * saleAmount and saleAmountDisplay are independent. Setting one leaves the other unchanged.
     */
    @a_2
    @c_2("SaleAmount")
    private int saleAmount;
    @a_2
    @c_2("SaleAmountDisplay")
    private String saleAmountDisplay;
    @a_2
    @c_2("DiscountName")
    private String discountName;
    @a_2
    @c_2("SeatClass")
    private String seatClass;
    @a_2
    @c_2("SeatNo")
    private String seatNo;
    @a_2
    @c_2("FooterString")
    private String footerString;
    /**
     * A string, not a boolean. Nothing here maps it to true or false.
     */
    @a_2
    @c_2("SendServerYn")
    private String sendServerYn;
    @a_2
    @c_2("ShowtimeNotice")
    private String showtimeNotice;
    @a_2
    @c_2("Stamp")
    private Stamp stamp;
    @a_2
    @c_2("SyncTimeZone")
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
     * canAdmit, canGiftBack and canGiftSend return the same fields as isAdmissionable,
     * isGiftBackable and isGiftSendable.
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
     * needsAuthDiscount, isTradingNow, canUse and hasFinishedUse read the same fields as
     * isNeedAuthDiscount, isTrading, isUsable and isUseFinished.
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
     * Writes the same field as setIsAdmissionable. The other Flag setters and
     * setAuthDiscountNeeded likewise share fields with their setIs counterparts.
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

    public AdmissionLimits getInspectInfo() {
        return inspectInfo;
    }

    public void setUseFinishedFlag(boolean isUseFinished) {
        this.isUseFinished = isUseFinished;
    }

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
