package api.model;

import java.util.List;

public class PopupInfo {
    /**
     * Null until set, so callers must handle a null list as well as an empty one.
     */
    @I2.a_2 @I2.c_2("ButtonDto")
    private List<ActionRequest> buttonDto = null;
    @I2.a_2 @I2.c_2("Message")
    private String message;
    @I2.a_2 @I2.c_2("Title")
    private String title;

    public List<ActionRequest> getButtonDto() {
        return this.buttonDto;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButtonDto(List<ActionRequest> paramList) {
        this.buttonDto = paramList;
    }

    public void setMessage(String paramString) {
        this.message = paramString;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }
}
