package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Plain holder. Strings stay null and templates stays 0 when unset.
 */
public class DesignTemplate {

    @a_2
    @c_2("BackgroundImage")
    private String backgroundImage;
    @a_2
    @c_2("BackgroundColor")
    private String backgroundColor;
    /**
     * Kept as a plain int with no range check here.
     */
    @a_2
    @c_2("Templates")
    private int templates;
    /**
     * The annotation order is reversed from the other fields. Java attaches both either way.
     */
    @c_2("LeftBackgroundImage")
    @a_2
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
