/*
 * Carries a status reply as plain bean state: a numeric code, its name, a message and a free-form
 * tag. Each field is bound by Gson to the capitalized key in its annotation. The getters return
 * exactly what was last parsed or set.
 */
package app.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class StatusResponse {
    @Expose
    @SerializedName("Code")
    private int code;
    @Expose
    @SerializedName("CodeName")
    private String codeName;
    // Typed as Object, so Gson fills it with whatever JSON arrives: a map for an object, a list
    // for an array, a Double for any number.
    @Expose
    @SerializedName("Tag")
    private Object tag;
    @Expose
    @SerializedName("Message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getMessage() {
        return message;
    }

    public Object getTag() {
        return tag;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
