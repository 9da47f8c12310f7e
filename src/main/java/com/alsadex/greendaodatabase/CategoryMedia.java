package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table CATEGORY_MEDIA.
 * A media category, read by Jackson in MediaMapper. A root category has a null parentId. The
 * "subcats" of the JSON are not a property.
 */
public class CategoryMedia extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private CategoryMediaDao myDao;

    private Long id;
    private String name;
    private Integer count;
    private Integer prio;
    private Long evt_id;
    private Long parentId;

    public CategoryMedia() {
    }

    public CategoryMedia(Long id) {
        this.id = id;
    }

    public CategoryMedia(Long id, String name, Integer count, Integer prio, Long evt_id, Long parentId) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.prio = prio;
        this.evt_id = evt_id;
        this.parentId = parentId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryMediaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeValue(name);
        out.writeValue(count);
        out.writeValue(prio);
        out.writeValue(evt_id);
        out.writeValue(parentId);
    }

    private CategoryMedia(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        count = (Integer) in.readValue(cl);
        prio = (Integer) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        parentId = (Long) in.readValue(cl);
    }

    public static final Parcelable.Creator<CategoryMedia> CREATOR = new Parcelable.Creator<CategoryMedia>() {
        public CategoryMedia createFromParcel(Parcel in) {
            return new CategoryMedia(in);
        }

        public CategoryMedia[] newArray(int size) {
            return new CategoryMedia[size];
        }
    };

}
