/*
 * Holds a push's title, message and buttons. Setters let code fill it by hand, and Gson can fill
 * it from JSON, taking the buttons from the DetailButtonDto key. Java serialization needs the
 * button objects to be serializable too.
 */
package push;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dto.TicketStatus;

/**
 * Title, message and buttons of a push; IntroActivity fills it from the push data.
 */
public class PushContent implements Serializable {
    /**
     * This field has a setter but no getter in this class.
     */
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("DetailButtonDto")
    @Expose
    private List<TicketStatus> buttons;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<TicketStatus> getButtons() {
        return buttons;
    }

    public void setButtons(List<TicketStatus> buttons) {
        this.buttons = buttons;
    }
}
