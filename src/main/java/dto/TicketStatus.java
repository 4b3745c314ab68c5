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
    private int apiNo;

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

    public int getApiNo() {
        return apiNo;
    }

    public void setApiNo(int apiNo) {
        this.apiNo = apiNo;
    }

    public String getParamNo() {
        return paramNo;
    }

    public void setParamNo(String paramNo) {
        this.paramNo = paramNo;
    }
}
