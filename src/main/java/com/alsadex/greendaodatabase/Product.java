/*
 * Holds one product of an event (evt_id) with its display, price, contact and link text, for
 * storage, JSON, parcels and search. A DaoSession handed in through __setDaoSession caches this
 * entity's ProductDao for delete, update and refresh. The same session lets the category,
 * exhibitor and visit getters load linked rows by this product's id on first access and keep them
 * until the matching reset. The 19 column fields cross a Parcel in one fixed order. The session,
 * DAO and relation lists are not parcelled, so a product rebuilt from a Parcel starts detached.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.entities.Searchable;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Product extends AbstractPojo implements IVisitePojo, Searchable {
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Android looks up this static field by name to rebuild products. createFromParcel goes
     * through the private Parcel constructor, so the result has no DaoSession, and its relation
     * getters throw until it is attached again.
     */
    public static final Parcelable.Creator<Product> CREATOR =
            new Parcelable.Creator<Product>() {
                @Override
                public Product createFromParcel(Parcel in) {
                    return new Product(in);
                }

                @Override
                public Product[] newArray(int size) {
                    return new Product[size];
                }
            };
    /**
     * Stays null until __setDaoSession gets a non-null session; delete, update and refresh test
     * this field, not daoSession.
     */
    @JsonIgnore
    private ProductDao myDao;

    /**
     * Primary key, and the key every relation query below is run with.
     */
    private Long id;
    private Long evt_id;
    private String name;
    private Integer highlighted;
    private String desc;
    private String icon;
    private String price;
    private String website;
    private String cname;
    private String cfunction;
    private String cemail;
    private String cphone;
    private String docs;
    private String pics;
    private String extra1;
    private String extra2;
    private String extra3;
    private String link_schedule;
    private String link_speaker;

    /**
     * A null list means not loaded yet, not an empty relation; the getter fills it and
     * resetCategories sets it back to null.
     */
    @JsonIgnore
    private List<AProductCate> categories;
    @JsonIgnore
    private List<AExhibProduct> exhibitors;
    @JsonIgnore
    private List<MvProduct> visit;

    public Product() {
    }

    public Product(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the same column order that writeToParcel and the Parcel constructor use;
     * the new product is not attached to any session.
     */
    public Product(Long id, Long evt_id, String name, Integer highlighted, String desc, String icon, String price, String website, String cname, String cfunction, String cemail, String cphone, String docs, String pics, String extra1, String extra2, String extra3, String link_schedule, String link_speaker) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.desc = desc;
        this.icon = icon;
        this.price = price;
        this.website = website;
        this.cname = cname;
        this.cfunction = cfunction;
        this.cemail = cemail;
        this.cphone = cphone;
        this.docs = docs;
        this.pics = pics;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.link_schedule = link_schedule;
        this.link_speaker = link_speaker;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both fields at once, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

    @Override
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

    public Integer getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Integer highlighted) {
        this.highlighted = highlighted;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCfunction() {
        return cfunction;
    }

    public void setCfunction(String cfunction) {
        this.cfunction = cfunction;
    }

    public String getCemail() {
        return cemail;
    }

    public void setCemail(String cemail) {
        this.cemail = cemail;
    }

    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getLink_schedule() {
        return link_schedule;
    }

    public void setLink_schedule(String link_schedule) {
        this.link_schedule = link_schedule;
    }

    public String getLink_speaker() {
        return link_speaker;
    }

    public void setLink_speaker(String link_speaker) {
        this.link_speaker = link_speaker;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AProductCate> getCategories() {
        // Once loaded, the list is returned as is on every later call, even if linked rows have
        // changed, until resetCategories clears it.
        if (categories == null) {
            // The detached check runs only when nothing is cached, so a list loaded earlier is
            // still returned after the session has been set to null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AProductCateDao targetDao = daoSession.getAProductCateDao();
            // The product's id selects the rows: for id 7 the list holds the category links that
            // this DAO query ties to product 7.
            categories = targetDao._queryProduct_Categories(id);
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AExhibProduct> getExhibitors() {
        // Same lazy caching as getCategories: the query runs only while the field is null, and
        // resetExhibitors forces a fresh one.
        if (exhibitors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AExhibProductDao targetDao = daoSession.getAExhibProductDao();
            exhibitors = targetDao._queryProduct_Exhibitors(id);
        }
        return exhibitors;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Override
    public synchronized List<MvProduct> getVisit() {
        // Same lazy load as the other relations, backing the supertype's getVisit.
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvProductDao targetDao = daoSession.getMvProductDao();
            visit = targetDao._queryProduct_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        visit = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guards on myDao, which __setDaoSession always sets together with daoSession, so both are
        // null or both are set.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Every field not passed here stays null. getDescriptions then gives a one-element array
     * holding null, because price is unset.
     */
    public Product(Long id, Long evt_id, String name, Integer highlighted) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
    }

    /**
     * As with the shorter constructor, desc, icon, price, website, the contact fields, docs, pics
     * and the link fields stay null.
     */
    public Product(Long id, Long evt_id, String name,
                   Integer highlighted, String extra1, String extra2, String extra3) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /**
     * Leaves website, the contact fields, docs, pics, link_schedule and link_speaker null.
     */
    public Product(Long id, Long evt_id, String name,
                   Integer highlighted, String desc, String icon,
                   String price, String extra1, String extra2, String extra3) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.desc = desc;
        this.icon = icon;
        this.price = price;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the reads in the Parcel constructor field for field.
        // writeValue records each value's type, so null fields round-trip as null.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(name);
        out.writeValue(highlighted);
        out.writeValue(desc);
        out.writeValue(icon);
        out.writeValue(price);
        out.writeValue(website);
        out.writeValue(cname);
        out.writeValue(cfunction);
        out.writeValue(cemail);
        out.writeValue(cphone);
        out.writeValue(docs);
        out.writeValue(pics);
        out.writeValue(extra1);
        out.writeValue(extra2);
        out.writeValue(extra3);
        out.writeValue(link_schedule);
        out.writeValue(link_speaker);
    }

    private Product(Parcel in) {
        // readValue returns Object, so each cast must name the type written at that position.
        // Shifting one write or read moves every later field and fails with a ClassCastException
        // or wrong values.
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        highlighted = (Integer) in.readValue(cl);
        desc = (String) in.readValue(cl);
        icon = (String) in.readValue(cl);
        price = (String) in.readValue(cl);
        website = (String) in.readValue(cl);
        cname = (String) in.readValue(cl);
        cfunction = (String) in.readValue(cl);
        cemail = (String) in.readValue(cl);
        cphone = (String) in.readValue(cl);
        docs = (String) in.readValue(cl);
        pics = (String) in.readValue(cl);
        extra1 = (String) in.readValue(cl);
        extra2 = (String) in.readValue(cl);
        extra3 = (String) in.readValue(cl);
        link_schedule = (String) in.readValue(cl);
        link_speaker = (String) in.readValue(cl);
    }

    @Override
    public String getTitle() {
        // The search title is the product name and may be null.
        return getName();
    }

    @Override
    public String[] getDescriptions() {
        // The price is the only description line, and it is null when price is unset.
        String[] descriptions = new String[1];
        descriptions[0] = getPrice();
        return descriptions;
    }
}
