/*
 * Gson result of a member check: a numeric result code plus name, mobile number and birth as
 * strings. There are no setters; missing keys leave null strings and a 0 code.
 */
package member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberCheckResult {
    @SerializedName("ResultCode")
    @Expose
    private int resultCode;

    @SerializedName("MemberName")
    @Expose
    private String memberName;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    /**
     * Kept as raw text; no date parsing happens here.
     */
    @SerializedName("Birth")
    @Expose
    private String birth;

    public int getResultCode() {
        return resultCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getBirth() {
        return birth;
    }
}
