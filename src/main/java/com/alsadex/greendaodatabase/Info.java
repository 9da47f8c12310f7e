/*
 * Holds one row of the INFO table: a key, an event id and five text values. InfoDao builds these
 * objects with the seven-argument constructor or fills them through the setters. Once InfoDao
 * attaches an object, __setDaoSession stores the session and its InfoDao, and delete, update and
 * refresh delegate to that DAO. The same values also travel through an Android Parcel, where
 * writeToParcel and the private Parcel constructor must keep one field order.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table INFO.
 * The texts of the information module of one event.
 */
public class Info extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private InfoDao myDao;

    /**
     * Primary key stored in _id. It is null until InfoDao.updateKeyAfterInsert writes back the row
     * id.
     */
    private Long id;
    /**
     * Stored in EVT_ID; this class resolves no relation from it.
     */
    private Long evt_id;
    private String desc;
    private String descname;
    private String access;
    private String accessname;
    private String partnersname;

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public Info() {
    }

    public Info(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order that InfoDao.readEntity passes in.
     */
    public Info(Long id, Long evt_id, String desc, String descname, String access, String accessname, String partnersname) {
        this.id = id;
        this.evt_id = evt_id;
        this.desc = desc;
        this.descname = descname;
        this.access = access;
        this.accessname = accessname;
        this.partnersname = partnersname;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getInfoDao() : null;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getAccessname() {
        return accessname;
    }

    public void setAccessname(String accessname) {
        this.accessname = accessname;
    }

    public String getPartnersname() {
        return partnersname;
    }

    public void setPartnersname(String partnersname) {
        this.partnersname = partnersname;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Without an attached DAO there is no table to act on, so the call fails before touching
        // the database.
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
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip. The
        // private Parcel constructor reads in this same order.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(desc);
        out.writeValue(descname);
        out.writeValue(access);
        out.writeValue(accessname);
        out.writeValue(partnersname);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A mismatch would put values in the wrong
     * fields or fail on a cast.
     */
    private Info(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        desc = (String) in.readValue(cl);
        descname = (String) in.readValue(cl);
        access = (String) in.readValue(cl);
        accessname = (String) in.readValue(cl);
        partnersname = (String) in.readValue(cl);
    }

    /**
     * The Android framework uses this creator to rebuild an Info from a parcel.
     */
    public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        public Info[] newArray(int size) {
            // The array's slots start as null.
            return new Info[size];
        }
    };

}
