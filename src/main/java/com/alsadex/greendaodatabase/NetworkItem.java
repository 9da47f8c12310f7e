package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table NETWORK_ITEM.
 * An entry of the networking home, read by Jackson in NetworkingMapper.
 */
public class NetworkItem extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private NetworkItemDao myDao;

    private Long id;
    private String type;
    private String name;
    private String icon;

    public NetworkItem() {
    }

    public NetworkItem(Long id) {
        this.id = id;
    }

    public NetworkItem(Long id, String type, String name, String icon) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNetworkItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
        out.writeValue(type);
        out.writeValue(name);
        out.writeValue(icon);
    }

    private NetworkItem(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        type = (String) in.readValue(cl);
        name = (String) in.readValue(cl);
        icon = (String) in.readValue(cl);
    }

    public static final Parcelable.Creator<NetworkItem> CREATOR = new Parcelable.Creator<NetworkItem>() {
        public NetworkItem createFromParcel(Parcel in) {
            return new NetworkItem(in);
        }

        public NetworkItem[] newArray(int size) {
            return new NetworkItem[size];
        }
    };

}
