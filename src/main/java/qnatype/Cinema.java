/*
 * Gson target for a QnA type entry: an int code from Code, left at 0 when absent, and a display
 * name from Name.
 */
package qnatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One QnA type; the code is sent back as the question type.
 */
public class Cinema {
    @SerializedName("Code")
    @Expose
    private int code;

    @SerializedName("Name")
    @Expose
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
