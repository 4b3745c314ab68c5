/*
 * Holds a popup's title, message text and buttons, each button an ActionRequest, as mapped from
 * JSON by Gson; MainHomeInfo stores one under PopupDto.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopupInfo {
    @Expose @SerializedName("ButtonDto")
    private List<ActionRequest> buttonDto = null;
    @Expose @SerializedName("Message")
    private String message;
    @Expose @SerializedName("Title")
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

    public void setButtonDto(List<ActionRequest> buttonDto) {
        this.buttonDto = buttonDto;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
