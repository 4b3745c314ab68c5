package response;

/**
 * Carries one tag object instead of a list. tag, codeName and message may be null.
 */
public class SingleResponse<T> {
    @I2.c_2("Code")
    private int code;
    @I2.c_2("CodeName")
    private String codeName;
    @I2.c_2("Tag")
    private T tag;
    @I2.c_2("Title")
    private String title;
    @I2.c_2("Message")
    private String message;
    @I2.c_2("CodeDetail")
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

    /**
     * Only title falls back to an empty string when null.
     */
    public String getTitle() {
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
