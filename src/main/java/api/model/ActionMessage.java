package api.model;

import java.util.List;

public class ActionMessage {
    @I2.a_2 @I2.c_2("Action")
    private int action;
    /**
     * Null until set; the getter hands back the stored list itself.
     */
    @I2.a_2 @I2.c_2("HighlightText")
    private List<String> highlightText = null;
    @I2.a_2 @I2.c_2("Message")
    private String message;

    public int getAction() {
        return this.action;
    }

    public List<String> getHighlightText() {
        return this.highlightText;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAction(int paramInt) {
        this.action = paramInt;
    }

    public void setHighlightText(List<String> paramList) {
        this.highlightText = paramList;
    }

    public void setMessage(String paramString) {
        this.message = paramString;
    }
}
