/*
 * A plain mutable integer rectangle given by its top-left corner and size, with accessors and a
 * readable toString.
 */
package com.brivetro.ticketn.anim;

public class BoundsRect {

    public int x, y, width, height;
    public BoundsRect(int x,int y,int w,int h){
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Leaves all four fields at 0.
     */
    public BoundsRect(){}

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    /**
     * The right edge is x plus width, so x=10 and width=30 give 40.
     */
    public int getRight() {
        return x+width;
    }

    public int getWidth() {
        return this.width;
    }

    public int getLeft() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        // Prints as {x=.., y=.., width=.., height=..}.
        return new StringBuilder()
                .append("{")
                .append("x=").append(x)
                .append(", y=").append(y)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append("}").toString();

    }
}
