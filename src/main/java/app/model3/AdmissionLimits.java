/*
 * Holds fifteen admission fields read from JSON: ten strings, four ints and one boolean, each with
 * a plain getter and setter and no checks between them. Gson matches JSON keys to fields through
 * SerializedName. The Expose marks only matter when the Gson instance is built to exclude fields
 * without them. TicketInfo holds one of these under its InspectInfo key.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdmissionLimits {

    /**
     * Gson reads the key given in SerializedName, not the field name, so renaming the field is
     * harmless while changing the key string stops that value from loading.
     */
    @Expose
    @SerializedName("AdmissionCountDisplay")
    private String admissionCountDisplay;
    @Expose
    @SerializedName("AdmissionCountName")
    private String admissionCountName;
    /**
     * An absent key leaves the int fields at 0, the strings at null and the boolean at false, so a
     * 0 here cannot be told apart from a missing count.
     */
    @Expose
    @SerializedName("AdmissionDayCount")
    private int admissionDayCount;
    @Expose
    @SerializedName("AdmissionDayLimit")
    private int admissionDayLimit;
    /**
     * The expiry fields and the other time fields are kept as raw strings; nothing in this class
     * parses or compares them, so callers must do that themselves.
     */
    @Expose
    @SerializedName("AdmissionExpireTime")
    private String admissionExpireTime;
    @Expose
    @SerializedName("AdmissionExpireTimeStamp")
    private String admissionExpireTimeStamp;
    @Expose
    @SerializedName("AdmissionFromTime")
    private String admissionFromTime;
    @Expose
    @SerializedName("AdmissionLastTime")
    private String admissionLastTime;
    @Expose
    @SerializedName("AdmissionLimitDisplay")
    private String admissionLimitDisplay;
    @Expose
    @SerializedName("AdmissionTerm")
    private String admissionTerm;
    @Expose
    @SerializedName("AdmissionToTime")
    private String admissionToTime;
    /**
     * No code ties count to limit: setAdmissionTotalCount(5) with a limit of 3 is stored as given,
     * and the day count and day limit behave the same.
     */
    @Expose
    @SerializedName("AdmissionTotalCount")
    private int admissionTotalCount;
    @Expose
    @SerializedName("AdmissionTotalLimit")
    private int admissionTotalLimit;
    @Expose
    @SerializedName("AuthDiscountTime")
    private String authDiscountTime;
    /**
     * The boolean keeps its is prefix in both accessors, isAuthDiscount() and setIsAuthDiscount(),
     * while binding to JSON goes by the key alone.
     */
    @Expose
    @SerializedName("IsAuthDiscount")
    private boolean isAuthDiscount;

    public void setAdmissionTotalCount(int admissionTotalCount) {
        this.admissionTotalCount = admissionTotalCount;
    }

    public void setAdmissionTotalLimit(int admissionTotalLimit) {
        this.admissionTotalLimit = admissionTotalLimit;
    }

    /**
     * AuthDiscountTime and IsAuthDiscount are set independently, so turning the flag off does not
     * clear the time string.
     */
    public void setAuthDiscountTime(String authDiscountTime) {
        this.authDiscountTime = authDiscountTime;
    }

    public void setIsAuthDiscount(boolean isAuthDiscount) {
        this.isAuthDiscount = isAuthDiscount;
    }

    public String getAdmissionCountDisplay() {
        return admissionCountDisplay;
    }

    public String getAdmissionCountName() {
        return admissionCountName;
    }

    public int getAdmissionDayCount() {
        return admissionDayCount;
    }

    public int getAdmissionDayLimit() {
        return admissionDayLimit;
    }

    public String getAdmissionExpireTime() {
        return admissionExpireTime;
    }

    public String getAdmissionExpireTimeStamp() {
        return admissionExpireTimeStamp;
    }

    public String getAdmissionFromTime() {
        return admissionFromTime;
    }

    public String getAdmissionLastTime() {
        return admissionLastTime;
    }

    public String getAdmissionLimitDisplay() {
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

    public void setAdmissionCountDisplay(String admissionCountDisplay) {
        this.admissionCountDisplay = admissionCountDisplay;
    }

    public void setAdmissionCountName(String admissionCountName) {
        this.admissionCountName = admissionCountName;
    }

    public void setAdmissionDayCount(int admissionDayCount) {
        this.admissionDayCount = admissionDayCount;
    }

    public void setAdmissionDayLimit(int admissionDayLimit) {
        this.admissionDayLimit = admissionDayLimit;
    }

    public void setAdmissionExpireTime(String admissionExpireTime) {
        this.admissionExpireTime = admissionExpireTime;
    }

    public void setAdmissionExpireTimeStamp(String admissionExpireTimeStamp) {
        this.admissionExpireTimeStamp = admissionExpireTimeStamp;
    }

    public void setAdmissionFromTime(String admissionFromTime) {
        this.admissionFromTime = admissionFromTime;
    }

    public void setAdmissionLastTime(String admissionLastTime) {
        this.admissionLastTime = admissionLastTime;
    }

    public void setAdmissionLimitDisplay(String admissionLimitDisplay) {
        this.admissionLimitDisplay = admissionLimitDisplay;
    }

    public void setAdmissionTerm(String admissionTerm) {
        this.admissionTerm = admissionTerm;
    }

    public void setAdmissionToTime(String admissionToTime) {
        this.admissionToTime = admissionToTime;
    }
}
