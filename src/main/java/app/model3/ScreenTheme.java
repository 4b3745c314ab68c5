/*
 * Holds one entry of TicketInfo's AntiForgerys list: an int code, a background image string, a
 * background image data string and a color string, each with a getter and setter.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain holder with no checks. Strings stay null and antiForgeryCode stays 0 until set. The
 * SerializedName strings are separate from the field names.
 */
public class ScreenTheme {

    @Expose
    @SerializedName("AntiForgeryCode")
    private int antiForgeryCode;

    @Expose
    @SerializedName("BackgroundImage")
    private String backgroundImage;
    /**
     * BackgroundImageData is a separate string from BackgroundImage; this class neither decodes it
     * nor checks that the two agree.
     */
    @Expose
    @SerializedName("BackgroundImageData")
    private String backgroundImageData;
    /**
     * The color is kept as text and is not parsed here.
     */
    @Expose
    @SerializedName("Color")
    private String color;

    public int getAntiForgeryCode() {
        return antiForgeryCode;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundImageData() {
        return backgroundImageData;
    }

    public String getColor() {
        return color;
    }

    public void setAntiForgeryCode(int antiForgeryCode) {
        this.antiForgeryCode = antiForgeryCode;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundImageData(String backgroundImageData) {
        this.backgroundImageData = backgroundImageData;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
