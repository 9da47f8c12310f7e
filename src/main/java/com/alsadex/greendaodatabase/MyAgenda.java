package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table MY_AGENDA.
 * The agenda parameters; a single row, with id 1.
 */
public class MyAgenda extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private MyAgendaDao myDao;

    private Long id;
    private String driver;
    private String help;
    private Boolean raz;

    public MyAgenda() {
    }

    public MyAgenda(Long id) {
        this.id = id;
    }

    public MyAgenda(Long id, String driver, String help, Boolean raz) {
        this.id = id;
        this.driver = driver;
        this.help = help;
        this.raz = raz;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public Boolean getRaz() {
        return raz;
    }

    public void setRaz(Boolean raz) {
        this.raz = raz;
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
        out.writeValue(driver);
        out.writeValue(help);
        out.writeValue(raz);
    }

    private MyAgenda(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        driver = (String) in.readValue(cl);
        help = (String) in.readValue(cl);
        raz = (Boolean) in.readValue(cl);
    }

    public static final Parcelable.Creator<MyAgenda> CREATOR = new Parcelable.Creator<MyAgenda>() {
        public MyAgenda createFromParcel(Parcel in) {
            return new MyAgenda(in);
        }

        public MyAgenda[] newArray(int size) {
            return new MyAgenda[size];
        }
    };

}
