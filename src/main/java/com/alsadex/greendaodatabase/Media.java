/*
 * Holds one row of the MEDIA table as a plain object that greenDAO fills and persists, and that
 * Android can pass between components as a Parcelable. MediaDao calls __setDaoSession on each
 * entity it attaches, which caches the session's DAO so delete, update and refresh can act on the
 * entity itself. Parcel transfer carries the eight column fields only, so an entity rebuilt from a
 * Parcel has no DAO, and its active operations throw until it is attached again.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table MEDIA.
 * A media, read by Jackson in MediaMapper; type is picture, movie or other.
 */
public class Media extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private MediaDao myDao;

    /**
     * Primary key, mapped to column _id; it stays null until insert, when MediaDao stores the
     * assigned row id here.
     */
    private Long id;
    private Long evt_id;
    private String type;
    private String name;
    private String desc;
    private String url;
    private String thumb;
    private Integer prio;

    public Media() {
    }

    public Media(Long id) {
        this.id = id;
    }

    public Media(Long id, Long evt_id, String type, String name, String desc, String url, String thumb, Integer prio) {
        this.id = id;
        this.evt_id = evt_id;
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.url = url;
        this.thumb = thumb;
        this.prio = prio;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that later delete, update
        // and refresh calls throw DaoException.
        myDao = daoSession != null ? daoSession.getMediaDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Guard shared by the three active operations: they need the DAO cached by
        // __setDaoSession, which is absent for entities built with new or from a Parcel.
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
        // Zero, because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields go out in a fixed order that the Parcel constructor must read back exactly;
        // writeValue tags each value with its type, so null fields survive the trip.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(type);
        out.writeValue(name);
        out.writeValue(desc);
        out.writeValue(url);
        out.writeValue(thumb);
        out.writeValue(prio);
    }

    private Media(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        // Casts follow the write order in writeToParcel; reordering either side shifts later
        // values into the wrong fields and fails with ClassCastException where the types differ.
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        type = (String) in.readValue(cl);
        name = (String) in.readValue(cl);
        desc = (String) in.readValue(cl);
        url = (String) in.readValue(cl);
        thumb = (String) in.readValue(cl);
        prio = (Integer) in.readValue(cl);
    }

    /**
     * Android uses this creator to rebuild Media objects and arrays from a Parcel; the rebuilt
     * object has no DAO session.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

}
