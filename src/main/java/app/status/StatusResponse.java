package app.status;

import json.Exported;
import json.SerializedName;

/**
 * Status payload: a numeric Code, its CodeName text and a Message.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class StatusResponse {
    @Exported
    @SerializedName("Code")
    private int code;
    @Exported
    @SerializedName("CodeName")
    private String codeName;
    // Tag is typed Object, so it holds whatever shape the payload carries. Callers must check its
    // type before casting.
    @Exported
    @SerializedName("Tag")
    private Object tag;
    @Exported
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
