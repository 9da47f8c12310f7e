/*
 * Holds one MV_SPEAKER row and links it through entId to the Speaker with that id. getSpeaker
 * loads that Speaker from the attached session on first access and caches it until entId changes,
 * and getTitle returns that Speaker's name. MvSpeakerDao attaches a session through
 * __setDaoSession, which also enables delete, update and refresh on the entity itself. The
 * Parcelable form carries the eight column fields, but not the session or the cached Speaker.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.IVisiteMvPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table MV_SPEAKER: the visit entry (favourite, notes) of one speaker, entId.
 */
public class MvSpeaker extends AbstractPojo implements IVisiteMvPojo{

    private Long id;
    private Long evt_id;

    private Long entId;
    private Integer note5;
    private String noteA;
    private String noteM;
    private Boolean favorite;
    
    private Boolean checked;

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private MvSpeakerDao myDao;

    /**
     * Cached target of the to-one link; it is valid only while speaker__resolvedKey equals entId.
     */
    @JsonIgnore
    private Speaker speaker;
    /**
     * The entId value that speaker was loaded for; getSpeaker compares it with entId to detect a
     * changed link.
     */
    @JsonIgnore
    private Long speaker__resolvedKey;


    public MvSpeaker() {
    }

    public MvSpeaker(Long id) {
        this.id = id;
    }
    
    public MvSpeaker(Long id, Long evt_id, Integer note5, String noteA, String noteM, Boolean favorite, Boolean checked, Long entId) {
        this.id = id;
        this.evt_id = evt_id;
        this.note5 = note5;
        this.noteA = noteA;
        this.noteM = noteM;
        this.favorite = favorite;
        this.checked = checked;
        this.entId = entId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes the active operations throw DaoException.
        myDao = daoSession != null ? daoSession.getMvSpeakerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
    @Override
    public Long getEvt_id() {
        return evt_id;
    }

    @Override
    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    @Override
    public Integer getNote5() {
        return note5;
    }

    @Override
    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    @Override
    public String getNoteA() {
        return noteA;
    }

    @Override
    public void setNoteA(String noteA) {
        this.noteA = noteA;
    }

    @Override
    public String getNoteM() {
        return noteM;
    }

    @Override
    public void setNoteM(String noteM) {
        this.noteM =noteM;
    }

    @Override
    public Boolean getFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public Boolean getChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @Override
    public Long getEntId() {
        return entId;
    }

    @Override
    public void setEntId(Long entId) {
        this.entId = entId;
    }

    /** To-one relationship, resolved on first access. */
    public Speaker getSpeaker() {
        // Reloads when nothing is resolved yet or entId has changed since the last load; for
        // example, after setEntId(7) on an entity resolved for 5, the next call loads speaker 7.
        // With entId null the resolved key also stays null, so every call loads again.
        if (speaker__resolvedKey == null || !speaker__resolvedKey.equals(entId)) {
            // A speaker already resolved for the current entId is returned without a session; only
            // a reload needs one.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SpeakerDao targetDao = daoSession.getSpeakerDao();
            speaker = targetDao.load(entId);
            speaker__resolvedKey = entId;
        }
        return speaker;
    }

    public void setSpeaker(Speaker speaker) {
        this.speaker = speaker;
        // Takes the key from the speaker so that entId and the cache agree; a speaker whose id is
        // still null clears entId, and marking it resolved stops getSpeaker from reloading.
        entId = speaker == null ? null : speaker.getId();
        speaker__resolvedKey = entId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The three active operations share this guard: entities built with new or from a Parcel
        // have no DAO until a DAO attaches them.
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
    public String getTitle() {
        // Goes through getSpeaker, so on first call it loads the speaker and needs an attached
        // session unless setSpeaker already filled the cache.
        return getSpeaker().getName();
    }
    
    @Override
    public String[] getDescriptions() {
    	return null;
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
    	// Zero, since no written value is a file descriptor.
    	return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
		// The Parcel order (id, evt_id, entId, then the rest) differs from the table's column
		// order; only the Parcel constructor has to match it.
		out.writeValue(id);
		out.writeValue(evt_id);
		out.writeValue(entId);
		out.writeValue(note5);
		out.writeValue(noteA);
		out.writeValue(noteM);
		out.writeValue(favorite);	
		out.writeValue(checked);
    }
    
    private MvSpeaker(Parcel in) {
    	final ClassLoader cl = getClass().getClassLoader();
    	// Reads in the exact order writeToParcel wrote; a mismatch puts values into the wrong
    	// fields or fails with ClassCastException.
    	id = (Long)in.readValue(cl);
    	evt_id = (Long)in.readValue(cl);
    	entId = (Long)in.readValue(cl);
    	note5 = (Integer)in.readValue(cl);
    	noteA = (String)in.readValue(cl);
    	noteM = (String)in.readValue(cl);
    	favorite = (Boolean)in.readValue(cl);    	
    	checked = (Boolean)in.readValue(cl);
    }

    /**
     * Android rebuilds MvSpeaker objects and arrays through this creator; a rebuilt object is
     * detached and has no resolved speaker.
     */
    public static final Parcelable.Creator<MvSpeaker> CREATOR = new Parcelable.Creator<MvSpeaker>() {
		
		@Override
		public MvSpeaker[] newArray(int size) {
			return new MvSpeaker[size];
		}
		
		@Override
		public MvSpeaker createFromParcel(Parcel source) {
			return new MvSpeaker(source);
		}
	};

}
