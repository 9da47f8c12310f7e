package com.alsadex.greendaodatabase;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.entities.Searchable;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.DaoException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Persisted schedule entry that is also Parcelable and Jackson-serialized. Session, DAO and
 * relation caches are excluded from JSON and not parceled, so copies rebuilt from either are
 * detached.
 */
public class ScheduleItem extends AbstractPojo implements IVisitePojo, Searchable {
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public static final Parcelable.Creator<ScheduleItem> CREATOR =
            new Parcelable.Creator<ScheduleItem>() {
                @Override
                public ScheduleItem createFromParcel(Parcel in) {
                    return new ScheduleItem(in);
                }

                @Override
                public ScheduleItem[] newArray(int size) {
                    return new ScheduleItem[size];
                }
            };
    @JsonIgnore
    private ScheduleItemDao myDao;

    private Long id;
    private Long evt_id;
    private String name;
    private String desc;
    private Date startDate;
    private Date endDate;
    private String files;
    private String location;
    private String link_exhibitor;
    private String link_product;

    @JsonIgnore
    private List<AScheduleCate> categories;
    @JsonIgnore
    private List<AScheduleSpeaker> speakers;
    @JsonIgnore
    private List<MvScheduleItem> visit;
    @JsonIgnore
    private List<AMapScheduleItem> maps;

    public ScheduleItem() {
    }

    public ScheduleItem(Long id) {
        this.id = id;
    }

    public ScheduleItem(Long id, Long evt_id, String name, String desc, Date startDate, Date endDate, String files, String location, String link_exhibitor, String link_product) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.desc = desc;
        this.startDate = startDate;
        this.endDate = endDate;
        this.files = files;
        this.location = location;
        this.link_exhibitor = link_exhibitor;
        this.link_product = link_product;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches the entity: delete, update and refresh then throw DaoException, and
        // relations not yet loaded throw on access.
        myDao = daoSession != null ? daoSession.getScheduleItemDao() : null;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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
    public synchronized List<AScheduleCate> getCategories() {
        // Loaded on first call and cached until resetCategories. A detached entity throws unless
        // the list is already cached.
        if (categories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AScheduleCateDao targetDao = daoSession.getAScheduleCateDao();
            categories = targetDao._queryScheduleItem_Categories(id);
        }
        return categories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AScheduleSpeaker> getSpeakers() {
        // Same caching rule: loaded once by this id, cleared only by resetSpeakers.
        if (speakers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AScheduleSpeakerDao targetDao = daoSession.getAScheduleSpeakerDao();
            speakers = targetDao._queryScheduleItem_Speakers(id);
        }
        return speakers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSpeakers() {
        speakers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Override
    public synchronized List<MvScheduleItem> getVisit() {
        // Same caching rule: loaded once by this id, cleared only by resetVisit.
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvScheduleItemDao targetDao = daoSession.getMvScheduleItemDao();
            visit = targetDao._queryScheduleItem_Visit(id);
        }
        return visit;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVisit() {
        visit = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AMapScheduleItem> getMaps() {
        // Same caching rule: loaded once by this id, cleared only by resetMaps.
        if (maps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapScheduleItemDao targetDao = daoSession.getAMapScheduleItemDao();
            maps = targetDao._queryScheduleItem_Maps(id);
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

    @JsonIgnore
    private CharSequence mStartHour;

    /**
     * Computed on every call from startDate. The mStartHour field is not read or written here. The
     * start date must be non-null; there is no null check as in getDescriptions.
     */
    public CharSequence getStartHour() {
        // Pattern "H" is hour of day from 0 to 23, not zero-padded. For example, 09:15 gives "9"
        // and 00:30 gives "0". The format uses Application.getTimeZone(), as getDescriptions
        // does.
        SimpleDateFormat showFormat = new SimpleDateFormat("H");
        showFormat.setTimeZone(Application.getTimeZone());
        return showFormat.format(getStartDate());
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(name);
        out.writeValue(desc);
        // Dates go through writeValue like the other fields. The order must stay identical to the
        // reads in ScheduleItem(Parcel).
        out.writeValue(startDate);
        out.writeValue(endDate);
        out.writeValue(files);
        out.writeValue(location);
        out.writeValue(link_exhibitor);
        out.writeValue(link_product);
    }

    private ScheduleItem(Parcel in) {
        // Class loader passed to each readValue. Each cast must match the type written at the same
        // position, including the two Dates.
        ClassLoader cl = getClass().getClassLoader();
        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        name = (String) in.readValue(cl);
        desc = (String) in.readValue(cl);
        startDate = (Date) in.readValue(cl);
        endDate = (Date) in.readValue(cl);
        files = (String) in.readValue(cl);
        location = (String) in.readValue(cl);
        link_exhibitor = (String) in.readValue(cl);
        link_product = (String) in.readValue(cl);
    }


    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String[] getDescriptions() {
        // Always two entries: index 0 is the location, index 1 is the time range. Either may be
        // null.
        String[] descriptions = new String[2];
        // Times are shown in the application's time zone, not necessarily the device's.
        TimeZone tz = Application.getTimeZone();
        descriptions[0] = getLocation();
        // Only the start date is null-checked. The end date is passed through as is, even when
        // null.
        descriptions[1] = getStartDate() != null ? DateUtils.getScreenDateHours(getStartDate(), getEndDate(), tz) : null;

        return descriptions;
    }
}
