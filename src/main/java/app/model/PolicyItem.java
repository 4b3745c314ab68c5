/*
 * Holds one entry of the PolicyDto array in the service reply: two int codes plus a title and a
 * URL. Gson fills it through the @SerializedName keys, and plain getters and setters read it back.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/// <summary>
/// 注意：本 API 介面的 Model 類別的指定屬性名都對應著 Service 回應的 Json 參數名，致引用 Annotation 不可遺漏
/// </summary>
public class PolicyItem implements Serializable {

    @Expose
    @SerializedName("policyKey")
    private int  policyKey;

    @Expose
    @SerializedName("viewStyle")
    private int  viewStyle;

    /**
     * Title and URL use capitalised keys, while the two int fields use lower camel case; each must
     * match the reply's key exactly, or the field stays null or 0.
     */
    @Expose
    @SerializedName("Title")
    private String  title;

    @Expose
    @SerializedName("URL")
    private String  url;


    public int getPolicyKey(){
        return policyKey;
    }

    public String getTitle(){
        return title;
    }

    public String getUrl(){
        return url;
    }

    public int getViewStyle(){
        return viewStyle;
    }

    public void setPolicyKey(int policyKey){
        this.policyKey=policyKey;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public void setUrl(String url){
        this.url=url;
    }
    public void setViewStyle(int viewStyle){
        this.viewStyle=viewStyle;
    }

}
