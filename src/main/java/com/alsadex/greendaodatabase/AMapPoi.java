package com.alsadex.greendaodatabase;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractGeoloc;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Map point tying a Plan (mapId) to a Poi (poiId), with coordinates stored in position as "x,y".
 * The bitmap is excluded from JSON and from the Parcel.
 */
public class AMapPoi extends AbstractGeoloc {
	@JsonIgnore
	private Bitmap mDrawable; 
	

	private Long id;
    private String position;
    private Long poiId;
    private Long mapId;

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AMapPoiDao myDao;

    @JsonIgnore
    private Plan plan;
    @JsonIgnore
    private Long plan__resolvedKey;

    @JsonIgnore
    private Poi poi;
    @JsonIgnore
    private Long poi__resolvedKey;

    @JsonIgnore
    private List<APoiPoi> endPois;

    @JsonIgnore
    private List<APoiPoi> startPois;


    public AMapPoi() {
    }

    public AMapPoi(Long id) {
        this.id = id;
    }

    public AMapPoi(Long id, String position, Long poiId, Long mapId) {
        this.id = id;
        this.position = position;
        this.poiId = poiId;
        this.mapId = mapId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity; every lazy getter and delete/update/refresh then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getAMapPoiDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public Long getMapId() {
        return mapId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getPlan() {
        // Reload when unresolved or mapId changed; a null mapId is never cached, so each call
        // queries again.
        if (plan__resolvedKey == null || !plan__resolvedKey.equals(mapId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            plan = targetDao.load(mapId);
            plan__resolvedKey = mapId;
        }
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
        // Marks the plan resolved without a load; a plan with a null id leaves the key null, so
        // the next get reloads and drops it.
        mapId = plan == null ? null : plan.getId();
        plan__resolvedKey = mapId;
    }

    /** To-one relationship, resolved on first access. */
    public Poi getPoi() {
        // Same caching rule as getPlan, keyed on poiId.
        if (poi__resolvedKey == null || !poi__resolvedKey.equals(poiId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDao targetDao = daoSession.getPoiDao();
            poi = targetDao.load(poiId);
            poi__resolvedKey = poiId;
        }
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
        poiId = poi == null ? null : poi.getId();
        poi__resolvedKey = poiId;
    }

    /** To-many relationship  (poiEnd). Resolved on first access (per Session); changes in the PK property will only be taken into account as long as the relation isn't resolved. */
    public synchronized List<APoiPoi> getEndPois() {
        // The list is kept until resetEndPois, even if id changes later. synchronized makes a
        // second caller see the list the first call stored rather than querying again.
        if (endPois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            APoiPoiDao targetDao = daoSession.getAPoiPoiDao();
            endPois = targetDao._queryAMapPoi_EndPois(id);
        }
        return endPois;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEndPois() {
        endPois = null;
    }

    /** To-many relationship  (poiStart). Resolved on first access (per Session); changes in the PK property will only be taken into account as long as the relation isn't resolved. */
    public synchronized List<APoiPoi> getStartPois() {
        // Same rule as getEndPois; resetStartPois clears the cache.
        if (startPois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            APoiPoiDao targetDao = daoSession.getAPoiPoiDao();
            startPois = targetDao._queryAMapPoi_StartPois(id);
        }
        return startPois;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStartPois() {
        startPois = null;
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
	public void setX(Float vX) {
		
	}
	
	@Override
	public void setY(Float vY) {
		
	}
	
	@Override
	public void setTitle(String vTitle) {
		
	}
	
	@Override
	public void setDescription(String vDescription) {
		
	}
	
	@Override
	public String getTitle() {		
		return null;
	}
	
	@Override
	public String getDescription() {		
		return null;
	}
	
	@Override
	public Float getX() {
		// position must hold "x,y"; "12.5,40" gives 12.5. A null position throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		Float x=Float.parseFloat(position.split(",")[0]);
		return x;
	}
	
	@Override
	public Float getY() {
		// Needs a second comma-separated part: "12.5,40" gives 40.0, while "12.5" alone throws
		// ArrayIndexOutOfBoundsException.
		Float y=Float.parseFloat(position.split(",")[1]);
		return y;
	}


	public Bitmap getBitmap() {
		return mDrawable;
	}
	
	public void setBitmap(Bitmap d) {
		mDrawable=d;
	}

@Override
public int describeContents() {
    return 0;
}

@Override
public void writeToParcel(Parcel out, int flags) {
    // Order must match the Parcel constructor. The bitmap, relations and session are not written,
    // so an unparcelled copy has none of them and is detached.
    out.writeValue(id);
	out.writeValue(position);
	out.writeValue(poiId);
	out.writeValue(mapId);
}



public static final Parcelable.Creator<AMapPoi> CREATOR
        = new Parcelable.Creator<AMapPoi>() {
    public AMapPoi createFromParcel(Parcel in) {
        return new AMapPoi(in);
    }

    public AMapPoi[] newArray(int size) {
        return new AMapPoi[size];
    }
};

private AMapPoi(Parcel in) {        	    	
    ClassLoader cl = getClass().getClassLoader();
	id=(Long)in.readValue(cl);
	position=(String)in.readValue(cl);
	poiId=(Long)in.readValue(cl);
	mapId=(Long)in.readValue(cl);
}
}
