package com.alsadex.greendaodatabase;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table WALL.
 * A wall drawn on a plan.
 */
public class Wall extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private WallDao myDao;

    private Long id;
    private String points;
    private Long mapId;

    public Wall() {
    }

    public Wall(Long id) {
        this.id = id;
    }

    public Wall(Long id, String points, Long mapId) {
        this.id = id;
        this.points = points;
        this.mapId = mapId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWallDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Long getMapId() {
        return mapId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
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

    /**
     * Parses points ("x,y;x,y;...") into the outline of the wall; no points gives an empty list.
     */
    public List<PointF> getListPoints() {
        List<PointF> list = new ArrayList<PointF>();
        if (points != null) {
            for (String point : points.split(";")) {
                String[] xy = point.split(",");
                list.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeValue(points);
        out.writeValue(mapId);
    }

    private Wall(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        points = (String) in.readValue(cl);
        mapId = (Long) in.readValue(cl);
    }

    public static final Parcelable.Creator<Wall> CREATOR = new Parcelable.Creator<Wall>() {
        public Wall createFromParcel(Parcel in) {
            return new Wall(in);
        }

        public Wall[] newArray(int size) {
            return new Wall[size];
        }
    };

}
