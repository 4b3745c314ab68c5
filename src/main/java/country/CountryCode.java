/*
 * Gson model of one country entry with getters only, so its fields are set just by
 * deserialization.
 */
package country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryCode {
    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("NameKo")
    @Expose
    private String korName;

    @SerializedName("IsoCode")
    @Expose
    private String isoCode;

    /**
     * Dial code without "+"; "0" means none.
     */
    @SerializedName("DialCode")
    @Expose
    private String code;

    public String getName() {
        return name;
    }

    public String getKorName() {
        return korName;
    }

    public String getIsoCode() {
        return isoCode;
    }

    /**
     * Returned as text, so a caller compares it with "0" as a string, not as a number, before
     * showing it.
     */
    public String getCode() {
        return code;
    }
}
