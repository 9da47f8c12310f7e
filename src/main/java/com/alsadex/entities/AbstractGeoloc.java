package com.alsadex.entities;

/**
 * A point placed on a map, with its role in a path-finding step.
 */
public abstract class AbstractGeoloc extends AbstractPojo {

    /**
     * Role of the point in a path-finding step. Enums are Serializable, so the type can be
     * written with Parcel.writeSerializable.
     */
    public static enum Type {
        start, end, prevStep, nextStep;
    }

    protected Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public abstract Float getX();

    public abstract void setX(Float x);

    public abstract Float getY();

    public abstract void setY(Float y);

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract String getDescription();

    public abstract void setDescription(String description);
}
