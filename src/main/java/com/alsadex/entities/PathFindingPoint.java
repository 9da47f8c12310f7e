/*
 * Models a map point used for path finding: world coordinates, the id of the map it lies on,
 * display text, and an optional typed reference id. It supports Android parcelling, so it can
 * travel in Intents and Bundles. writeToParcel emits the fields in a fixed order, and the private
 * Parcel constructor reads them back in exactly that order. The inherited type field travels with
 * them.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.libs.goomeo.graphics.PointF;

public class PathFindingPoint extends AbstractGeoloc {
    /**
     * World position of the point; getX and getY read straight from it, so they throw if it is
     * null.
     */
    protected PointF coords;
    protected String name;
    protected String title;
    protected long mapId;

    protected String description;

    protected TypePoint mTypePoint;
    protected long mRefID;

    public PathFindingPoint(float worldX, float worldY, String name, long mapId) {
        this.coords = new PointF(worldX, worldY);
        this.name = name;
        this.mapId = mapId;
    }

    /**
     * Leaves name, title and description null.
     */
    public PathFindingPoint(float worldX, float worldY, long mapId) {
        this.coords = new PointF(worldX, worldY);
        this.mapId = mapId;
    }

    /**
     * Stores the given PointF itself, not a copy; mapId stays 0 and the text fields stay null.
     */
    public PathFindingPoint(PointF c) {
        this.coords = c;
    }

    public PointF getCoords() {
        return this.coords;
    }

    public void setCoords(PointF c) {
        coords = c;
    }

    public void setCoords(float x, float y) {
        this.coords = new PointF(x, y);
    }

    public long getRefID() {
        return mRefID;
    }

    public void setRefID(long refID) {
        this.mRefID = refID;
    }

    /**
     * Returns null until setTypePoint is called, including for points built by any constructor
     * here.
     */
    public TypePoint getTypePoint() {
        return mTypePoint;
    }

    public void setTypePoint(TypePoint typePoint) {
        this.mTypePoint = typePoint;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the mapId
     */
    public long getMapId() {
        return mapId;
    }

    /**
     * @param mapId the mapId to set
     */
    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public Float getX() {
        return this.coords.x;
    }


    public void setX(Float newX) {
    }

    public Float getY() {
        return this.coords.y;
    }


    public void setY(Float newY) {
    }


    public void setDescription(String desc) {
        this.description = desc;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Every write here must keep the same order and kind as the matching read in the Parcel
        // constructor below; reordering or adding a field on only one side corrupts every field
        // read after it.
        out.writeParcelable(coords, flags);
        out.writeValue(name);
        out.writeValue(title);
        // type is declared in AbstractGeoloc and is written as a Serializable so it can be rebuilt
        // without knowing its class loader.
        out.writeSerializable(type);
        // The primitive long is boxed to Long here, which is why the reader casts readValue to
        // Long before unboxing.
        out.writeValue(mapId);
        out.writeValue(description);
        out.writeValue(mTypePoint);
        out.writeValue(mRefID);
    }

    public static final Parcelable.Creator<PathFindingPoint> CREATOR
            = new Parcelable.Creator<PathFindingPoint>() {
        public PathFindingPoint createFromParcel(Parcel in) {
            return new PathFindingPoint(in);
        }

        public PathFindingPoint[] newArray(int size) {
            return new PathFindingPoint[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field; a null written for mapId or mRefID would fail when the
     * cast Long is unboxed.
     */
    private PathFindingPoint(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();

        // The PointF loader is passed so the nested Parcelable can be found when unparcelling.
        coords = in.readParcelable(PointF.class.getClassLoader());
        name = (String) in.readValue(cl);
        title = (String) in.readValue(cl);
        type = (Type) in.readSerializable();
        mapId = (Long) in.readValue(cl);
        description = (String) in.readValue(cl);
        mTypePoint = (TypePoint) in.readValue(cl);
        mRefID = (Long) in.readValue(cl);
    }

    /**
     * Kind of object that mRefID points to, either a point of interest or a booth.
     */
    public static enum TypePoint {
        POI, BOOTH;
    }
}
