package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.entities.Searchable;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table SPEAKER, read by Jackson from the speaker list of the event document.
 * The session, DAO and relation caches are neither serialized nor parcelled.
 */
public class Speaker extends AbstractPojo implements IVisitePojo, Searchable {
    /**
     * Used to resolve relations
     */
    @JsonIgnore
    private DaoSession daoSession;

    public static final Parcelable.Creator<Speaker> CREATOR =
            new Parcelable.Creator<Speaker>() {
                @Override
                public Speaker createFromParcel(Parcel in) {
                    return new Speaker(in);
                }

                @Override
                public Speaker[] newArray(int size) {
                    return new Speaker[size];
                }
            };

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    private SpeakerDao myDao;

    private Long id;
    private Long evt_id;
    private String name;
    private Integer highlighted;
    private String bio;
    private String icon;
    private String company;
    private String function;
    private String address;
    private String website;
    private String phone;
    private String fax;
    private String email;
    private String docs;
    private String link_exhibitor;
    private String link_product;

    @JsonIgnore
    private List<AScheduleSpeaker> schedulers;
    @JsonIgnore
    private List<MvSpeaker> visit;

    public Speaker() {
    }

    public Speaker(Long id) {
        this.id = id;
    }

    public Speaker(Long id, Long evt_id, String name, Integer highlighted, String bio, String icon, String company, String function, String address, String website, String phone, String fax, String email, String docs, String link_exhibitor, String link_product) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.highlighted = highlighted;
        this.bio = bio;
        this.icon = icon;
        this.company = company;
        this.function = function;
        this.address = address;
        this.website = website;
        this.phone = phone;
        this.fax = fax;
        this.email = email;
        this.docs = docs;
        this.link_exhibitor = link_exhibitor;
        this.link_product = link_product;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSpeakerDao() : null;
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

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public String getLink_exhibitor() {
        return link_exhibitor;
    }

    public void setLink_exhibitor(String link_exhibitor) {
        this.link_exhibitor = link_exhibitor;
    }

    public String getLink_product() {
        return link_product;
    }

    public void setLink_product(String link_product) {
        this.link_product = link_product;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AScheduleSpeaker> getSchedulers() {
        if (schedulers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AScheduleSpeakerDao targetDao = daoSession.getAScheduleSpeakerDao();
            schedulers = targetDao._querySpeaker_Schedulers(id);
        }
        return schedulers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSchedulers() {
        schedulers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Override
    public synchronized List<MvSpeaker> getVisit() {
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvSpeakerDao targetDao = daoSession.getMvSpeakerDao();
            visit = targetDao._querySpeaker_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        visit = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as the reads in Speaker(Parcel).
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(name);
        out.writeValue(highlighted);
        out.writeValue(bio);
        out.writeValue(icon);
        out.writeValue(company);
        out.writeValue(function);
        out.writeValue(address);
        out.writeValue(website);
        out.writeValue(phone);
        out.writeValue(fax);
        out.writeValue(email);
        out.writeValue(docs);
        out.writeValue(link_exhibitor);
        out.writeValue(link_product);
    }

    private Speaker(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        highlighted = (Integer) in.readValue(cl);
        bio = (String) in.readValue(cl);
        icon = (String) in.readValue(cl);
        company = (String) in.readValue(cl);
        function = (String) in.readValue(cl);
        address = (String) in.readValue(cl);
        website = (String) in.readValue(cl);
        phone = (String) in.readValue(cl);
        fax = (String) in.readValue(cl);
        email = (String) in.readValue(cl);
        docs = (String) in.readValue(cl);
        link_exhibitor = (String) in.readValue(cl);
        link_product = (String) in.readValue(cl);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String[] getDescriptions() {
        // Company and function, the two lines of the speaker list; either may be null.
        String[] descriptions = new String[2];
        descriptions[0] = getCompany();
        descriptions[1] = getFunction();
        return descriptions;
    }
}
