/*
 * Holds one link between a start AMapPoi and an end AMapPoi, each with its own Plan, plus a dist
 * value. AMapPoi.getStartPois and getEndPois return lists of these rows from APoiPoiDao, queried
 * by the AMapPoi id. Four lazy to-one relations resolve poiStart and poiEnd through AMapPoiDao,
 * and mapStart and mapEnd through PlanDao. Each relation keeps its own cached object and resolved
 * key. __setDaoSession must be called first, or the relation getters and the delete, update and
 * refresh calls throw DaoException.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class APoiPoi  extends AbstractPojo {
	

	/**
	 * Foreign keys: the poi keys point at AMapPoi rows and the map keys at Plan rows. Each is
	 * nullable and set independently of the others.
	 */
	private Long id;
	private Long poiStart;
	private Long mapStart;
	private Long poiEnd;
	private Long mapEnd;
	/**
	 * Stored and returned as given; nothing in this class computes it.
	 */
	private Float dist;

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private APoiPoiDao myDao;

    /**
     * Start and end points load through the same DAO, but each keeps its own cache and resolved
     * key, so changing poiStart never invalidates endPoi.
     */
    @JsonIgnore
    private AMapPoi startPoi;
    @JsonIgnore
    private Long startPoi__resolvedKey;

    @JsonIgnore
    private AMapPoi endPoi;
    @JsonIgnore
    private Long endPoi__resolvedKey;

    /**
     * Cached plans for each end of the link, keyed by mapStart and mapEnd respectively.
     */
    @JsonIgnore
    private Plan startMap;
    @JsonIgnore
    private Long startMap__resolvedKey;

    @JsonIgnore
    private Plan endMap;
    @JsonIgnore
    private Long endMap__resolvedKey;


    public APoiPoi() {
    }

    public APoiPoi(Long id) {
        this.id = id;
    }

    public APoiPoi(Long id, Long poiStart, Long mapStart, Long poiEnd, Long mapEnd, Float dist) {
        this.id = id;
        this.poiStart = poiStart;
        this.mapStart = mapStart;
        this.poiEnd = poiEnd;
        this.mapEnd = mapEnd;
        this.dist = dist;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Attaching the session enables every lazy relation below; passing null detaches the row
        // again.
        myDao = daoSession != null ? daoSession.getAPoiPoiDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPoiStart() {
        return poiStart;
    }

    public void setPoiStart(Long poiStart) {
        this.poiStart = poiStart;
    }

    public Long getMapStart() {
        return mapStart;
    }

    public void setMapStart(Long mapStart) {
        this.mapStart = mapStart;
    }

    public Long getPoiEnd() {
        return poiEnd;
    }

    public void setPoiEnd(Long poiEnd) {
        this.poiEnd = poiEnd;
    }

    public Long getMapEnd() {
        return mapEnd;
    }

    public void setMapEnd(Long mapEnd) {
        this.mapEnd = mapEnd;
    }

    public Float getDist() {
        return dist;
    }

    public void setDist(Float dist) {
        this.dist = dist;
    }

    /** To-one relationship, resolved on first access. */
    public AMapPoi getStartPoi() {
        // Reloads when nothing is cached or poiStart no longer matches the key used for the last
        // load. For example, a start loaded with poiStart 8 followed by setPoiStart(9) compares 8
        // with 9 and loads AMapPoi 9.
        if (startPoi__resolvedKey == null || !startPoi__resolvedKey.equals(poiStart)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapPoiDao targetDao = daoSession.getAMapPoiDao();
            // The loaded AMapPoi receives its own session from the DAO, which its own relations
            // need.
            startPoi = targetDao.load(poiStart);
            startPoi__resolvedKey = poiStart;
        }
        return startPoi;
    }

    public void setStartPoi(AMapPoi startPoi) {
        this.startPoi = startPoi;
        // Ties poiStart to the object's id and marks it resolved. If the point's id is null, the
        // key stays null and the next get queries again.
        poiStart = startPoi == null ? null : startPoi.getId();
        startPoi__resolvedKey = poiStart;
    }

    /** To-one relationship, resolved on first access. */
    public AMapPoi getEndPoi() {
        // Same check as getStartPoi, but against poiEnd and the separate endPoi cache.
        if (endPoi__resolvedKey == null || !endPoi__resolvedKey.equals(poiEnd)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapPoiDao targetDao = daoSession.getAMapPoiDao();
            endPoi = targetDao.load(poiEnd);
            endPoi__resolvedKey = poiEnd;
        }
        return endPoi;
    }

    public void setEndPoi(AMapPoi endPoi) {
        this.endPoi = endPoi;
        poiEnd = endPoi == null ? null : endPoi.getId();
        endPoi__resolvedKey = poiEnd;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getStartMap() {
        // The start plan resolves mapStart through PlanDao. A null mapStart keeps this condition
        // true, so each call loads again.
        if (startMap__resolvedKey == null || !startMap__resolvedKey.equals(mapStart)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            startMap = targetDao.load(mapStart);
            startMap__resolvedKey = mapStart;
        }
        return startMap;
    }

    public void setStartMap(Plan startMap) {
        this.startMap = startMap;
        // Setting a plan here changes only mapStart; poiStart and the start point are left as they
        // were.
        mapStart = startMap == null ? null : startMap.getId();
        startMap__resolvedKey = mapStart;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getEndMap() {
        if (endMap__resolvedKey == null || !endMap__resolvedKey.equals(mapEnd)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            endMap = targetDao.load(mapEnd);
            endMap__resolvedKey = mapEnd;
        }
        return endMap;
    }

    public void setEndMap(Plan endMap) {
        this.endMap = endMap;
        mapEnd = endMap == null ? null : endMap.getId();
        endMap__resolvedKey = mapEnd;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // All three active operations share this guard and throw until a session has been
        // attached.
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

/**
 * Zero means no file descriptors are carried in the parcelled form.
 */
@Override
public int describeContents() {
    return 0;
}

@Override
public void writeToParcel(Parcel out, int flags) {

}
}
