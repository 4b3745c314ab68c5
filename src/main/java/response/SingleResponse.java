/*
 * Holds a response envelope whose "Tag" maps to a single T instead of a list, with Gson filling
 * each field from its @SerializedName key.
 */
package response;

import com.google.gson.annotations.SerializedName;

public class SingleResponse<T> {
    @SerializedName("Code")
    private int code;
    @SerializedName("CodeName")
    private String codeName;
    @SerializedName("Tag")
    private T tag;
    @SerializedName("Title")
    private String title;
    @SerializedName("Message")
    private String message;
    @SerializedName("CodeDetail")
    private int codeDetail=0;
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
        // A missing title is returned as an empty string instead of null.
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getTag() {
        return tag;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }
}
