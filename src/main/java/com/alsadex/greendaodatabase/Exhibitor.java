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
 * Entity mapped to table EXHIBITOR. Filled by hand by ExhibitorMapper; the session, DAO and
 * relation caches are neither serialized nor parcelled.
 */
public class Exhibitor extends AbstractPojo implements IVisitePojo, Searchable {
    /**
     * Used to resolve relations
     */
    @JsonIgnore
    private DaoSession daoSession;

    public static final Parcelable.Creator<Exhibitor> CREATOR =
            new Parcelable.Creator<Exhibitor>() {
                @Override
                public Exhibitor createFromParcel(Parcel in) {
                    return new Exhibitor(in);
                }

                @Override
                public Exhibitor[] newArray(int size) {
                    return new Exhibitor[size];
                }
            };

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    private ExhibitorDao myDao;

    private Long id;
    private Long evt_id;
    private Integer highlighted;
    private String name;
    private String icon;
    private String hall;
    private String stand;
    private String company;
    private String address;
    private String country;
    private String web;
    private String email;
    private String tel;
    private String fax;
    private String desc;
    private String docs;
    private String cname;
    private String cfunction;
    private String cemail;
    private String cphone;
    private String extra1;
    private String extra2;
    private String extra3;
    private String link_schedule;
    private String link_speaker;

    @JsonIgnore
    private List<AExhibCate> categories;
    @JsonIgnore
    private List<AExhibProduct> products;
    @JsonIgnore
    private List<MvExhibitor> visit;
    @JsonIgnore
    private List<AMapExhibitor> maps;

    public Exhibitor() {
    }

    public Exhibitor(Long id) {
        this.id = id;
    }

    public Exhibitor(Long id, Long evt_id, Integer highlighted, String name, String icon, String hall, String stand, String company, String address, String country, String web, String email, String tel, String fax, String desc, String docs, String cname, String cfunction, String cemail, String cphone, String extra1, String extra2, String extra3, String link_schedule, String link_speaker) {
        this.id = id;
        this.evt_id = evt_id;
        this.highlighted = highlighted;
        this.name = name;
        this.icon = icon;
        this.hall = hall;
        this.stand = stand;
        this.company = company;
        this.address = address;
        this.country = country;
        this.web = web;
        this.email = email;
        this.tel = tel;
        this.fax = fax;
        this.desc = desc;
        this.docs = docs;
        this.cname = cname;
        this.cfunction = cfunction;
        this.cemail = cemail;
        this.cphone = cphone;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.link_schedule = link_schedule;
        this.link_speaker = link_speaker;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExhibitorDao() : null;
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

    public Integer getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Integer highlighted) {
        this.highlighted = highlighted;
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

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getStand() {
        return stand;
    }

    public void setStand(String stand) {
        this.stand = stand;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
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
    public synchronized List<AExhibCate> getCategories() {
        if (categories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AExhibCateDao targetDao = daoSession.getAExhibCateDao();
            categories = targetDao._queryExhibitor_Categories(id);
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AExhibProduct> getProducts() {
        if (products == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AExhibProductDao targetDao = daoSession.getAExhibProductDao();
            products = targetDao._queryExhibitor_Products(id);
        }
        return products;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Override
    public synchronized List<MvExhibitor> getVisit() {
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvExhibitorDao targetDao = daoSession.getMvExhibitorDao();
            visit = targetDao._queryExhibitor_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        visit = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AMapExhibitor> getMaps() {
        if (maps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapExhibitorDao targetDao = daoSession.getAMapExhibitorDao();
            maps = targetDao._queryExhibitor_Maps(id);
        }
        return maps;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMaps() {
        maps = null;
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

    /**
     * Subtitle of the list rows: hall and stand, e.g. "1 - A12". Both columns are in every
     * exhibitor SELECT of the providers. Empty when neither is set.
     */
    public String getInfos() {
        String infos = "";
        if (hall != null && hall.length() > 0) {
            infos += hall;
        }
        if (stand != null && stand.length() > 0) {
            infos += (infos.length() > 0 ? " - " : "") + stand;
        }
        return infos;
    }

    /**
     * Address then country, e.g. "1 Main St, France". Empty when neither is set.
     */
    public String getCompleteAddress() {
        String address = "";
        if (this.address != null && this.address.length() > 0) {
            address += this.address;
        }
        if (country != null && country.length() > 0) {
            address += (address.length() > 0 ? ", " : "") + country;
        }
        return address;
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Same order as the reads in Exhibitor(Parcel).
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(highlighted);
        out.writeValue(name);
        out.writeValue(icon);
        out.writeValue(hall);
        out.writeValue(stand);
        out.writeValue(company);
        out.writeValue(address);
        out.writeValue(country);
        out.writeValue(web);
        out.writeValue(email);
        out.writeValue(tel);
        out.writeValue(fax);
        out.writeValue(desc);
        out.writeValue(docs);
        out.writeValue(cname);
        out.writeValue(cfunction);
        out.writeValue(cemail);
        out.writeValue(cphone);
        out.writeValue(extra1);
        out.writeValue(extra2);
        out.writeValue(extra3);
        out.writeValue(link_schedule);
        out.writeValue(link_speaker);
    }

    private Exhibitor(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        highlighted = (Integer) in.readValue(cl);
        name = (String) in.readValue(cl);
        icon = (String) in.readValue(cl);
        hall = (String) in.readValue(cl);
        stand = (String) in.readValue(cl);
        company = (String) in.readValue(cl);
        address = (String) in.readValue(cl);
        country = (String) in.readValue(cl);
        web = (String) in.readValue(cl);
        email = (String) in.readValue(cl);
        tel = (String) in.readValue(cl);
        fax = (String) in.readValue(cl);
        desc = (String) in.readValue(cl);
        docs = (String) in.readValue(cl);
        cname = (String) in.readValue(cl);
        cfunction = (String) in.readValue(cl);
        cemail = (String) in.readValue(cl);
        cphone = (String) in.readValue(cl);
        extra1 = (String) in.readValue(cl);
        extra2 = (String) in.readValue(cl);
        extra3 = (String) in.readValue(cl);
        link_schedule = (String) in.readValue(cl);
        link_speaker = (String) in.readValue(cl);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String[] getDescriptions() {
        // One line, as in the exhibitor lists.
        String[] descriptions = new String[1];
        descriptions[0] = getInfos();
        return descriptions;
    }
}
