/*
 * Holds one event's (evt_id) settings: networking and report flags, mail text and a mail button
 * flag, the text fields cniltxt, driver and connectMsg. The settings are stored through greenDAO,
 * serialized to JSON and passed in Parcels. Unlike the entities with relations, it uses its
 * DaoSession only to cache a VisitDao for delete, update and refresh. It must go through
 * __setDaoSession before those calls; otherwise they throw DaoException. Its nine fields cross a
 * Parcel in one fixed order, and the session and DAO are left out, so an unparcelled instance is
 * detached.
 */
package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Visit extends AbstractPojo{
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    @SuppressWarnings("transient")
    private DaoSession daoSession;

    /**
     * Android finds this static field by name. Each instance it builds comes from the private
     * Parcel constructor and has no session.
     */
    public static final Parcelable.Creator<Visit> CREATOR =
            new Parcelable.Creator<Visit>() {
                @Override
                public Visit createFromParcel(Parcel in) {
                    return new Visit(in);
                }

                @Override
                public Visit[] newArray(int size) {
                    return new Visit[size];
                }
            };

    /**
     * Null until a non-null session is set; it is the only DAO reference that delete, update and
     * refresh use.
     */
    @JsonIgnore
    @SuppressWarnings("transient")
    private VisitDao myDao;

    private Long id;
    private Long evt_id;
    /**
     * The Boolean flags are nullable, so each of networking, report and mailbtn can be true, false
     * or null; unboxing a null one into a boolean throws NullPointerException.
     */
    private Boolean networking;
    private Boolean report;
    private String mailtxt;
    private Boolean mailbtn;
    private String cniltxt;
    private String driver;
    private String connectMsg;

    public Visit() {
    }

    public Visit(Long id) {
        this.id = id;
    }

    /**
     * Argument order is id, evt_id, the three flags interleaved with the text fields, then driver
     * and connectMsg, matching the parcel order below.
     */
    public Visit(Long id, Long evt_id, Boolean networking, Boolean report, String mailtxt, Boolean mailbtn, String cniltxt,String driver,String connectMsg) {
        this.id = id;
        this.evt_id = evt_id;
        this.networking = networking;
        this.report = report;
        this.mailtxt = mailtxt;
        this.mailbtn = mailbtn;
        this.cniltxt = cniltxt;
        this.driver = driver;
        this.connectMsg = connectMsg;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, detaching the entity.
        myDao = daoSession != null ? daoSession.getVisitDao() : null;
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

    public Boolean getNetworking() {
        return networking;
    }

    public void setNetworking(Boolean networking) {
        this.networking = networking;
    }

    public Boolean getReport() {
        return report;
    }

    public void setReport(Boolean report) {
        this.report = report;
    }

    public String getMailtxt() {
        return mailtxt;
    }

    public void setMailtxt(String mailtxt) {
        this.mailtxt = mailtxt;
    }

    public Boolean getMailbtn() {
        return mailbtn;
    }

    public void setMailbtn(Boolean mailbtn) {
        this.mailbtn = mailbtn;
    }

    public String getCniltxt() {
        return cniltxt;
    }

    public void setCniltxt(String cniltxt) {
        this.cniltxt = cniltxt;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getConnectMsg() {
        return connectMsg;
    }

    public void setConnectMsg(String connectMsg) {
        this.connectMsg = connectMsg;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Runs before any database work, so a detached instance fails fast with DaoException
        // instead of reaching a DAO.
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
        // These nine writes must stay in the same order as the reads in the Parcel constructor;
        // writeValue tags each type, so null flags and strings survive the trip.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(networking);
        out.writeValue(report);
        out.writeValue(mailtxt);
        out.writeValue(mailbtn);
        out.writeValue(cniltxt);
        out.writeValue(driver);
        out.writeValue(connectMsg);
    }

    private Visit(Parcel in) {
        // Each cast must name the type written at the same position; for example, swapping the
        // report and mailtxt writes would make the Boolean cast at the report read fail on a
        // String.
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        networking = (Boolean) in.readValue(cl);
        report = (Boolean) in.readValue(cl);
        mailtxt = (String) in.readValue(cl);
        mailbtn = (Boolean) in.readValue(cl);
        cniltxt = (String) in.readValue(cl);
        driver = (String) in.readValue(cl);
        connectMsg = (String) in.readValue(cl);
    }
}
