/*
 * Gson model of a board post. Its JSON keys differ from the field names (Contents becomes content,
 * CreateTime becomes date), and the date stays the raw string sent.
 */
package board;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One board post (notice, or a QnA question or answer).
 */
public class ReservationInfo {
    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Contents")
    @Expose
    private String content;

    @SerializedName("CreateTime")
    @Expose
    private String date;

    /**
     * A numeric status, with StatusName giving the text to show for it.
     */
    @SerializedName("Status")
    @Expose
    private int status;

    @SerializedName("StatusName")
    @Expose
    private String statusText;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }
}
