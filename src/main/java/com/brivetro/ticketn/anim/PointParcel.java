/*
 * A Point that can be rebuilt from a Parcel through CREATOR, which makes an empty instance and
 * fills it with readFromParcel.
 */
package com.brivetro.ticketn.anim;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class PointParcel extends Point implements Parcelable {

    public PointParcel(int x, int y) {
        super(x, y);
    }

    public PointParcel() {
        super();
    }

    /**
     * Declared as a Point creator, but every point it returns is a PointParcel.
     */
    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        public Point createFromParcel(Parcel p) {
            PointParcel r = new PointParcel();
            r.readFromParcel(p);
            return r;
        }

        public PointParcel[] newArray(int size) {
            return new PointParcel[size];
        }
    };

    /**
     * Reads x and then y as ints, so the parcel must hold them in that order.
     */
    public void readFromParcel(Parcel in) {
        this.x = in.readInt();
        this.y = in.readInt();
    }
}
