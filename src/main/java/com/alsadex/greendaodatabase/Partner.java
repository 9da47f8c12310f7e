/*
 * Holds one row of the PARTNER table as a mutable greenDAO entity, which can also be passed
 * through an Android Parcel. The DAO fills it through the eight-argument constructor or its
 * setters. Once the DAO calls __setDaoSession, the entity's delete, update and refresh methods
 * forward to PartnerDao. Until then they throw DaoException. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, or values land in the wrong fields or fail
 * their casts.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table PARTNER.
 * A partner listed in the information module.
 */
public class Partner extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private PartnerDao myDao;

    private Long id;
    /**
     * Stored in the INTEGER column EVT_ID. Nothing shown resolves it to another entity.
     */
    private Long evt_id;
    private String name;
    private String icon;
    private String desc;
    private String tel;
    private String mail;
    private String web;

    public Partner() {
    }

    public Partner(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows the table's column order, which is what PartnerDao.readEntity
     * relies on when it passes cursor values in sequence.
     */
    public Partner(Long id, Long evt_id, String name, String icon, String desc, String tel, String mail, String web) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.icon = icon;
        this.desc = desc;
        this.tel = tel;
        this.mail = mail;
        this.web = web;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the entity, so later active calls
        // throw.
        myDao = daoSession != null ? daoSession.getPartnerDao() : null;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Only an entity loaded or inserted through a session-backed DAO has myDao set. One built
        // with new fails here.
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
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue writes a type tag before each value, so null fields survive the round trip.
        // This order must match the reads in the Parcel constructor.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(name);
        out.writeValue(icon);
        out.writeValue(desc);
        out.writeValue(tel);
        out.writeValue(mail);
        out.writeValue(web);
    }

    private Partner(Parcel in) {
        // The class loader is passed to readValue for resolving values. Each cast assumes the same
        // type and position that writeToParcel used.
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        icon = (String) in.readValue(cl);
        desc = (String) in.readValue(cl);
        tel = (String) in.readValue(cl);
        mail = (String) in.readValue(cl);
        web = (String) in.readValue(cl);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Partner objects from a Parcel.
     */
    public static final Parcelable.Creator<Partner> CREATOR = new Parcelable.Creator<Partner>() {
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

}
