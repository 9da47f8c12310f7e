/*
 * Holds a box as four edge values plus a rotation, each a mutable double with a plain getter and
 * setter. Nothing checks that north exceeds south or that values lie in any range.
 */
package com.alsadex.modules.map.viewer;

public class LatLonBox {
    
    private double mEast;
    private double mNorth;
    private double mRotation;
    private double mSouth;
    private double mWest;
    
    /**
     * Arguments arrive in north, south, east, west, rotation order, which differs from the field
     * order, so swapped edges are not caught.
     */
    public LatLonBox(double north, double south, double east, double west, double rotation) {
        mEast = east;
        mNorth = north;
        mRotation = rotation;
        mSouth = south;
        mWest = west;
    }

    public double getEast() {
        return mEast;
    }

    public void setEast(double east) {
        this.mEast = east;
    }

    public double getNorth() {
        return mNorth;
    }

    public void setNorth(double north) {
        this.mNorth = north;
    }

    public double getRotation() {
        return mRotation;
    }

    public void setRotation(double rotation) {
        this.mRotation = rotation;
    }

    public double getSouth() {
        return mSouth;
    }

    public void setSouth(double south) {
        this.mSouth = south;
    }

    public double getWest() {
        return mWest;
    }

    public void setWest(double west) {
        this.mWest = west;
    }
}
