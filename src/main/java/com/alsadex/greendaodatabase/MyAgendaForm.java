/*
 * Holds one form field as a plain object that MyAgendaFormDao stores in a table, Android passes in
 * a Parcel, and Jackson serializes without the two session fields. Besides its own id it carries a
 * Long myagendaId and the field's type, name, field id and secure flag. The DAO attaches the
 * entity through __setDaoSession, and only after that do delete, update and refresh work;
 * otherwise they throw DaoException. writeToParcel and the Parcel constructor must keep the same
 * six-field order.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table MY_AGENDA_FORM.
 * A field of the agenda login form.
 */
public class MyAgendaForm extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private MyAgendaFormDao myDao;

    private Long id;
    private Long myagendaId;
    private String type;
    private String name;
    private String fieldId;
    /**
     * Has three states: null means unset and is distinct from false. The DAO stores true as 1 and
     * false as 0.
     */
    private Boolean secure;

    public MyAgendaForm() {
    }

    public MyAgendaForm(Long id) {
        this.id = id;
    }

    public MyAgendaForm(Long id, Long myagendaId, String type, String name, String fieldId, Boolean secure) {
        this.id = id;
        this.myagendaId = myagendaId;
        this.type = type;
        this.name = name;
        this.fieldId = fieldId;
        this.secure = secure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, leaving myDao null.
        myDao = daoSession != null ? daoSession.getMyAgendaFormDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMyagendaId() {
        return myagendaId;
    }

    public void setMyagendaId(Long myagendaId) {
        this.myagendaId = myagendaId;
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

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public Boolean getSecure() {
        return secure;
    }

    public void setSecure(Boolean secure) {
        this.secure = secure;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Every constructor leaves myDao null, so only entities passed through __setDaoSession by
        // the DAO get past this check.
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
        // The order of these writes is the format that the Parcel constructor reads back.
        out.writeValue(id);
        out.writeValue(myagendaId);
        out.writeValue(type);
        out.writeValue(name);
        out.writeValue(fieldId);
        out.writeValue(secure);
    }

    /**
     * Reads in the order writeToParcel wrote. The session fields stay null, so an unparcelled form
     * cannot delete, update or refresh until it is attached again.
     */
    private MyAgendaForm(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        myagendaId = (Long) in.readValue(cl);
        type = (String) in.readValue(cl);
        name = (String) in.readValue(cl);
        fieldId = (String) in.readValue(cl);
        secure = (Boolean) in.readValue(cl);
    }

    /**
     * Android uses this creator to rebuild forms from a Parcel and to make typed arrays of them.
     */
    public static final Parcelable.Creator<MyAgendaForm> CREATOR = new Parcelable.Creator<MyAgendaForm>() {
        public MyAgendaForm createFromParcel(Parcel in) {
            return new MyAgendaForm(in);
        }

        public MyAgendaForm[] newArray(int size) {
            return new MyAgendaForm[size];
        }
    };

}
