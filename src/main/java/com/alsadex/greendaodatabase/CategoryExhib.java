package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table CATEGORY_EXHIB, read by Jackson in ExhibitorMapper. A root category has a null
 * parentId; a sub-category has its parent's id. The "subcats" of the JSON are not a property.
 */
public class CategoryExhib extends AbstractPojo {

    private Long id;
    private String name;
    private Integer count;
    private Integer prio;
    private Long evt_id;
    private Long parentId;

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private CategoryExhibDao myDao;

    @JsonIgnore
    private CategoryExhib parent;
    @JsonIgnore
    private Long parent__resolvedKey;


    public CategoryExhib() {
    }

    public CategoryExhib(Long id) {
        this.id = id;
    }

    public CategoryExhib(Long id, String name, Integer count, Integer prio, Long evt_id, Long parentId) {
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
        myDao = daoSession != null ? daoSession.getCategoryExhibDao() : null;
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

    /** To-one relationship, resolved on first access. */
    public CategoryExhib getParent() {
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(parentId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryExhibDao targetDao = daoSession.getCategoryExhibDao();
            parent = targetDao.load(parentId);
            parent__resolvedKey = parentId;
        }
        return parent;
    }

    public void setParent(CategoryExhib parent) {
        this.parent = parent;
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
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
        // Same order as the reads in the Parcel constructor.
        out.writeValue(id);
        out.writeValue(name);
        out.writeValue(count);
        out.writeValue(prio);
        out.writeValue(evt_id);
        out.writeValue(parentId);
    }

    public static final Parcelable.Creator<CategoryExhib> CREATOR = new Parcelable.Creator<CategoryExhib>() {
        public CategoryExhib createFromParcel(Parcel in) {
            return new CategoryExhib(in);
        }

        public CategoryExhib[] newArray(int size) {
            return new CategoryExhib[size];
        }
    };

    private CategoryExhib(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        count = (Integer) in.readValue(cl);
        prio = (Integer) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        parentId = (Long) in.readValue(cl);
    }
}
