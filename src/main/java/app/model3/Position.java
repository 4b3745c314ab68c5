package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Floats default to 0, so an unset position reads as 0,0.
 */
public class Position {

    @a_2
    @c_2("PosX")
    private float posX;

    @a_2
    @c_2("PosY")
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
