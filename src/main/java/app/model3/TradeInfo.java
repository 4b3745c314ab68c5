package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Plain holder with no checks. Strings and objects stay null and numbers stay 0 until set.
 */
public class TradeInfo {

    @a_2
    @c_2("CompleteTime")
    private String completeTime;
    @a_2
    @c_2("ExpireTime")
    private String expireTime;
    @a_2
    @c_2("FromCustomerKey")
    private String fromCustomerKey;
    /**
     * The mobile fields and pin are typed Object, so any value kind is kept. Check the type before
     * casting.
     */
    @a_2
    @c_2("FromCustomerMobile")
    private Object fromCustomerMobile;
    @a_2
    @c_2("FromCustomerName")
    private String fromCustomerName;
    @a_2
    @c_2("IdTrade")
    private float idTrade;
    @a_2
    @c_2("PIN")
    private Object pin;
    /**
     * Request, complete and expire times are strings in whatever format arrives. None is parsed
     * here.
     */
    @a_2
    @c_2("RequestTime")
    private String requestTime;
    /**
     * Each code is stored apart from its name: status with statusName, tradeType with
     * tradeTypeName. Setting one leaves the other unchanged.
     */
    @a_2
    @c_2("Status")
    private int status;
    @a_2
    @c_2("StatusName")
    private String statusName;
    /**
     * The From and To sides each have key, name and mobile, all set independently.
     */
    @a_2
    @c_2("ToCustomerKey")
    private String toCustomerKey;
    @a_2
    @c_2("ToCustomerMobile")
    private Object toCustomerMobile;
    @a_2
    @c_2("ToCustomerName")
    private String toCustomerName;
    @a_2
    @c_2("TradeType")
    private int tradeType;
    @a_2
    @c_2("TradeTypeName")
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

    public Object getFromCustomerMobile() {
        return fromCustomerMobile;
    }

    public String getFromCustomerName() {
        return fromCustomerName;
    }

    public float getIdTrade() {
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

    public void setIdTrade(float idTrade) {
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
