/*
 * Represents one row of MV_EXHIBITOR, holding an event id, notes, favorite and checked flags, and
 * entId, which points at an Exhibitor. MvExhibitorDao fills it from cursors and hands it the
 * DaoSession. getExhibitor uses that session to load the Exhibitor lazily, and delete, update and
 * refresh use it through myDao. getTitle reads the linked exhibitor's name, and the class copies
 * its own columns, but not the cached exhibitor, through a Parcel.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.IVisiteMvPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table MV_EXHIBITOR.
 */
public class MvExhibitor extends AbstractPojo implements IVisiteMvPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore        
	private MvExhibitorDao myDao;

    /**
     * Cached result of the last lookup; exhibitor__resolvedKey records which entId it was loaded
     * for, so changing entId makes the cache stale.
     */
    @JsonIgnore 
    private Exhibitor exhibitor;
    @JsonIgnore
    private Long exhibitor__resolvedKey;

    private Long id;
    private Long evt_id;
    private Integer note5;
    private String noteA;
    private String noteM;
    private Boolean favorite;
    private Boolean checked;
    private Long entId;

    public MvExhibitor() {
    }

    public MvExhibitor(Long id) {
        this.id = id;
    }

    public MvExhibitor(Long id, Long evt_id, Integer note5, String noteA, String noteM, Boolean favorite, Boolean checked, Long entId) {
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
        // Passing null detaches the entity; getExhibitor also throws when it needs a load, because
        // it checks daoSession directly.
        myDao = daoSession != null ? daoSession.getMvExhibitorDao() : null;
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

    public Integer getNote5() {
        return note5;
    }

    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    public String getNoteA() {
        return noteA;
    }

    public void setNoteA(String noteA) {
        this.noteA = noteA;
    }

    public String getNoteM() {
        return noteM;
    }

    public void setNoteM(String noteM) {
        this.noteM = noteM;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Long getEntId() {
        return entId;
    }

    public void setEntId(Long entId) {
        this.entId = entId;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Reloads when nothing has been resolved yet or entId has changed since the last load. For
        // example, after a load for 5 followed by setEntId(7), the keys differ and entId 7 is
        // fetched. With entId null the resolved key stays null, so every call goes back to the
        // DAO.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(entId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            exhibitor = targetDao.load(entId);
            exhibitor__resolvedKey = entId;
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        this.exhibitor = exhibitor;
        // Keeps entId in step with the object and marks it resolved, so the next getExhibitor
        // returns this object without a query; passing null clears entId.
        entId = ((exhibitor==null) ? (Long) null : exhibitor.getId());
        exhibitor__resolvedKey = entId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Detached means no session has been set, or the last one set was null.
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
	public String getTitle() {
		// Requires the linked exhibitor to resolve to an object, either set directly through
		// setExhibitor or loadable through an attached session.
		return this.getExhibitor().getName();
	}
	
	@Override
	public String[] getDescriptions() {
		// Supplies no description lines, returning null rather than an empty array.
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order here puts entId third and must match the reads in the Parcel constructor. checked
		// is written last; the cached exhibitor is not written, so it is null in the copy.
		out.writeValue(id);
		out.writeValue(evt_id);
		out.writeValue(entId);
		out.writeValue(note5);
		out.writeValue(noteA);
		out.writeValue(noteM);
		out.writeValue(favorite);
		out.writeValue(checked);
	}

	@SuppressWarnings("unused")
	private MvExhibitor(Parcel in) {
		ClassLoader cl = this.getClass().getClassLoader();
		// Every read below is cast by position, so moving one read without moving its matching
		// write misassigns values or throws ClassCastException.
		id = (Long) in.readValue(cl);
		evt_id = (Long) in.readValue(cl);
		entId = (Long) in.readValue(cl);
		note5 = (Integer) in.readValue(cl);
		noteA = (String) in.readValue(cl);
		noteM = (String) in.readValue(cl);
		favorite = (Boolean) in.readValue(cl);
		checked = (Boolean) in.readValue(cl);
	}

	/**
	 * Android rebuilds copies through this field; they come back with no session, so getExhibitor
	 * on a copy throws unless setExhibitor is called first.
	 */
	public static final Parcelable.Creator<MvExhibitor> CREATOR = new Parcelable.Creator<MvExhibitor>() {
		public MvExhibitor createFromParcel(Parcel in) {
			return new MvExhibitor(in);
		}

		public MvExhibitor[] newArray(int size) {
			return new MvExhibitor[size];
		}
	};

}
