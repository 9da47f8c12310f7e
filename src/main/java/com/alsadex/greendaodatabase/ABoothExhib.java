package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table ABOOTH_EXHIB.
 * Join row linking one Booth (boothId) to one Exhibitor (exhId).
 */
public class ABoothExhib extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private ABoothExhibDao myDao;

    @JsonIgnore
    private Exhibitor exhibitor;
    @JsonIgnore
    private Long exhibitor__resolvedKey;

    private Long id;
    private Long exhId;
    private Long boothId;

    public ABoothExhib() {
    }

    public ABoothExhib(Long id) {
        this.id = id;
    }

    public ABoothExhib(Long id, Long exhId, Long boothId) {
        this.id = id;
        this.exhId = exhId;
        this.boothId = boothId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getABoothExhibDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExhId() {
        return exhId;
    }

    public void setExhId(Long exhId) {
        this.exhId = exhId;
    }

    public Long getBoothId() {
        return boothId;
    }

    public void setBoothId(Long boothId) {
        this.boothId = boothId;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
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
        exhId = exhibitor == null ? null : exhibitor.getId();
        exhibitor__resolvedKey = exhId;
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
        out.writeValue(exhId);
        out.writeValue(boothId);
    }

    private ABoothExhib(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        exhId = (Long) in.readValue(cl);
        boothId = (Long) in.readValue(cl);
    }

    public static final Parcelable.Creator<ABoothExhib> CREATOR = new Parcelable.Creator<ABoothExhib>() {
        public ABoothExhib createFromParcel(Parcel in) {
            return new ABoothExhib(in);
        }

        public ABoothExhib[] newArray(int size) {
            return new ABoothExhib[size];
        }
    };

}
