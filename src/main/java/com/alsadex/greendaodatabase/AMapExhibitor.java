/*
 * Maps one AMAP_EXHIBITOR row to an object holding a nullable key, two foreign ids (exhId, mapId)
 * and float coordinates x and y. Once AMapExhibitorDao attaches it through __setDaoSession, it can
 * lazily load its Exhibitor through the session, and it can delete, update or refresh itself
 * through its own DAO. It also moves between Android components as a Parcelable, writing and
 * reading the five column fields in one fixed order. The session, the DAO and the cached Exhibitor
 * are not parcelled, so a copy rebuilt from a parcel stays detached until a DAO attaches it again.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table AMAP_EXHIBITOR.
 * Place of one Exhibitor (exhId) on one Plan (mapId).
 */
public class AMapExhibitor extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AMapExhibitorDao myDao;

    /**
     * Cached target of the to-one relation. It is only valid while exhibitor__resolvedKey equals
     * exhId.
     */
    @JsonIgnore
    private Exhibitor exhibitor;
    /**
     * The exhId value the cached exhibitor was loaded for. Null means nothing has been resolved
     * yet.
     */
    @JsonIgnore
    private Long exhibitor__resolvedKey;

    private Long id;
    private Long exhId;
    private Long mapId;
    private Float x;
    private Float y;

    public AMapExhibitor() {
    }

    public AMapExhibitor(Long id) {
        this.id = id;
    }

    public AMapExhibitor(Long id, Long exhId, Long mapId, Float x, Float y) {
        this.id = id;
        this.exhId = exhId;
        this.mapId = mapId;
        this.x = x;
        this.y = y;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null, so delete, update and refresh then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getAMapExhibitorDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExhId() {
        return exhId;
    }

    public void setExhId(Long exhId) {
        this.exhId = exhId;
    }

    public Long getMapId() {
        return mapId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Reloads when nothing was resolved yet or when exhId changed since the last load. For
        // example, after resolving for 5, a call to setExhId(7) makes the next call load key 7. A
        // null exhId leaves the resolved key null, so every call goes back to the DAO.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(exhId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            exhibitor = targetDao.load(exhId);
            exhibitor__resolvedKey = exhId;
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
        // Keeps the foreign key in step with the object and marks it resolved, so getExhibitor
        // returns it without a load. Passing null clears exhId.
        exhId = exhibitor == null ? null : exhibitor.getId();
        exhibitor__resolvedKey = exhId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The read order in the private Parcel constructor must match this write order exactly.
        // writeValue records each value's type, so null fields survive the round trip.
        out.writeValue(id);
        out.writeValue(exhId);
        out.writeValue(mapId);
        out.writeValue(x);
        out.writeValue(y);
    }

    private AMapExhibitor(Parcel in) {
        // readValue needs a class loader to rebuild the boxed Long and Float values.
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        exhId = (Long) in.readValue(cl);
        mapId = (Long) in.readValue(cl);
        x = (Float) in.readValue(cl);
        y = (Float) in.readValue(cl);
    }

    public static final Parcelable.Creator<AMapExhibitor> CREATOR = new Parcelable.Creator<AMapExhibitor>() {
        public AMapExhibitor createFromParcel(Parcel in) {
            return new AMapExhibitor(in);
        }

        public AMapExhibitor[] newArray(int size) {
            return new AMapExhibitor[size];
        }
    };

}
