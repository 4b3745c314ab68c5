/*
 * Holds one response envelope that Gson fills from the JSON keys named in @SerializedName and
 * exposes through getters and setters. Tag deserializes to a list of T, and TagExtension carries
 * an ItemPage alongside it.
 */
package response;

import app.model3.ItemPage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse<T> {
    @Expose
    @SerializedName("Code")
    private int code;
    @Expose
    @SerializedName("CodeName")
    private String codeName;
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("Tag")
    private List<T> tag = null;
    @Expose
    @SerializedName("TagExtension")
    private ItemPage tagExtension = null;
    @SerializedName("CodeDetail")
    private int codeDetail = 0;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCodeDetail() {
        return codeDetail;
    }

    public void setCodeDetail(int codeDetail) {
        this.codeDetail = codeDetail;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        // An absent title comes back as an empty string instead of null, unlike getCodeName and
        // getMessage.
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<T> getTag() {
        return tag;
    }

    public void setTag(List<T> tag) {
        this.tag = tag;
    }

    public ItemPage getTagExtension() {
        return tagExtension;
    }

    public void setTagExtension(ItemPage tagExtension) {
        this.tagExtension = tagExtension;
    }
}
