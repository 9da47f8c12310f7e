package com.alsadex.greendaodatabase;

import android.os.Parcel;

import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Entity for a plan, with active-entity helpers. Most operations need a DaoSession attached
 * through __setDaoSession, or they throw DaoException. Fields use boxed types, so null means no
 * value was set.
 */
public class Plan extends AbstractPojo {

    private Long id;
    private String img;
    private String thumb;
    private String title;
    private Long sizeX;
    private Long sizeY;
    private Integer lod;
    private Float maxzoom;
    private Float scale;
    private Float originX;
    private Float originY;
    private Float sizePfX;
    private Float sizePfY;
    private String border;
    private String fill;
    private String showname;
    private String selection;
    private String fillh;
    private String fillMyv;
    private Integer pfDir;
    private Integer place;
    private Float height3d;
    private Boolean default3dActivated;
    private Boolean latLonBoxExists;
    private Double latLonBoxN;
    private Double latLonBoxS;
    private Double latLonBoxE;
    private Double latLonBoxW;
    private Double latLonBoxR;
    private Short colorH;
    private Short colorV;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore private PlanDao myDao;
    @JsonIgnore private List<Booth> boothList;
    @JsonIgnore private List<Wall> wallList;
    @JsonIgnore private List<AMapPoi> poi;
    @JsonIgnore private List<AMapExhibitor> exhibitors;
    @JsonIgnore private List<AMapScheduleItem> schedulers;
    @JsonIgnore private List<APoiPoi> endMaps;
    @JsonIgnore private List<APoiPoi> startMaps;
    @JsonIgnore private DaoSession daoSession;

    public Plan() {
    }

    /**
     * Leaves every field but id null. hasPF() is false until both sizePf values are set above
     * zero.
     */
    public Plan(Long id) {
        this.id = id;
    }

    /**
     * The arguments are assigned in parameter order. Many neighbours share a type (Float, Double,
     * String, Short), so swapping two of them still compiles and puts values in the wrong fields.
     */
    public Plan(Long id, String img, String thumb, String title, Long sizeX, Long sizeY, Integer lod, Float maxzoom, Float scale, Float originX, Float originY, Float sizePfX, Float sizePfY, String border, String fill, String showname, String selection, String fillh, String fillMyv, Integer pfDir, Integer place, Float height3d, Boolean default3dActivated, Boolean latLonBoxExists, Double latLonBoxN, Double latLonBoxS, Double latLonBoxE, Double latLonBoxW, Double latLonBoxR, Short colorH, Short colorV) {
        this.id = id;
        this.img = img;
        this.thumb = thumb;
        this.title = title;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.lod = lod;
        this.maxzoom = maxzoom;
        this.scale = scale;
        this.originX = originX;
        this.originY = originY;
        this.sizePfX = sizePfX;
        this.sizePfY = sizePfY;
        this.border = border;
        this.fill = fill;
        this.showname = showname;
        this.selection = selection;
        this.fillh = fillh;
        this.fillMyv = fillMyv;
        this.pfDir = pfDir;
        this.place = place;
        this.height3d = height3d;
        this.default3dActivated = default3dActivated;
        this.latLonBoxExists = latLonBoxExists;
        this.latLonBoxN = latLonBoxN;
        this.latLonBoxS = latLonBoxS;
        this.latLonBoxE = latLonBoxE;
        this.latLonBoxW = latLonBoxW;
        this.latLonBoxR = latLonBoxR;
        this.colorH = colorH;
        this.colorV = colorV;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao becomes null too, so delete(), update() and
        // refresh() then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlanDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getSizeX() {
        return sizeX;
    }

    public void setSizeX(Long sizeX) {
        this.sizeX = sizeX;
    }

    public Long getSizeY() {
        return sizeY;
    }

    public void setSizeY(Long sizeY) {
        this.sizeY = sizeY;
    }

    public Integer getLod() {
        return lod;
    }

    public void setLod(Integer lod) {
        this.lod = lod;
    }

    public Float getMaxzoom() {
        return maxzoom;
    }

    public void setMaxzoom(Float maxzoom) {
        this.maxzoom = maxzoom;
    }

    public Float getScale() {
        return scale;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }

    public Float getOriginX() {
        return originX;
    }

    public void setOriginX(Float originX) {
        this.originX = originX;
    }

    public Float getOriginY() {
        return originY;
    }

    public void setOriginY(Float originY) {
        this.originY = originY;
    }

    public Float getSizePfX() {
        return sizePfX;
    }

    public void setSizePfX(Float sizePfX) {
        this.sizePfX = sizePfX;
    }

    public Float getSizePfY() {
        return sizePfY;
    }

