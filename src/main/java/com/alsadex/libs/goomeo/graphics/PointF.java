package com.alsadex.libs.goomeo.graphics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An android.graphics.PointF that can be parcelled on every API level, so PathFindingPoint can
 * carry its coordinates in an Intent. It is still a PointF, so map code takes it as one.
 */
public class PointF extends android.graphics.PointF implements Parcelable {

    public PointF(float x, float y) {
        super(x, y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(x);
        out.writeFloat(y);
    }

    public static final Parcelable.Creator<PointF> CREATOR = new Parcelable.Creator<PointF>() {
        public PointF createFromParcel(Parcel in) {
            return new PointF(in.readFloat(), in.readFloat());
        }

        public PointF[] newArray(int size) {
            return new PointF[size];
        }
    };
}
