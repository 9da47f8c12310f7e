package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table ADVERT_CFG.
 * The advert rotation of one module, read by Jackson in AdvertMapper; adv lists the advert ids
 * ("1,2").
 */
public class AdvertCfg extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AdvertCfgDao myDao;

    private Long id;
    private Long evt_id;
    private String mod;
    private Integer rotate;
    private String loc;
    private String adv;

    public AdvertCfg() {
    }

    public AdvertCfg(Long id) {
        this.id = id;
    }

    public AdvertCfg(Long id, Long evt_id, String mod, Integer rotate, String loc, String adv) {
        this.id = id;
        this.evt_id = evt_id;
        this.mod = mod;
        this.rotate = rotate;
        this.loc = loc;
        this.adv = adv;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdvertCfgDao() : null;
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

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getAdv() {
        return adv;
    }

    public void setAdv(String adv) {
        this.adv = adv;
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
        out.writeValue(evt_id);
        out.writeValue(mod);
        out.writeValue(rotate);
        out.writeValue(loc);
        out.writeValue(adv);
    }

    private AdvertCfg(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        mod = (String) in.readValue(cl);
        rotate = (Integer) in.readValue(cl);
        loc = (String) in.readValue(cl);
        adv = (String) in.readValue(cl);
    }

    public static final Parcelable.Creator<AdvertCfg> CREATOR = new Parcelable.Creator<AdvertCfg>() {
        public AdvertCfg createFromParcel(Parcel in) {
            return new AdvertCfg(in);
        }

        public AdvertCfg[] newArray(int size) {
            return new AdvertCfg[size];
        }
    };

}
