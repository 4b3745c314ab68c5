/*
 * Holds one admission record as read from or written to JSON by Gson: each field is bound to its
 * JSON key by SerializedName and marked with Expose, so it is still included when Gson is built to
 * skip fields without Expose. Gson works on the fields directly, so the getters and setters are
 * plain accessors for callers and do no checking or conversion. Time values stay as the raw
 * strings received, and fields typed Object take whatever JSON value arrives.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdmissionInfo implements Serializable {

    /**
     * A missing key or a JSON null leaves an int field such as this at 0, since Gson does not set
     * primitives from null.
     */
    @SerializedName("AdmissionDayCount")
    @Expose
    private int admissionDayCount;

    @SerializedName("AdmissionTotalCount")
    @Expose
    private int admissionTotalCount;

    /**
     * Kept as the text from the JSON; nothing here parses or validates the time format.
     */
    @SerializedName("AdmissionLastTime")
    @Expose
    private String admissionLastTime;

    @SerializedName("AdmissionFromTime")
    @Expose
    private String admissionFromTime;

    @SerializedName("AdmissionToTime")
    @Expose
    private String admissionToTime;

    @SerializedName("AdmissionExpireTime")
    @Expose
    private String admissionExpireTime;

    @SerializedName("AdmissionTerm")
    @Expose
    private String admissionTerm;

    /**
     * Typed Object, so by default Gson fills it with a Double for a JSON number, a String for
     * text, a list or map for structured values, or null.
     */
    @SerializedName("AdmissionDayLimit")
    @Expose
    private Object admissionDayLimit;

    @SerializedName("AdmissionTotalLimit")
    @Expose
    private int admissionTotalLimit;

    /**
     * The JSON key keeps the Is prefix while the accessors are setAuthDiscount and isAuthDiscount,
     * so bean-style tools see a property named authDiscount.
     */
    @SerializedName("IsAuthDiscount")
    @Expose
    private boolean isAuthDiscount;

    @SerializedName("AuthDiscountTime")
    @Expose
    private String authDiscountTime;

    @SerializedName("AdmissionExpireTimeStamp")
    @Expose
    private Object admissionExpireTimeStamp;

    @SerializedName("AdmissionCountName")
    @Expose
    private Object admissionCountName;

    @SerializedName("AdmissionCountDisplay")
    @Expose
    private Object admissionCountDisplay;

    @SerializedName("AdmissionLimitDisplay")
    @Expose
    private Object admissionLimitDisplay;

    /**
     * Setters only replace the field; a later Gson serialization writes the new value under the
     * same JSON key.
     */
    public void setAdmissionTotalCount(int admissionTotalCount) {
        this.admissionTotalCount = admissionTotalCount;
    }

    public void setAdmissionTotalLimit(int admissionTotalLimit) {
        this.admissionTotalLimit = admissionTotalLimit;
    }

    public void setAuthDiscountTime(String authDiscountTime) {
        this.authDiscountTime = authDiscountTime;
    }

    public void setAuthDiscount(boolean isAuthDiscount) {
        this.isAuthDiscount = isAuthDiscount;
    }


    public Object getAdmissionCountDisplay() {
        return admissionCountDisplay;
    }

    public Object getAdmissionCountName() {
        return admissionCountName;
    }

    public int getAdmissionDayCount() {
        return admissionDayCount;
    }

    /**
     * Callers must check the runtime type before using the value as a number, since it may be a
     * Double, a String or null.
     */
    public Object getAdmissionDayLimit() {
        return admissionDayLimit;
    }

    public String getAdmissionExpireTime() {
        return admissionExpireTime;
    }

    public Object getAdmissionExpireTimeStamp() {
        return admissionExpireTimeStamp;
    }

    public String getAdmissionFromTime() {
        return admissionFromTime;
    }

    public String getAdmissionLastTime() {
        return admissionLastTime;
    }

    public Object getAdmissionLimitDisplay() {
        return admissionLimitDisplay;
    }

    public String getAdmissionTerm() {
        return admissionTerm;
    }

    public String getAdmissionToTime() {
        return admissionToTime;
    }

    public int getAdmissionTotalCount() {
        return admissionTotalCount;
    }

    public int getAdmissionTotalLimit() {
        return admissionTotalLimit;
    }

    public String getAuthDiscountTime() {
        return authDiscountTime;
    }

    public boolean isAuthDiscount() {
        return isAuthDiscount;
    }

    public void setAdmissionCountDisplay(Object admissionCountDisplay) {
        this.admissionCountDisplay = admissionCountDisplay;
    }

    public void setAdmissionCountName(Object admissionCountName) {
        this.admissionCountName = admissionCountName;
    }

    public void setAdmissionDayCount(int admissionDayCount) {
        this.admissionDayCount = admissionDayCount;
    }

    public void setAdmissionDayLimit(Object admissionDayLimit) {
        this.admissionDayLimit = admissionDayLimit;
    }

    public void setAdmissionExpireTime(String admissionExpireTime) {
        this.admissionExpireTime = admissionExpireTime;
    }

    public void setAdmissionExpireTimeStamp(Object admissionExpireTimeStamp) {
        this.admissionExpireTimeStamp = admissionExpireTimeStamp;
    }

    public void setAdmissionFromTime(String admissionFromTime) {
        this.admissionFromTime = admissionFromTime;
    }

    public void setAdmissionLastTime(String admissionLastTime) {
        this.admissionLastTime = admissionLastTime;
    }

    public void setAdmissionLimitDisplay(Object admissionLimitDisplay) {
        this.admissionLimitDisplay = admissionLimitDisplay;
    }

    public void setAdmissionTerm(String admissionTerm) {
        this.admissionTerm = admissionTerm;
    }

    public void setAdmissionToTime(String admissionToTime) {
        this.admissionToTime = admissionToTime;
    }


}
