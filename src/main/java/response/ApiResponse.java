package response;

import app.model3.ItemPage;

import I2.c_2;

import java.util.List;

/**
 * Only title is defaulted on read. codeName, message, tag and tagExtension can come back null, and
 * code and codeDetail read 0 when never set.
 */
public class ApiResponse<T> {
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
    @I2.a_2
    @c_2("TagExtension")
    private ItemPage tagExtension = null;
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
     * Null becomes an empty string so callers can use the title without a null check.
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

    public ItemPage getTagExtension() {
        return tagExtension;
    }

    public void setTagExtension(ItemPage tagExtension) {
        this.tagExtension = tagExtension;
    }
}
