package response;

import I2.c_2;

import java.util.List;

/**
 * Same fields as ApiResponse but without tagExtension. tag stays null unless set, so callers must
 * check it before iterating.
 */
public class SimpleResponse<T> {
    @I2.a_2
    @c_2("Code")
    private int code;
    @I2.a_2
    @c_2("CodeName")
    private String codeName;
    @c_2("Title")
    private String title;
    @I2.a_2
    @c_2("Message")
    private String message;
    @I2.a_2
    @c_2("Tag")
    private List<T> tag = null;
    @c_2("CodeDetail")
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

    /**
     * A missing title reads as an empty string, while the other strings may be null.
     */
    public String getTitle() {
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
