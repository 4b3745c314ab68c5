/*
 * Pairs an integer register type with a parameter number that is kept as a string. Gson binds them
 * to the RegisterType and ParamNo keys.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParamInfo {

    @Expose
    @SerializedName("RegisterType")
    private int registerType;
    /**
     * Because the value is stored as text, leading zeros and any non-digit characters in the JSON
     * survive unchanged.
     */
    @Expose
    @SerializedName("ParamNo")
    private String paramNo;


    public String getParamNo() { return paramNo; }
    public int getRegisterType() { return registerType; }
    public void setParamNo(String paramNo) { this.paramNo = paramNo; }
    public void setRegisterType(int registerType) { this.registerType = registerType;    }

}
