/*
 * Holds a Gson-deserialized response envelope with the same keys as ApiResponse except
 * TagExtension, and Tag is read as a list of T.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleResponse<T> {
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
        // A null title is returned as an empty string, so the result is never null.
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
}
