/*
 * Pairs a PushContent with PushOptions. Java serialization walks into both fields, and both
 * classes are Serializable, so the payload can be put into an Intent.
 */
package push;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A push message handed between screens as an extra: its content and options.
 */
public class PushPayload implements Serializable {
    @SerializedName("Content")
    @Expose
    private PushContent content;

    /**
     * Set through setOptions, but no getter in this class reads it.
     */
    @SerializedName("Options")
    @Expose
    private PushOptions options;

    public PushContent getContent() {
        return content;
    }

    public void setContent(PushContent content) {
        this.content = content;
    }

    public void setOptions(PushOptions options) {
        this.options = options;
    }
}
