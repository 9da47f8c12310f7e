package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Holds one row that links a product and a category through pdtId and cateId, with an evt_id value
 * carried alongside. The Product and CategoryProduct objects are fetched lazily through the
 * DaoSession set by __setDaoSession, and each is cached against the key it was loaded for. delete,
 * update and refresh forward to this entity's own DAO. Parceling and Jackson JSON carry only the
 * four ids, because the cached objects, session and DAO are JsonIgnore and are not written to the
 * Parcel.
 */
public class AProductCate extends AbstractPojo {

    private Long id;
    private Long evt_id;
    private Long pdtId;
    private Long cateId;

    @JsonIgnore
    private Product product;

    /**
     * The pdtId the cached product was loaded for, compared with pdtId to tell whether the cache
     * is stale.
     */
    @JsonIgnore
    private Long product__resolvedKey;

    @JsonIgnore
    private CategoryProduct category;

    @JsonIgnore
    private Long category__resolvedKey;

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Set together with daoSession. While it is null the entity counts as detached, and delete,
     * update and refresh throw.
     */
    @JsonIgnore
    private AProductCateDao myDao;

    public AProductCate() {
    }

    public AProductCate(Long id) {
        this.id = id;
    }

    public AProductCate(Long id, Long evt_id, Long pdtId, Long cateId) {
        this.id = id;
        this.evt_id = evt_id;
        this.pdtId = pdtId;
        this.cateId = cateId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields, so the entity behaves as detached afterwards.
        myDao = daoSession != null ? daoSession.getAProductCateDao() : null;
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

    public Long getPdtId() {
        return pdtId;
    }

    public void setPdtId(Long pdtId) {
        this.pdtId = pdtId;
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
    public Product getProduct() {
        // Reloads when the key has changed: with a product cached for pdtId 5, setPdtId(7) makes
        // the next call load 7. A null pdtId leaves the resolved key null, so every call takes
        // this branch again. A cached product is still returned while detached.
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
        // pdtId and the resolved key are set together, so the next getProduct returns this object
        // without a load. A product with a null id sets both to null, and the next get then
        // reloads.
        pdtId = product == null ? null : product.getId();
        product__resolvedKey = pdtId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CategoryProduct getCategory() {
        // Same staleness rule as getProduct, keyed on cateId, and it likewise throws only when a
        // reload is needed while detached.
        if (category__resolvedKey == null || !category__resolvedKey.equals(cateId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryProductDao targetDao = daoSession.getCategoryProductDao();
            category = targetDao.load(cateId);
            category__resolvedKey = cateId;
        }
        return category;
    }

    public void setCategory(CategoryProduct category) {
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
        // writeValue accepts null Longs. The order here must match the reads in the private Parcel
        // constructor.
        out.writeValue(this.id);
        out.writeValue(this.evt_id);
        out.writeValue(this.pdtId);
        out.writeValue(this.cateId);
    }

    public static final Parcelable.Creator<AProductCate> CREATOR = new Parcelable.Creator<AProductCate>() {
        public AProductCate createFromParcel(Parcel source) {
            return new AProductCate(source);
        }

        public AProductCate[] newArray(int size) {
            return new AProductCate[size];
        }
    };

    private AProductCate(Parcel in) {
        // The class loader lets readValue rebuild the Long values. Relations and the session are
        // not restored, so an unparcelled copy stays detached until __setDaoSession is called.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.evt_id = (Long) in.readValue(cl);
        this.pdtId = (Long) in.readValue(cl);
        this.cateId = (Long) in.readValue(cl);
    }

}
