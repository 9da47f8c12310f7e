/*
 * Holds one row that links an exhibitor key to a product key, together with an event key. Once a
 * DaoSession is attached, the row resolves those keys to Exhibitor and Product objects and can
 * delete, update or refresh itself through AExhibProductDao. Each relation caches the loaded
 * object with the key it came from, so a changed key triggers a reload. Without an attached
 * session, the relation getters and the three active operations throw DaoException.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class AExhibProduct  extends AbstractPojo {
	

	/**
	 * Persisted columns and the only state written to a Parcel; each may be null.
	 */
	private Long id;
	private Long evt_id;
	private Long exhId;
	private Long pdtId;

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private AExhibProductDao myDao;

    /**
     * Loaded exhibitor and the exhId value it belongs to; these act as a one-entry cache for
     * getExhibitor.
     */
    @JsonIgnore
    private Exhibitor exhibitor;
    @JsonIgnore
    private Long exhibitor__resolvedKey;

    /**
     * Loaded product and the pdtId it belongs to; setPdtId makes them stale without clearing them.
     */
    @JsonIgnore
    private Product product;
    @JsonIgnore
    private Long product__resolvedKey;


    public AExhibProduct() {
    }

    public AExhibProduct(Long id) {
        this.id = id;
    }

    public AExhibProduct(Long id, Long evt_id, Long exhId, Long pdtId) {
        this.id = id;
        this.evt_id = evt_id;
        this.exhId = exhId;
        this.pdtId = pdtId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Fetching the DAO here lets delete, update and refresh use it without going back through
        // the session.
        myDao = daoSession != null ? daoSession.getAExhibProductDao() : null;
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

    public Long getExhId() {
        return exhId;
    }

    public void setExhId(Long exhId) {
        this.exhId = exhId;
    }

    public Long getPdtId() {
        return pdtId;
    }

    public void setPdtId(Long pdtId) {
        this.pdtId = pdtId;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // The cache is used only while the stored key equals the current exhId. A changed or null
        // exhId leads to a new load through ExhibitorDao.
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
        // Takes the key from the given exhibitor, or null, and records it as resolved so no query
        // follows on the next get.
        exhId = exhibitor == null ? null : exhibitor.getId();
        exhibitor__resolvedKey = exhId;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        // Same lazy pattern as getExhibitor. For example, if pdtId was 3 when loaded and
        // setPdtId(4) runs, product__resolvedKey 3 no longer equals 4, so ProductDao loads product
        // 4.
        if (product__resolvedKey == null || !product__resolvedKey.equals(pdtId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            product = targetDao.load(pdtId);
            product__resolvedKey = pdtId;
        }
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        // An unsaved product with a null id leaves pdtId null, so the next getProduct ignores this
        // object and loads again.
        pdtId = product == null ? null : product.getId();
        product__resolvedKey = pdtId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Throws instead of acting when no session has been attached.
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
    // Written in the order the private Parcel constructor reads them back; writeValue keeps null
    // keys.
    out.writeValue(id);
	out.writeValue(evt_id);
	out.writeValue(exhId);
	out.writeValue(pdtId);
}



/**
 * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
 */
public static final Parcelable.Creator<AExhibProduct> CREATOR
        = new Parcelable.Creator<AExhibProduct>() {
    public AExhibProduct createFromParcel(Parcel in) {
        return new AExhibProduct(in);
    }

    public AExhibProduct[] newArray(int size) {
        return new AExhibProduct[size];
    }
};

private AExhibProduct(Parcel in) {        	    	
    // Same field order as writeToParcel; the session and cached relations are left unset, so the
    // copy starts detached.
    id=(Long)in.readValue(getClass().getClassLoader());
	evt_id=(Long)in.readValue(getClass().getClassLoader());
	exhId=(Long)in.readValue(getClass().getClassLoader());
	pdtId=(Long)in.readValue(getClass().getClassLoader());
}
}
