package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table HOME_TOP_BUTTON.
 * A button of the home top bar, read by Jackson in MenuMapper; module names the module it opens.
 */
public class HomeTopButton extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private HomeTopButtonDao myDao;

    private Long id;
    private Long evt_id;
    private String module;
    private String title;
    private String icon;

    public HomeTopButton() {
    }

    public HomeTopButton(Long id) {
        this.id = id;
    }

    public HomeTopButton(Long id, Long evt_id, String module, String title, String icon) {
        this.id = id;
        this.evt_id = evt_id;
        this.module = module;
        this.title = title;
        this.icon = icon;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHomeTopButtonDao() : null;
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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
        out.writeValue(module);
        out.writeValue(title);
        out.writeValue(icon);
    }

    private HomeTopButton(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        module = (String) in.readValue(cl);
        title = (String) in.readValue(cl);
        icon = (String) in.readValue(cl);
    }

    public static final Parcelable.Creator<HomeTopButton> CREATOR = new Parcelable.Creator<HomeTopButton>() {
        public HomeTopButton createFromParcel(Parcel in) {
            return new HomeTopButton(in);
        }

        public HomeTopButton[] newArray(int size) {
            return new HomeTopButton[size];
        }
    };

}
