package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Plain holder with no checks. Strings stay null and antiForgeryCode stays 0 until set. The c_2
 * strings are separate from the field names.
 */
public class ScreenTheme {

    @a_2
    @c_2("AntiForgeryCode")
    private int antiForgeryCode;

    @a_2
    @c_2("BackgroundImage")
    private String backgroundImage;
    /**
     * BackgroundImageData is its own key beside BackgroundImage, and either may be null
     * independently.
     */
    @a_2
    @c_2("BackgroundImageData")
    private String backgroundImageData;
    @a_2
    @c_2("Color")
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
