/*
 * Represents one link row tying a schedule item to a speaker through the schId and spkId foreign
 * keys, with evt_id carried alongside. Once __setDaoSession attaches a DAO session, getScheduler
 * and getSpeaker lazily load the linked ScheduleItem and Speaker and cache each one against the
 * key it was loaded for. delete, update and refresh forward to the session's AScheduleSpeakerDao.
 * Only the four plain keys travel through an Android Parcel; the cached objects and the session do
 * not, so an unparcelled copy stays detached until a session is set again.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class AScheduleSpeaker extends AbstractPojo
{

    private Long id;
    private Long evt_id;
    private Long schId;
    private Long spkId;
    /**
     * Cached related object plus the key it was loaded for; both are marked to be skipped by
     * Jackson, as are the DAO and session fields below.
     */
    @JsonIgnore
    private ScheduleItem scheduler;
    @JsonIgnore
    private Long scheduler__resolvedKey;

    @JsonIgnore
    private Speaker speaker;
    @JsonIgnore
    private Long speaker__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    private AScheduleSpeakerDao myDao;
    @JsonIgnore
    private DaoSession daoSession;

    public AScheduleSpeaker() {
    }

    public AScheduleSpeaker(Long id) {
        this.id = id;
    }

    public AScheduleSpeaker(Long id, Long evt_id, Long schId, Long spkId) {
        this.id = id;
        this.evt_id = evt_id;
        this.schId = schId;
        this.spkId = spkId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active-entity methods below throw DaoException
        // afterwards.
        myDao = daoSession != null ? daoSession.getAScheduleSpeakerDao() : null;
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

    public Long getSchId() {
        return schId;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
    }

    public Long getSpkId() {
        return spkId;
    }

    public void setSpkId(Long spkId) {
        this.spkId = spkId;
    }

    /** To-one relationship, resolved on first access. */
    public ScheduleItem getScheduler() {
        // Reloads when nothing is cached or schId changed since the last load, e.g. setSchId(7)
        // after loading item 5 makes the next call load item 7; a null schId keeps the resolved
        // key null, so every call goes back to the DAO.
        if (scheduler__resolvedKey == null || !scheduler__resolvedKey.equals(schId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleItemDao targetDao = daoSession.getScheduleItemDao();
            scheduler = targetDao.load(schId);
            scheduler__resolvedKey = schId;
        }
        return scheduler;
    }

    public void setScheduler(ScheduleItem scheduler) {
        this.scheduler = scheduler;
        // The foreign key is copied from the given item's id, so an item whose id is still null
        // clears schId; the resolved key is set too, so the next get returns this object without a
        // query.
        schId = scheduler == null ? null : scheduler.getId();
        scheduler__resolvedKey = schId;
    }

    /** To-one relationship, resolved on first access. */
    public Speaker getSpeaker() {
        // Same caching rule as getScheduler, keyed on spkId.
        if (speaker__resolvedKey == null || !speaker__resolvedKey.equals(spkId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SpeakerDao targetDao = daoSession.getSpeakerDao();
            speaker = targetDao.load(spkId);
            speaker__resolvedKey = spkId;
        }
        return speaker;
    }

    public void setSpeaker(Speaker speaker) {
        this.speaker = speaker;
        // Same as setScheduler: a speaker without an id clears spkId, and the cache is marked
        // current.
        spkId = speaker == null ? null : speaker.getId();
        speaker__resolvedKey = spkId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity built by a constructor or read from a
        // Parcel throws here until attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written in the same order the Parcel constructor reads them; writeValue records a type
        // tag, so null keys survive the round trip.
        out.writeValue(this.id);
        out.writeValue(this.evt_id);
        out.writeValue(this.schId);
        out.writeValue(this.spkId);
    }

    public static final Parcelable.Creator<AScheduleSpeaker> CREATOR = new Parcelable.Creator<AScheduleSpeaker>() {
        @Override
        public AScheduleSpeaker createFromParcel(Parcel source) {
            return new AScheduleSpeaker(source);
        }

        @Override
        public AScheduleSpeaker[] newArray(int size) {
            return new AScheduleSpeaker[size];
        }
    };

    private AScheduleSpeaker(Parcel in) {
        // Reads must stay in the order writeToParcel writes: id, evt_id, schId, spkId.
        this.id = (Long) in.readValue(getClass().getClassLoader());
        this.evt_id = (Long) in.readValue(getClass().getClassLoader());
        this.schId = (Long) in.readValue(getClass().getClassLoader());
        this.spkId = (Long) in.readValue(getClass().getClassLoader());

    }

}
