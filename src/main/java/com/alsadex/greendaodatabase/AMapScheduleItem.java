package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table AMAP_SCHEDULE_ITEM.
 * Place of one ScheduleItem (schId) on one Plan (mapId).
 */
public class AMapScheduleItem extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AMapScheduleItemDao myDao;

    private Long id;
    private Long schId;
    private Long mapId;
    private Float x;
    private Float y;

    public AMapScheduleItem() {
    }

    public AMapScheduleItem(Long id) {
        this.id = id;
    }

    public AMapScheduleItem(Long id, Long schId, Long mapId, Float x, Float y) {
        this.id = id;
        this.schId = schId;
        this.mapId = mapId;
        this.x = x;
        this.y = y;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAMapScheduleItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSchId() {
        return schId;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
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
        out.writeValue(id);
        out.writeValue(schId);
        out.writeValue(mapId);
        out.writeValue(x);
        out.writeValue(y);
    }

    private AMapScheduleItem(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        schId = (Long) in.readValue(cl);
        mapId = (Long) in.readValue(cl);
        x = (Float) in.readValue(cl);
        y = (Float) in.readValue(cl);
    }

    public static final Parcelable.Creator<AMapScheduleItem> CREATOR = new Parcelable.Creator<AMapScheduleItem>() {
        public AMapScheduleItem createFromParcel(Parcel in) {
            return new AMapScheduleItem(in);
        }

        public AMapScheduleItem[] newArray(int size) {
            return new AMapScheduleItem[size];
        }
    };

}
