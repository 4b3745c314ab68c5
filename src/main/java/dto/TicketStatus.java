/*
 * Serializable Gson model whose JSON keys differ from its field names: Name fills label and
 * ParamRegisterType fills registerType. Every field has a setter, so the app can build or adjust
 * one without a server reply.
 */
package dto;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One action button (DetailButtonDto): its text, action and the register type and
 * parameter the action sends.
 */
public class TicketStatus implements Serializable {
    @SerializedName("Name")
    @Expose
    private String label;

    @SerializedName("Action")
    @Expose
    private int action;

    @SerializedName("ParamRegisterType")
    @Expose
    private int registerType;

    /**
     * Kept as text exactly as received, unlike the integer fields.
     */
    @SerializedName("ParamNo")
    @Expose
    private String paramNo;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getParamNo() {
        return paramNo;
    }

    public void setParamNo(String paramNo) {
        this.paramNo = paramNo;
    }
}
