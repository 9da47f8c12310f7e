/*
 * Holds one business card as a database row and carries it between screens as a Parcelable. A card
 * is built in one of three ways: the all-columns constructor, which EncounterDao.readEntity calls
 * with a cursor row; the vCard constructor, which flattens each list of vCard values into one
 * string through join; or the private Parcel constructor, reached through CREATOR. Once
 * EncounterDao attaches the entity, __setDaoSession stores the session and DAO that delete, update
 * and refresh need. A copy built any other way stays detached until the DAO attaches it.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sourceforge.cardme.vcard.VCard;
import net.sourceforge.cardme.vcard.types.AdrType;
import net.sourceforge.cardme.vcard.types.EmailType;
import net.sourceforge.cardme.vcard.types.NoteType;
import net.sourceforge.cardme.vcard.types.TelType;
import net.sourceforge.cardme.vcard.types.UrlType;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity mapped to table ENCOUNTER.
 * A business card: one met at the event, or the user's own (myCarte).
 */
public class Encounter extends AbstractPojo {

    /** Used to resolve relations */
    @JsonIgnore
    private DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    private EncounterDao myDao;

    /**
     * Row key. It is null for a card built from a vCard until the row is inserted, when
     * EncounterDao.updateKeyAfterInsert copies the SQLite row id in.
     */
    private Long id;
    /**
     * The event the card belongs to. The vCard constructor fills it from Application.getEventId().
     */
    private Long evt_id;
    private String name;
    private String firstname;
    private String lastname;
    private String company;
    private String function;
    private String address;
    private String mail;
    private String phone;
    private String site;
    private String badge;
    /**
     * Null when the MY_CARTE column is NULL. Cards built from a vCard set it to false, as they are
     * never the user's own.
     */
    private Boolean myCarte;
    /**
     * Stored as epoch milliseconds in the DATE column. The vCard constructor sets it to the moment
     * the object is built.
     */
    private java.util.Date date;

    public Encounter() {
    }

    public Encounter(Long id) {
        this.id = id;
    }

    public Encounter(Long id, Long evt_id, String name, String firstname, String lastname, String company, String function, String address, String mail, String phone, String site, String badge, Boolean myCarte, java.util.Date date) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.firstname = firstname;
        this.lastname = lastname;
        this.company = company;
        this.function = function;
        this.address = address;
        this.mail = mail;
        this.phone = phone;
        this.site = site;
        this.badge = badge;
        this.myCarte = myCarte;
        this.date = date;
    }

    /**
     * Builds the encounter of a scanned or beamed vCard, for the current event, dated now. Several
     * addresses, mails, phones or sites are joined with ";", as the details screen splits them;
     * the NOTE is the badge.
     */
    public Encounter(VCard card) {
        // id is left null here, so inserting this entity lets SQLite assign the key.
        this.evt_id = Application.getEventId();
        this.myCarte = false;
        this.date = new java.util.Date();
        // Any vCard property may be absent. Each null check leaves the matching field null instead
        // of throwing.
        if (card.getFN() != null) {
            this.name = card.getFN().getFormattedName();
        }
        if (card.getN() != null) {
            this.firstname = card.getN().getGivenName();
            this.lastname = card.getN().getFamilyName();
        }
        if (card.getOrg() != null) {
            this.company = card.getOrg().getOrgName();
        }
        if (card.getTitle() != null) {
            this.function = card.getTitle().getTitle();
        }
        // One list is reused for every multi-valued property, and clear() after each join keeps
        // one property's values out of the next field.
        List<String> values = new ArrayList<String>();
        if (card.getAdrs() != null) {
            for (AdrType adr : card.getAdrs()) {
                // Each address's parts are joined with spaces and null or empty parts are skipped.
                // For example, a street "1 Main St", code "75001" and locality "Paris" with
                // nothing else give "1 Main St 75001 Paris". An address with no parts yields null,
                // which the outer join then drops.
                values.add(join(" ", Arrays.asList(adr.getPostOfficeBox(), adr.getExtendedAddress(), adr.getStreetAddress(),
                        adr.getPostalCode(), adr.getLocality(), adr.getRegion(), adr.getCountryName())));
            }
        }
        // With no addresses the list is empty and join returns null, so the field stays null
        // rather than "".
        this.address = join(";", values);
        values.clear();
        if (card.getEmails() != null) {
            for (EmailType email : card.getEmails()) {
                values.add(email.getEmail());
            }
        }
        this.mail = join(";", values);
        values.clear();
        if (card.getTels() != null) {
            for (TelType tel : card.getTels()) {
                values.add(tel.getTelephone());
            }
        }
        this.phone = join(";", values);
        values.clear();
        if (card.getUrls() != null) {
            for (UrlType url : card.getUrls()) {
                values.add(url.getRawUrl());
            }
        }
        this.site = join(";", values);
        values.clear();
        if (card.getNotes() != null) {
            for (NoteType note : card.getNotes()) {
                values.add(note.getNote());
            }
        }
        this.badge = join(";", values);
    }

    /** Joins the non-empty values with sep; null when there is none. */
    private static String join(String sep, List<String> values) {
        // Example: join(";", ["a", null, "", "b"]) skips null and "" and adds the separator only
        // once sb already holds text, giving "a;b".
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (value != null && value.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(sep);
                }
                sb.append(value);
            }
        }
        // Returning null instead of "" means bindValues binds nothing, so the column stays NULL.
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and delete, update and refresh
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getEncounterDao() : null;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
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

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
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

    /**
     * The name to show: name with its record separators (firstname\u001Elastname from a badge)
     * turned into spaces, or else "firstname lastname".
     */
    public String getDisplayName() {
        if (name != null && name.length() > 0) {
            return name.replace('\u001E', ' ');
        }
        // Example: firstname "Ann" with lastname null builds "Ann ", which trim turns into "Ann".
        // With both null or empty, the result is "".
        return ((firstname != null ? firstname : "") + " " + (lastname != null ? lastname : "")).trim();
    }

    /** The lines shown under the name in the list: function and company. */
    public String[] getDescriptions() {
        // The array always has two entries, function first, and either may be null.
        return new String[] { function, company };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the reads in Encounter(Parcel). writeValue tags each value
        // with its type, so null fields come back as null.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(name);
        out.writeValue(firstname);
        out.writeValue(lastname);
        out.writeValue(company);
        out.writeValue(function);
        out.writeValue(address);
        out.writeValue(mail);
        out.writeValue(phone);
        out.writeValue(site);
        out.writeValue(badge);
        out.writeValue(myCarte);
        out.writeValue(date);
    }

    /**
     * Only the fourteen data fields are read back. daoSession and myDao stay null, so a parcelled
     * copy is detached, and delete, update and refresh throw until the DAO attaches it again.
     */
    private Encounter(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        firstname = (String) in.readValue(cl);
        lastname = (String) in.readValue(cl);
        company = (String) in.readValue(cl);
        function = (String) in.readValue(cl);
        address = (String) in.readValue(cl);
        mail = (String) in.readValue(cl);
        phone = (String) in.readValue(cl);
        site = (String) in.readValue(cl);
        badge = (String) in.readValue(cl);
        myCarte = (Boolean) in.readValue(cl);
        date = (java.util.Date) in.readValue(cl);
    }

    /**
     * Android uses CREATOR to rebuild Encounter objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Encounter> CREATOR = new Parcelable.Creator<Encounter>() {
        public Encounter createFromParcel(Parcel in) {
            return new Encounter(in);
        }

        public Encounter[] newArray(int size) {
            return new Encounter[size];
        }
    };

}
