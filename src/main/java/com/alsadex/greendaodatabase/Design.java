/*
 * Entity for a design record: a set of color strings, a background image value, two owning ids and
 * a type, mapped to its table by DesignDao. It travels three ways. Through greenDAO,
 * __setDaoSession attaches it to a session so delete, update and refresh can reach the DAO.
 * Jackson skips the two session fields. Android Parcels go through writeToParcel and the private
 * Parcel constructor, which must keep one field order. A parceled copy comes back with no session
 * and must be reattached before the active-entity methods work.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Design extends AbstractPojo {

    /**
     * Ignored by Jackson so JSON output carries only the column fields; only __setDaoSession sets
     * it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private DesignDao myDao;

    private Long id;
    private String hbgColor;
    private String htxtColor;
    private String ctxtColor;
    private String cbgColor;
    private String cbgImage;
    private String coddColor;
    private String cevenColor;
    private String chColor;
    private String cselColor;
    /**
     * evt_id and mod_id are plain Long values; nothing in this class resolves them to other
     * entities.
     */
    private Long evt_id;
    private Long mod_id;
    private Integer type;

    public Design() {
    }

    /**
     * Builds a detached entity with only the id set and every other field null.
     */
    public Design(Long id) {
        this.id = id;
    }

    /**
     * Full-row constructor; its argument order matches the field order, which is also the Parcel
     * order.
     */
    public Design(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor, String cselColor, Long evt_id, Long mod_id, Integer type) {
        this.id = id;
        this.hbgColor = hbgColor;
        this.htxtColor = htxtColor;
        this.ctxtColor = ctxtColor;
        this.cbgColor = cbgColor;
        this.cbgImage = cbgImage;
        this.coddColor = coddColor;
        this.cevenColor = cevenColor;
        this.chColor = chColor;
        this.cselColor = cselColor;
        this.evt_id = evt_id;
        this.mod_id = mod_id;
        this.type = type;
    }

    /** Attaches this entity to a DAO session, or detaches it when null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the session's DesignDao so the active-entity methods need no lookup. Passing null
        // clears both fields, after which those methods throw.
        myDao = daoSession != null ? daoSession.getDesignDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHbgColor() {
        return hbgColor;
    }

    public void setHbgColor(String hbgColor) {
        this.hbgColor = hbgColor;
    }

    public String getHtxtColor() {
        return htxtColor;
    }

    public void setHtxtColor(String htxtColor) {
        this.htxtColor = htxtColor;
    }

    public String getCtxtColor() {
        return ctxtColor;
    }

    public void setCtxtColor(String ctxtColor) {
        this.ctxtColor = ctxtColor;
    }

    public String getCbgColor() {
        return cbgColor;
    }

    public void setCbgColor(String cbgColor) {
        this.cbgColor = cbgColor;
    }

    public String getCbgImage() {
        return cbgImage;
    }

    public void setCbgImage(String cbgImage) {
        this.cbgImage = cbgImage;
    }

    public String getCoddColor() {
        return coddColor;
    }

    public void setCoddColor(String coddColor) {
        this.coddColor = coddColor;
    }

    public String getCevenColor() {
        return cevenColor;
    }

    public void setCevenColor(String cevenColor) {
        this.cevenColor = cevenColor;
    }

    public String getChColor() {
        return chColor;
    }

    public void setChColor(String chColor) {
        this.chColor = chColor;
    }

    public String getCselColor() {
        return cselColor;
    }

    public void setCselColor(String cselColor) {
        this.cselColor = cselColor;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getMod_id() {
        return mod_id;
    }

    public void setMod_id(Long mod_id) {
        this.mod_id = mod_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    public void delete() {
        // Guard shared by delete, update and refresh: an entity built by a constructor or read
        // from a Parcel has myDao null until __setDaoSession receives a session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO session. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO session. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null fields survive the round trip. The order
     * here must match the reading constructor exactly; otherwise values land in the wrong fields
     * and the casts there throw ClassCastException. The session fields are not written.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeValue(hbgColor);
        out.writeValue(htxtColor);
        out.writeValue(ctxtColor);
        out.writeValue(cbgColor);
        out.writeValue(cbgImage);
        out.writeValue(coddColor);
        out.writeValue(cevenColor);
        out.writeValue(chColor);
        out.writeValue(cselColor);
        out.writeValue(evt_id);
        out.writeValue(mod_id);
        out.writeValue(type);
    }

    /**
     * Android uses this static field to rebuild Design objects from a Parcel and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<Design> CREATOR = new Parcelable.Creator<Design>() {
        public Design createFromParcel(Parcel in) {
            return new Design(in);
        }
        public Design[] newArray(int size) {
            return new Design[size];
        }
    };

    /**
     * Reads values back in writeToParcel's order. The session fields stay null, so the result is
     * detached.
     */
    private Design(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long)in.readValue(cl);
        hbgColor = (String)in.readValue(cl);
        htxtColor = (String)in.readValue(cl);
        ctxtColor = (String)in.readValue(cl);
        cbgColor = (String)in.readValue(cl);
        cbgImage = (String)in.readValue(cl);
        coddColor = (String)in.readValue(cl);
        cevenColor = (String)in.readValue(cl);
        chColor = (String)in.readValue(cl);
        cselColor = (String)in.readValue(cl);
        evt_id = (Long)in.readValue(cl);
        mod_id = (Long)in.readValue(cl);
        type = (Integer)in.readValue(cl);
    }

}
