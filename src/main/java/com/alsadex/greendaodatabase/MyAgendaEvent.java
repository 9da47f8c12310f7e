/*
 * Holds one agenda event as a plain object that MyAgendaEventDao can store, that can travel
 * through an Android Parcel, and that Jackson can serialize without the two session fields. When
 * reading rows, the DAO fills the eleven data fields through the full constructor or the setters.
 * When writing, it reads them back through the getters. Once the DAO attaches the entity through
 * __setDaoSession, delete, update and refresh forward to that DAO; before that they throw
 * DaoException. The Parcel constructor must read fields in exactly the order that writeToParcel
 * writes them.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table MY_AGENDA_EVENT.
 * An agenda event of the group nameId, read by Jackson in MyAgendaMapper.
 */
public class MyAgendaEvent extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private MyAgendaEventDao myDao;

    /**
     * Primary key. It is null until the entity is inserted, when the DAO writes the generated row
     * id here.
     */
    private Long id;
    private Long nameId;
    private String name;
    private String desc;
    /**
     * The DAO saves this as its getTime() milliseconds and builds a new Date from them on read.
     */
    private java.util.Date startDate;
    private java.util.Date endDate;
    private String location;
    private String company;
    private String user;
    private String target;
    private String targettype;

    public MyAgendaEvent() {
    }

    public MyAgendaEvent(Long id) {
        this.id = id;
    }

    public MyAgendaEvent(Long id, Long nameId, String name, String desc, java.util.Date startDate, java.util.Date endDate, String location, String company, String user, String target, String targettype) {
        this.id = id;
        this.nameId = nameId;
        this.name = name;
        this.desc = desc;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = location;
        this.company = company;
        this.user = user;
        this.target = target;
        this.targettype = targettype;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null and the active-entity methods
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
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

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        // Stores the caller's Date object itself, so later changes to that object also change this
        // entity's value.
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Every constructor leaves myDao null, so only an entity that the DAO has attached gets
        // past this check.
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
        // writeValue tags each value with its type and accepts null, so null fields survive the
        // round trip. The order here is the contract with the Parcel constructor.
        out.writeValue(id);
        out.writeValue(nameId);
        out.writeValue(name);
        out.writeValue(desc);
        out.writeValue(startDate);
        out.writeValue(endDate);
        out.writeValue(location);
        out.writeValue(company);
        out.writeValue(user);
        out.writeValue(target);
        out.writeValue(targettype);
    }

    /**
     * Must read in the same order that writeToParcel wrote. Swapping two String fields silently
     * mixes them up, and swapping fields of different types throws ClassCastException. The session
     * fields stay null, so the result is detached.
     */
    private MyAgendaEvent(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        nameId = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        desc = (String) in.readValue(cl);
        startDate = (java.util.Date) in.readValue(cl);
        endDate = (java.util.Date) in.readValue(cl);
        location = (String) in.readValue(cl);
        company = (String) in.readValue(cl);
        user = (String) in.readValue(cl);
        target = (String) in.readValue(cl);
        targettype = (String) in.readValue(cl);
    }

    /**
     * Android uses this creator to rebuild events from a Parcel and to make typed arrays of them.
     */
    public static final Parcelable.Creator<MyAgendaEvent> CREATOR = new Parcelable.Creator<MyAgendaEvent>() {
        public MyAgendaEvent createFromParcel(Parcel in) {
            return new MyAgendaEvent(in);
        }

        public MyAgendaEvent[] newArray(int size) {
            return new MyAgendaEvent[size];
        }
    };

}