    public void setSizePfY(Float sizePfY) {
        this.sizePfY = sizePfY;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getFillh() {
        return fillh;
    }

    public void setFillh(String fillh) {
        this.fillh = fillh;
    }

    public String getFillMyv() {
        return fillMyv;
    }

    public void setFillMyv(String fillMyv) {
        this.fillMyv = fillMyv;
    }

    public Integer getPfDir() {
        return pfDir;
    }

    public void setPfDir(Integer pfDir) {
        this.pfDir = pfDir;
    }

    public Integer getPlace() {
        return place;
    }

    public void setPlace(Integer place) {
        this.place = place;
    }

    public Float getHeight3d() {
        return height3d;
    }

    public void setHeight3d(Float height3d) {
        this.height3d = height3d;
    }

    public Boolean getDefault3dActivated() {
        return default3dActivated;
    }

    public void setDefault3dActivated(Boolean default3dActivated) {
        this.default3dActivated = default3dActivated;
    }

    public Boolean getLatLonBoxExists() {
        return latLonBoxExists;
    }

    public void setLatLonBoxExists(Boolean latLonBoxExists) {
        this.latLonBoxExists = latLonBoxExists;
    }

    public Double getLatLonBoxN() {
        return latLonBoxN;
    }

    public void setLatLonBoxN(Double latLonBoxN) {
        this.latLonBoxN = latLonBoxN;
    }

    public Double getLatLonBoxS() {
        return latLonBoxS;
    }

    public void setLatLonBoxS(Double latLonBoxS) {
        this.latLonBoxS = latLonBoxS;
    }

    public Double getLatLonBoxE() {
        return latLonBoxE;
    }

    public void setLatLonBoxE(Double latLonBoxE) {
        this.latLonBoxE = latLonBoxE;
    }

    public Double getLatLonBoxW() {
        return latLonBoxW;
    }

    public void setLatLonBoxW(Double latLonBoxW) {
        this.latLonBoxW = latLonBoxW;
    }

    public Double getLatLonBoxR() {
        return latLonBoxR;
    }

    public void setLatLonBoxR(Double latLonBoxR) {
        this.latLonBoxR = latLonBoxR;
    }

    public Short getColorH() {
        return colorH;
    }

    public void setColorH(Short colorH) {
        this.colorH = colorH;
    }

    public Short getColorV() {
        return colorV;
    }

    public void setColorV(Short colorV) {
        this.colorV = colorV;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to To-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Booth> getBoothList() {
        // A cached list is returned even after the session is detached. Only a null cache reaches
        // the detached check.
        if (boothList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BoothDao targetDao = daoSession.getBoothDao();
            // The query uses this plan's id. A changed id has no effect until resetBoothList()
            // clears the cache.
            boothList = targetDao._queryPlan_BoothList(id);
        }
        return boothList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBoothList() {
        // Clearing the cache makes the next getBoothList() query again, and that needs an attached
        // session.
        boothList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to To-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Wall> getWallList() {
        if (wallList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WallDao targetDao = daoSession.getWallDao();
            // Same caching rule as getBoothList(). The list is kept until resetWallList().
            wallList = targetDao._queryPlan_WallList(id);
        }
        return wallList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetWallList() {
        wallList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to To-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<AMapPoi> getPoi() {
        if (poi == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapPoiDao targetDao = daoSession.getAMapPoiDao();
            // Same caching rule as getBoothList(). The list is kept until resetPoi().
            poi = targetDao._queryPlan_Poi(id);
        }
        return poi;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPoi() {
        poi = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to To-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<AMapExhibitor> getExhibitors() {
        if (exhibitors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapExhibitorDao targetDao = daoSession.getAMapExhibitorDao();
            // Same caching rule as getBoothList(). The list is kept until resetExhibitors().
            exhibitors = targetDao._queryPlan_Exhibitors(id);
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to To-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<AMapScheduleItem> getSchedulers() {
        if (schedulers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMapScheduleItemDao targetDao = daoSession.getAMapScheduleItemDao();
            // Same caching rule as getBoothList(). The list is kept until resetSchedulers().
            schedulers = targetDao._queryPlan_Schedulers(id);
        }
        return schedulers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSchedulers() {
        schedulers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to To-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<APoiPoi> getEndMaps() {
        if (endMaps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // endMaps and startMaps both read from APoiPoiDao. They are filled by different
            // queries and cached separately, so resetting one leaves the other as it was.
            APoiPoiDao targetDao = daoSession.getAPoiPoiDao();
            endMaps = targetDao._queryPlan_EndMaps(id);
        }
        return endMaps;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEndMaps() {
        endMaps = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to To-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<APoiPoi> getStartMaps() {
        if (startMaps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            APoiPoiDao targetDao = daoSession.getAPoiPoiDao();
            // Same caching rule as getEndMaps(). The list is kept until resetStartMaps().
            startMaps = targetDao._queryPlan_StartMaps(id);
        }
        return startMaps;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetStartMaps() {
        startMaps = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // This checks myDao, not daoSession; __setDaoSession always sets both together. These
        // methods are not synchronized, unlike the relation getters.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current field values. Cached relation lists are not written.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads fields from the database. Cached relation lists are kept until their reset
        // methods are called.
        myDao.refresh(this);
    }

	 @Override
	public int describeContents() {
		// No special objects such as file descriptors are flattened, so the bitmask is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	/**
	 * True only when both sizePf dimensions are set and strictly positive. For example, sizePfX
	 * 12.5 with sizePfY 8 gives true. sizePfX 12.5 with sizePfY 0 or null gives false.
	 */
	public boolean hasPF() {
		
		// Each null check comes before its comparison, and && stops early, so a null Float is
		// never unboxed.
		return 	(this.sizePfX != null && this.sizePfX > 0)
				&&
				(this.sizePfY != null && this.sizePfY > 0);
	}

}
