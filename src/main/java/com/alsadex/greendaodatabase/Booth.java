/*
 * Holds one booth record: display strings, colour settings, a mapId linking it to a Plan, and a
 * lazily loaded list of ABoothExhib link rows. After __setDaoSession attaches a session, getPlan
 * loads the Plan for mapId and caches it against that key. getExhibitors queries the link rows for
 * this booth's id once and keeps the list until resetExhibitors clears it. delete, update and
 * refresh forward to the session's BoothDao, and getBoundingBox turns the innerbox text into an
 * Android RectF.
 */
package com.alsadex.greendaodatabase;

import android.graphics.RectF;
import android.os.Parcel;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Booth extends AbstractPojo
{

    private Long id;
    private String name;
    private String pts;
    private String innerbox;
    private Boolean colors_activated;
    private Short colors_border;
    private Short colors_text;
    private Short colors_bg;
    private Short colors_bgselected;
    private String maps;
    private Long mapId;
    /**
     * Plan cached by getPlan along with the mapId it was loaded for; these, the exhibitor list,
     * the DAO and the session are all skipped by Jackson.
     */
    @JsonIgnore
    private Plan plan;
    @JsonIgnore
    private Long plan__resolvedKey;

    /**
     * Null means not loaded yet; getExhibitors fills it on demand and resetExhibitors sets it back
     * to null.
     */
    @JsonIgnore
    private List<ABoothExhib> exhibitors;

    /** Used for active entity operations. */
    @JsonIgnore
    private BoothDao myDao;
    @JsonIgnore
    private DaoSession daoSession;

    public Booth() {
    }

    public Booth(Long id) {
        this.id = id;
    }

    public Booth(Long id, String name, String pts, String innerbox, Boolean colors_activated, Short colors_border,
                 Short colors_text, Short colors_bg, Short colors_bgselected, String maps, Long mapId) {
        this.id = id;
        this.name = name;
        this.pts = pts;
        this.innerbox = innerbox;
        this.colors_activated = colors_activated;
        this.colors_border = colors_border;
        this.colors_text = colors_text;
        this.colors_bg = colors_bg;
        this.colors_bgselected = colors_bgselected;
        this.maps = maps;
        this.mapId = mapId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getBoothDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    public String getInnerbox() {
        return innerbox;
    }

    public void setInnerbox(String innerbox) {
        this.innerbox = innerbox;
    }

    public Boolean getColors_activated() {
        return colors_activated;
    }

    public void setColors_activated(Boolean colors_activated) {
        this.colors_activated = colors_activated;
    }

    public Short getColors_border() {
        return colors_border;
    }

    public void setColors_border(Short colors_border) {
        this.colors_border = colors_border;
    }

    public Short getColors_text() {
        return colors_text;
    }

    public void setColors_text(Short colors_text) {
        this.colors_text = colors_text;
    }

    public Short getColors_bg() {
        return colors_bg;
    }

    public void setColors_bg(Short colors_bg) {
        this.colors_bg = colors_bg;
    }

    public Short getColors_bgselected() {
        return colors_bgselected;
    }

    public void setColors_bgselected(Short colors_bgselected) {
        this.colors_bgselected = colors_bgselected;
    }

    public String getMaps() {
        return maps;
    }

    public void setMaps(String maps) {
        this.maps = maps;
    }

    public Long getMapId() {
        return mapId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Plan getPlan() {
        // Reloads when nothing is cached or mapId changed since the last load, so setMapId(3)
        // after loading plan 2 makes the next call fetch plan 3; a null mapId keeps the resolved
        // key null, so each call asks the DAO again.
        if (plan__resolvedKey == null || !plan__resolvedKey.equals(mapId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            plan = targetDao.load(mapId);
            plan__resolvedKey = mapId;
        }
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
        // mapId follows the given plan's id, so a plan with no id yet leaves mapId null; setting
        // the resolved key lets the next getPlan return this plan without a query.
        mapId = plan == null ? null : plan.getId();
        plan__resolvedKey = mapId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<ABoothExhib> getExhibitors() {
        // The list is loaded only once per reset, so link rows added or removed later are not seen
        // until resetExhibitors is called; both methods are synchronized so a reset cannot
        // interleave with a load.
        if (exhibitors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ABoothExhibDao targetDao = daoSession.getABoothExhibDao();
            // Link rows are looked up by this booth's own id, not by mapId.
            exhibitors = targetDao._queryBooth_Exhibitors(id);
        }
        return exhibitors;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao comes only from __setDaoSession, so a booth built by a constructor is rejected
        // here until attached.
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
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Parses innerbox ("x,y;width,height") into a rectangle; returns null if it is missing or malformed.
     */
    public RectF getBoundingBox() {
        RectF box = null;
        try {
            // Example: "10,20;30,40" splits into top-left 10,20 and size 30,40, giving RectF(10,
            // 20, 40, 60), since each size is added to the origin to get the right and bottom
            // edges.
            String[] boxPts = innerbox.split(";");
            String[] bTopLeft = boxPts[0].split(",");
            // Only the first two parts and their first two numbers are read, so extra parts or
            // numbers such as in "1,2,9;3,4;x" are ignored.
            String[] bSize = boxPts[1].split(",");
            float x0 = Float.parseFloat(bTopLeft[0]);
            float y0 = Float.parseFloat(bTopLeft[1]);
            float x1 = Float.parseFloat(bSize[0]) + x0;
            float y1 = Float.parseFloat(bSize[1]) + y0;

            box = new RectF(x0, y0, x1, y1);
        } catch (Exception e) {
        }

        return box;
    }
}
