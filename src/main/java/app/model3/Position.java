/*
 * Holds a PosX and PosY float pair read from JSON, with a getter and setter for each; an absent
 * key reads 0.0f.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Position {

    @Expose
    @SerializedName("PosX")
    private float posX;

    @Expose
    @SerializedName("PosY")
    private float posY;

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }
}
