/*
 * Holds one badge row: the id key plus seven nullable columns, with plain accessors, Parcel
 * support for passing it between Android components, and delete, update and refresh calls that go
 * through BadgeDao. BadgeDao attaches an entity by calling __setDaoSession. Until that happens, or
 * when the session given is null, the three active methods throw DaoException. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table BADGE.
 * The badge configuration, read by Jackson in BadgeMapper.
 */
public class Badge extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private BadgeDao myDao;

    /**
     * This is null until the row is inserted or loaded; after an insert BadgeDao sets it to the
     * new row id.
     */
    private Long id;
    private Long evt_id;
    private String type;
    private String codetype;
    private String input;
    private String params;
    private String method;
    private String url;

    public Badge() {
    }

    public Badge(Long id) {
        this.id = id;
    }

    /**
     * The parameters are in the column order that BadgeDao.readEntity reads.
     */
    public Badge(Long id, Long evt_id, String type, String codetype, String input, String params, String method, String url) {
        this.id = id;
        this.evt_id = evt_id;
        this.type = type;
        this.codetype = codetype;
        this.input = input;
        this.params = params;
        this.method = method;
        this.url = url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getBadgeDao() : null;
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

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // It throws instead of doing nothing, so an entity that was never attached cannot look
        // deleted when it is not.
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
        // Only boxed numbers and strings are written, with no file descriptors, so no content
        // flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip; this
        // order must match the reads in the Parcel constructor.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(type);
        out.writeValue(codetype);
        out.writeValue(input);
        out.writeValue(params);
        out.writeValue(method);
        out.writeValue(url);
    }

    private Badge(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        // The casts rely on the write order, id and evt_id as Long and the rest as String;
        // changing the order on one side only causes a ClassCastException.
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        type = (String) in.readValue(cl);
        codetype = (String) in.readValue(cl);
        input = (String) in.readValue(cl);
        params = (String) in.readValue(cl);
        method = (String) in.readValue(cl);
        url = (String) in.readValue(cl);
    }

    /**
     * Android uses this creator to rebuild single Badge objects and Badge arrays from a Parcel.
     */
    public static final Parcelable.Creator<Badge> CREATOR = new Parcelable.Creator<Badge>() {
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };

}
