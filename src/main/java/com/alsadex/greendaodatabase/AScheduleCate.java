package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Holds one row that links a schedule item and a scheduler category through schId and cateId, with
 * an evt_id value kept beside them. getScheduler and getCategory load their targets on demand
 * through the attached DaoSession and cache each result against the key used. The DAO held for
 * delete, update and refresh is set at the same moment. Only the four id fields travel through the
 * Parcel, and Jackson skips the cached objects, the session and the DAO because they are
 * JsonIgnore.
 */
public class AScheduleCate extends AbstractPojo {

    private Long id;
    private Long evt_id;
    private Long schId;
    private Long cateId;

    @JsonIgnore
    private ScheduleItem scheduler;

    /**
     * Records which schId the cached scheduler belongs to, so a changed schId forces a fresh load.
     */
    @JsonIgnore
    private Long scheduler__resolvedKey;

    @JsonIgnore
    private CategoryScheduler category;

    @JsonIgnore
    private Long category__resolvedKey;

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null while detached; each of delete, update and refresh checks it and throws a DaoException
     * before touching the database.
     */
    @JsonIgnore
    private AScheduleCateDao myDao;

    public AScheduleCate() {
    }

    public AScheduleCate(Long id) {
        this.id = id;
    }

    public AScheduleCate(Long id, Long evt_id, Long schId, Long cateId) {
        this.id = id;
        this.evt_id = evt_id;
        this.schId = schId;
        this.cateId = cateId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the DAO, leaving both fields null together.
        myDao = daoSession != null ? daoSession.getAScheduleCateDao() : null;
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

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ScheduleItem getScheduler() {
        // A load happens only when the resolved key is null or differs from schId. With a
        // scheduler cached for 3, setSchId(4) triggers a load of 4 on the next call. While schId
        // is null the load branch runs on each call, and a detached entity throws only in that
        // branch.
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
        // Keeps schId and the resolved key equal to the new object's id, so no reload follows.
        // Clearing it with null sets both to null.
        schId = scheduler == null ? null : scheduler.getId();
        scheduler__resolvedKey = schId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CategoryScheduler getCategory() {
        // Checks cateId against its own resolved key, independently of the scheduler cache.
        if (category__resolvedKey == null || !category__resolvedKey.equals(cateId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategorySchedulerDao targetDao = daoSession.getCategorySchedulerDao();
            category = targetDao.load(cateId);
            category__resolvedKey = cateId;
        }
        return category;
    }

    public void setCategory(CategoryScheduler category) {
        this.category = category;
        cateId = category == null ? null : category.getId();
        category__resolvedKey = cateId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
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
        // Null ids are written as null values, and the write order must stay identical to the read
        // order in the private constructor below.
        out.writeValue(this.id);
        out.writeValue(this.evt_id);
        out.writeValue(this.schId);
        out.writeValue(this.cateId);
    }

    public static final Parcelable.Creator<AScheduleCate> CREATOR = new Parcelable.Creator<AScheduleCate>() {
        public AScheduleCate createFromParcel(Parcel source) {
            return new AScheduleCate(source);
        }

        public AScheduleCate[] newArray(int size) {
            return new AScheduleCate[size];
        }
    };

    private AScheduleCate(Parcel in) {
        // Restores only the ids; the scheduler, category and session stay null, so the relation
        // getters throw until the object is attached again.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.evt_id = (Long) in.readValue(cl);
        this.schId = (Long) in.readValue(cl);
        this.cateId = (Long) in.readValue(cl);
    }

}
