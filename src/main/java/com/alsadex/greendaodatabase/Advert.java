/*
 * Holds one ADVERT row: an id key, an evt_id, four strings and an Integer time. Once a DAO
 * attaches it, __setDaoSession stores the AdvertDao used by delete, update and refresh; a detached
 * entity throws DaoException from these. It moves between Android components as a Parcel:
 * writeToParcel writes the seven fields in one fixed order and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table ADVERT.
 * An advert, read by Jackson in AdvertMapper; time is its display duration in seconds.
 */
public class Advert extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AdvertDao myDao;

    /**
     * Boxed types throughout, so a NULL column or an absent value stays null instead of becoming
     * 0.
     */
    private Long id;
    private Long evt_id;
    private String name;
    private String src;
    private String target;
    private String targettype;
    private Integer time;

    public Advert() {
    }

    public Advert(Long id) {
        this.id = id;
    }

    public Advert(Long id, Long evt_id, String name, String src, String target, String targettype, Integer time) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.src = src;
        this.target = target;
        this.targettype = targettype;
        this.time = time;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, which detaches the entity again.
        myDao = daoSession != null ? daoSession.getAdvertDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Checked first so a detached entity fails with a clear DaoException rather than a
        // NullPointerException.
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
        // 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue records a type tag with each value, so nulls survive the round trip; this
        // order must match the Parcel constructor.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(name);
        out.writeValue(src);
        out.writeValue(target);
        out.writeValue(targettype);
        out.writeValue(time);
    }

    private Advert(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        // Reads in exactly the order writeToParcel wrote; swapping two lines would put values in
        // the wrong fields or fail the cast.
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        src = (String) in.readValue(cl);
        target = (String) in.readValue(cl);
        targettype = (String) in.readValue(cl);
        // Read back as Integer, matching the boxed type written, so a null time stays null.
        time = (Integer) in.readValue(cl);
    }

    /**
     * Android looks up this static CREATOR field to rebuild an Advert from a Parcel; newArray
     * sizes arrays of it.
     */
    public static final Parcelable.Creator<Advert> CREATOR = new Parcelable.Creator<Advert>() {
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

}
