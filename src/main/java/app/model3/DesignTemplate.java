/*
 * Holds the Design part of a ticket: two background image strings, a background color string and
 * an int Templates value, each with a getter and setter.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignTemplate {

    @Expose
    @SerializedName("BackgroundImage")
    private String backgroundImage;
    /**
     * The color is kept as text; nothing here parses it.
     */
    @Expose
    @SerializedName("BackgroundColor")
    private String backgroundColor;
    /**
     * Reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("Templates")
    private int templates;
    /**
     * The annotation order differs from the other fields but has no effect on how Gson reads this
     * one.
     */
    @SerializedName("LeftBackgroundImage")
    @Expose
    private String leftBackgroundImage;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getLeftBackgroundImage() {
        return leftBackgroundImage;
    }

    public int getTemplates() {
        return templates;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setLeftBackgroundImage(String leftBackgroundImage) {
        this.leftBackgroundImage = leftBackgroundImage;
    }

    public void setTemplates(int templates) {
        this.templates = templates;
    }
}
