/*
 * Holds one row that pairs an exhibitor key with a category key, together with an event key, and
 * can act on its own table once a DaoSession is attached. getExhibitor and getCategory turn the
 * foreign keys into loaded objects through the session's DAOs. Each caches its result next to the
 * key it was loaded for, and the matching setters keep key and cache in step. __setDaoSession must
 * run before any relation getter or before delete, update or refresh, or those calls throw
 * DaoException.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class AExhibCate  extends AbstractPojo {
	

	/**
	 * Persisted columns, all nullable Long wrappers; only these four go into a Parcel.
	 */
	private Long id;
	private Long evt_id;
	private Long exhId;
	private Long cateId;

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AExhibCateDao myDao;

    /**
     * Cached exhibitor plus the exhId it was loaded for; when the two differ, the next
     * getExhibitor call reloads.
     */
    @JsonIgnore
    private Exhibitor exhibitor;
    @JsonIgnore
    private Long exhibitor__resolvedKey;

    @JsonIgnore
    private CategoryExhib category;
    @JsonIgnore
    private Long category__resolvedKey;


    public AExhibCate() {
    }

    public AExhibCate(Long id) {
        this.id = id;
    }

    public AExhibCate(Long id, Long evt_id, Long exhId, Long cateId) {
        this.id = id;
        this.evt_id = evt_id;
        this.exhId = exhId;
        this.cateId = cateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so the active operations
        // below throw.
        myDao = daoSession != null ? daoSession.getAExhibCateDao() : null;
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

    public Long getExhId() {
        return exhId;
    }

    public void setExhId(Long exhId) {
        this.exhId = exhId;
    }

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Reloads when nothing is cached or exhId changed since the last load. For example, after
        // loading with exhId 5, setExhId(7) makes the check compare 5 with 7 and load again. A
        // null exhId keeps this condition true, so every call goes back to the DAO.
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
        // Copies the object's id into exhId and marks it resolved, so the next getExhibitor
        // returns this object without a query. Passing null clears the key; an exhibitor whose id
        // is still null also leaves the key null, so the next get loads again.
        exhId = exhibitor == null ? null : exhibitor.getId();
        exhibitor__resolvedKey = exhId;
    }

    /** To-one relationship, resolved on first access. */
    public CategoryExhib getCategory() {
        if (category__resolvedKey == null || !category__resolvedKey.equals(cateId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryExhibDao targetDao = daoSession.getCategoryExhibDao();
            category = targetDao.load(cateId);
            category__resolvedKey = cateId;
        }
        return category;
    }

    public void setCategory(CategoryExhib category) {
        this.category = category;
        cateId = category == null ? null : category.getId();
        category__resolvedKey = cateId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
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
    // The order id, evt_id, exhId, cateId must match the reads in the Parcel constructor.
    // writeValue tags each value's type, so null keys survive the round trip.
    out.writeValue(id);
	out.writeValue(evt_id);
	out.writeValue(exhId);
	out.writeValue(cateId);
}



public static final Parcelable.Creator<AExhibCate> CREATOR
        = new Parcelable.Creator<AExhibCate>() {
    public AExhibCate createFromParcel(Parcel in) {
        return new AExhibCate(in);
    }

    public AExhibCate[] newArray(int size) {
        return new AExhibCate[size];
    }
};

private AExhibCate(Parcel in) {        	    	
    // Reads in the same order as writeToParcel. The session and cached relations stay unset, so
    // the copy needs __setDaoSession before any relation or DAO call.
    id=(Long)in.readValue(getClass().getClassLoader());
	evt_id=(Long)in.readValue(getClass().getClassLoader());
	exhId=(Long)in.readValue(getClass().getClassLoader());
	cateId=(Long)in.readValue(getClass().getClassLoader());
}
}
