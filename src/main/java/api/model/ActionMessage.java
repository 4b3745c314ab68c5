/*
 * Holds one message as Gson maps it to and from JSON: a numeric action, the message text and a
 * list of strings to highlight. MainHomeInfo keeps one under NoticeDto.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActionMessage {
    @Expose @SerializedName("Action")
    private int action;
    @Expose @SerializedName("HighlightText")
    private List<String> highlightText = null;
    @Expose @SerializedName("Message")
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

    public void setAction(int action) {
        this.action = action;
    }

    public void setHighlightText(List<String> highlightText) {
        this.highlightText = highlightText;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
