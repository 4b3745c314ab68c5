/*
 * Gson target for a report type with a code, a title and a label. The code and title also have
 * setters, so an entry can be built or changed in code, while the label is only read.
 */
package report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportType {
    @SerializedName("Code")
    @Expose
    private int code;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Label")
    @Expose
    private String label;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }
}
