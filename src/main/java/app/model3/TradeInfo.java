/*
 * Holds one trade record from JSON, with a getter and setter for all fifteen fields. It covers
 * when the trade was requested, completed and expires, and the key, name and mobile of both the
 * from-side and the to-side customer. It also holds a long id, a PIN, and status and trade type
 * codes, each paired with a name. Nothing here links the fields or checks them.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeInfo {

    /**
     * All three time fields are raw strings, and this class never parses or orders them.
     */
    @Expose
    @SerializedName("CompleteTime")
    private String completeTime;
    @Expose
    @SerializedName("ExpireTime")
    private String expireTime;
    @Expose
    @SerializedName("FromCustomerKey")
    private String fromCustomerKey;
    /**
     * Declared as Object, so Gson picks the type from the JSON value: a string arrives as String,
     * a number such as 12 as Double 12.0, an object as a Map and null as null. Callers must check
     * the type before casting.
     */
    @Expose
    @SerializedName("FromCustomerMobile")
    private Object fromCustomerMobile;
    @Expose
    @SerializedName("FromCustomerName")
    private String fromCustomerName;
    /**
     * IdTrade is a long, so ids beyond the int range fit.
     */
    @Expose
    @SerializedName("IdTrade")
    private long idTrade;
    /**
     * PIN is an Object like the mobile fields and follows the same typing per value.
     */
    @Expose
    @SerializedName("PIN")
    private Object pin;
    @Expose
    @SerializedName("RequestTime")
    private String requestTime;
    /**
     * The status and type codes and their names are set independently, so setStatus(3) leaves
     * statusName unchanged.
     */
    @Expose
    @SerializedName("Status")
    private int status;
    @Expose
    @SerializedName("StatusName")
    private String statusName;
    @Expose
    @SerializedName("ToCustomerKey")
    private String toCustomerKey;
    @Expose
    @SerializedName("ToCustomerMobile")
    private Object toCustomerMobile;
    @Expose
    @SerializedName("ToCustomerName")
    private String toCustomerName;
    @Expose
    @SerializedName("TradeType")
    private int tradeType;
    @Expose
    @SerializedName("TradeTypeName")
    private String tradeTypeName;

    public void setToCustomerMobile(Object toCustomerMobile) {
        this.toCustomerMobile = toCustomerMobile;
    }

    public void setToCustomerName(String toCustomerName) {
        this.toCustomerName = toCustomerName;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getFromCustomerKey() {
        return fromCustomerKey;
    }

    /**
     * Returns whatever type Gson chose for the value, so cast only after checking it.
     */
    public Object getFromCustomerMobile() {
        return fromCustomerMobile;
    }

    public String getFromCustomerName() {
        return fromCustomerName;
    }

    /**
     * Reads 0 when IdTrade is absent.
     */
    public long getIdTrade() {
        return idTrade;
    }

    public Object getPin() {
        return pin;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getToCustomerKey() {
        return toCustomerKey;
    }

    public Object getToCustomerMobile() {
        return toCustomerMobile;
    }

    public String getToCustomerName() {
        return toCustomerName;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFromCustomerKey(String fromCustomerKey) {
        this.fromCustomerKey = fromCustomerKey;
    }

    public void setFromCustomerMobile(Object fromCustomerMobile) {
        this.fromCustomerMobile = fromCustomerMobile;
    }

    public void setFromCustomerName(String fromCustomerName) {
        this.fromCustomerName = fromCustomerName;
    }

    public void setIdTrade(long idTrade) {
        this.idTrade = idTrade;
    }

    public void setPin(Object pin) {
        this.pin = pin;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setToCustomerKey(String toCustomerKey) {
        this.toCustomerKey = toCustomerKey;
    }
}
