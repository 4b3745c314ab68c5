/*
 * Carries one JSON reply from the service as a plain Gson model. Each field's @SerializedName
 * gives the exact JSON key. Gson fills the fields directly, turning the DeviceModelDto object into
 * a DeviceModel and the PolicyDto array into PolicyItem entries. The getters and setters only read
 * and write the fields, with no checks or conversion. A key absent from the JSON leaves its field
 * at the Java default: numbers read 0, flags read false, and strings, objects and the list read
 * null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 注意：本 API 介面的 Model 類別的指定屬性名都對應著 Service 回應的 Json 參數名稱，
 * 首字母的大小寫也不見得相同需逐一對齊
 */
public class AppUpdateInfo {

    /**
     * The JSON key spells OS in capitals while the field does not; Gson matches on the annotation
     * text, so the field can be renamed freely but the key text must keep this exact case.
     */
    @Expose
    @SerializedName("deviceOSType")
    private int deviceOsType;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("minVersion")
    private String minVersion;

    @Expose
    @SerializedName("langVersion")
    private long langVersion;

    /**
     * The key ends in upper-case URL while the field is storeUrl; as with every field here, the
     * key text decides the match.
     */
    @Expose
    @SerializedName("storeURL")
    private String storeUrl;

    @Expose
    @SerializedName("publishTime")
    private String publishTime;

    /**
     * This key and the next three start with a capital letter, unlike most keys in this class; a
     * lower-case spelling would not match, and the field would keep its default.
     */
    @Expose
    @SerializedName("IsUpdate")
    private boolean isUpdate;

    @Expose
    @SerializedName("IsTokenValidation")
    private boolean isTokenValidation;

    @Expose
    @SerializedName("AccountAuth")
    private int accountAuth;

    @Expose
    @SerializedName("businessInfo")
    private String businessInfo;

    /**
     * Read from a nested JSON object; when the reply has no DeviceModelDto or it is JSON null,
     * getDeviceModel returns null, so callers must check before use.
     */
    @Expose
    @SerializedName("DeviceModelDto")
    private DeviceModel deviceModel;

    @Expose
    @SerializedName("updateNotice")
    private String updateNotice;


    @Expose
    @SerializedName("gateKey")
    private String gateKey;

    /**
     * Gson builds the list from the field's generic type, creating one PolicyItem per array
     * element; the explicit null is also what remains when PolicyDto is missing.
     */
    @Expose
    @SerializedName("PolicyDto")
    //戴入 List陣列型態
    private List<PolicyItem> policies = null;


    public void setUpdateNotice(String updateNotice) {
        this.updateNotice = updateNotice;
    }

    public void setVersion(String version) { this.version=version;}

    public int getAccountAuth(){
        return accountAuth;
    }

    public String getBusinessInfo(){
        return businessInfo;
    }

    public DeviceModel getDeviceModel(){
        return deviceModel;
    }

    public int getDeviceOsType(){
        return deviceOsType;

    }

    public String getGateKey(){
        return gateKey;
    }

    public long getLangVersion() {
        return langVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object; may be null.
     */
    public List<PolicyItem> getPolicies(){
        return  policies;
    }

    public String getPublishTime(){
        return publishTime;

    }

    public String getStoreUrl(){
        return storeUrl;
    }

    public String getUpdateNotice(){
        return updateNotice;
    }

    public String getVersion(){
        return version;
    }

    public boolean isTokenValidation(){
        return isTokenValidation;
    }

    public boolean isUpdate(){
        return isUpdate;
    }
    public void setAccountAuth(int accountAuth){
        this.accountAuth=accountAuth;
    }

    public void setBusinessInfo(String businessInfo){
        this.businessInfo=businessInfo;
    }

    public void setDeviceModel(DeviceModel deviceModel){
        this.deviceModel=deviceModel;
    }

    public void setDeviceOsType(int deviceOsType){
        this.deviceOsType=deviceOsType;
    }

    public void setGateKey(String gateKey){
        this.gateKey=gateKey;
    }

    /**
     * The setter and getter names drop the "is" prefix of the field, so bean-style tools see a
     * property called tokenValidation, while Gson uses the field and its key.
     */
    public void setTokenValidation(boolean isTokenValidation){
        this.isTokenValidation=isTokenValidation;

    }

    public void setUpdate(boolean isUpdate){
        this.isUpdate=isUpdate;
    }

    public void setLangVersion(long langVersion) {
        this.langVersion = langVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setPolicies(List<PolicyItem> policies){
        this.policies=policies;

    }

    public void setPublishTime(String publishTime){
        this.publishTime=publishTime;

    }

    public void setStoreUrl(String storeUrl){
        this.storeUrl=storeUrl;
    }

}
