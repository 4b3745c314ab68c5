/*
 * Holds one device-model record nested inside the service reply, filled by Gson from the keys
 * named in each @SerializedName, with getters and setters that pass values through unchanged. It
 * implements Serializable, and its fields are all int or String, so an instance can go through
 * Java serialization as it stands.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/// 注意：本 API 介面的 Model 類別的指定屬性名都對應著 Service 回應的 Json 參數名稱，
/// 首字母的大小寫也不見得相同需逐一對齊
public class DeviceModel implements Serializable {

    @Expose
    @SerializedName("IdDeviceModel")
    private int idDeviceModel;

    @Expose
    @SerializedName("DeviceOsType")
    private int deviceOsType;

    @Expose
    @SerializedName("Model")
    private String model;

    @Expose
    @SerializedName("DisplayName")
    private String displayName;


    /**
     * The keys here read ActiondBm and WaitingBm, which differ from the field names; Gson matches
     * the key text, not the field spelling, so the keys must be kept exactly as written.
     */
    @Expose
    @SerializedName("ActiondBm")
    private int actionDbm;

    @Expose
    @SerializedName("WaitingBm")
    private int waitingDbm;

    public int getActionDbm(){
        return actionDbm;
    }

    public int getDeviceOsType(){
        return deviceOsType;
    }

    public String getDisplayName(){
        return displayName;
    }

    public int getIdDeviceModel(){
        return idDeviceModel;
    }

    public String getModel(){
        return model;
    }

    public int getWaitingDbm() {
        return waitingDbm;
    }

    public void setActionDbm(int actionDbm){
        this.actionDbm=actionDbm;
    }

    public void setDeviceOsType(int deviceOsType){
        this.deviceOsType=deviceOsType;
    }

    public void setDisplayName(String displayName){
        this.displayName=displayName;
    }

    public void setIdDeviceModel(int idDeviceModel){
        this.idDeviceModel=idDeviceModel;
    }

    public void setModel(String model){
        this.model =model;
    }

    public void setWaitingDbm(int waitingDbm) {
        this.waitingDbm = waitingDbm;
    }

}
