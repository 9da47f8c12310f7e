/*
 * Backs the visit module of an event app. It reads which sibling modules have home buttons, lists
 * the exhibitors, products, speakers and schedule items marked as favorites in the MV_* tables
 * (optionally only those carrying notes), and derives counts, flags and id strings from them. It
 * also reads settings from a Visit row, signs in and syncs through a driver requester plus JSON
 * mapper, and keeps per-event preference keys. A single instance is shared through getInstance. It
 * caches the current event's Visit row at construction, so resetSingleton or a replacement via
 * instanceNullOrOld is what makes later reads see a new row.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.IVisiteMvPojo;
import com.alsadex.entities.IVisitePojo;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.Account;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.greendaodatabase.EncounterDao;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.ExhibitorDao;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.greendaodatabase.HomeButtonDao;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.greendaodatabase.MvExhibitorDao;
import com.alsadex.greendaodatabase.MvProduct;
import com.alsadex.greendaodatabase.MvProductDao;
import com.alsadex.greendaodatabase.MvScheduleItem;
import com.alsadex.greendaodatabase.MvScheduleItemDao;
import com.alsadex.greendaodatabase.MvSpeaker;
import com.alsadex.greendaodatabase.MvSpeakerDao;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.PlanDao;
import com.alsadex.greendaodatabase.Product;
import com.alsadex.greendaodatabase.ProductDao;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.ScheduleItemDao;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.greendaodatabase.SpeakerDao;
import com.alsadex.greendaodatabase.Visit;
import com.alsadex.greendaodatabase.VisitDao;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.providers.AccountProvider;
import com.alsadex.providers.HomeProvider;
import com.alsadex.requesters.DriverConnectRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyVisitModuleProvider extends ModuleProvider {
	
	/**
	 * Visit row for the event current at construction time; null when none exists, which is why
	 * every reader below checks it first. It is not refreshed, unlike getDriver and its siblings,
	 * which query the table on each call.
	 */
	private Visit mVisitEntity;
	
	/**
	 * Also serves as the module key that isActivated passes to HomeProvider.hasModule.
	 */
	@Override
	public String getMenuId() {
		return "visit";
	}
	
	private static MyVisitModuleProvider instance = null;
	
	/**
	 * Double-checked creation: the second test inside the lock stops two threads that both saw a
	 * null or old instance from each building one.
	 */
	public static MyVisitModuleProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (MyVisitModuleProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new MyVisitModuleProvider();
				}
			}
		}
		return instance;
	}
	
	/**
	 * unique() returns null when the event has no Visit row and throws when it has more than one,
	 * so construction fails on duplicate rows for one event.
	 */
	protected MyVisitModuleProvider() {
		super();
		DaoSession session = Application.getDaoSession();
    	VisitDao visitDAO = session.getVisitDao();
    	mVisitEntity = visitDAO.queryBuilder().where(VisitDao.Properties.Evt_id.eq(Application.getEventId())).unique();
	}

	/**
	 * Returns null for any id; this module exposes no single entity by id.
	 */
	@Override
	public AbstractPojo getEntity(long id) {
		return null;
	}
	
	@Override
	public boolean getIsMyVisitMenuActivated() {
		// De toute façon, je me desactive seul
		return false;
	}
	
	/**
	 * A module counts as active when a HomeButton row exists for the current event with that
	 * module name. unique() throws if two such rows exist, and the same holds for the four checks
	 * below.
	 */
	public boolean isModuleExhibitorActivated() {
		DaoSession session = Application.getDaoSession();
    	HomeButtonDao buttonDAO = session.getHomeButtonDao();
    	
    	HomeButton exhib = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()), 
    			HomeButtonDao.Properties.Module.eq("exhibitor")).unique();
    	return (exhib != null);
	}

	public boolean isModuleSchedulerActivated() {
		DaoSession session = Application.getDaoSession();
    	HomeButtonDao buttonDAO = session.getHomeButtonDao();
    	
    	HomeButton sch = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()), 
    			HomeButtonDao.Properties.Module.eq("scheduler")).unique();
    	return (sch != null);
	}
	
	public boolean isModuleSpeakerActivated() {
		DaoSession session = Application.getDaoSession();
    	HomeButtonDao buttonDAO = session.getHomeButtonDao();
    	
    	HomeButton spk = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),
    			HomeButtonDao.Properties.Module.eq("speaker")).unique();
    	return (spk != null);
	}
	
	public boolean isModuleProductActivated() {
		DaoSession session = Application.getDaoSession();
    	HomeButtonDao buttonDAO = session.getHomeButtonDao();
    	
    	HomeButton pdt = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()), 
    			HomeButtonDao.Properties.Module.eq("product")).unique();
    	return (pdt != null);
	}
	
	/**
	 * Same presence test for "map"; isMyNotesActivated leaves it out, since notes exist only for
	 * the four other kinds.
	 */
	public boolean isModuleMapActivated() {
		DaoSession session = Application.getDaoSession();
    	HomeButtonDao buttonDAO = session.getHomeButtonDao();
    	
    	HomeButton pdt = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()), 
    			HomeButtonDao.Properties.Module.eq("map")).unique();
    	return (pdt != null);
	}
	
	/**
	 * Each count runs the full favorites query and closes its cursor straight away through
	 * sizeAndClose.
	 */
	public int getExhibitorCount() {
		return sizeAndClose(getExhibitorsList());
	}
	
	public int getScheduleItemCount() {
		return sizeAndClose(getScheduleItemsList());
	}
	
	public int getSpeakerCount() {
		return sizeAndClose(getSpeakersList());
	}

	public int getProductCount() {
		return sizeAndClose(getProductsList());
	}

	/**
	 * The finally block closes the lazy list's cursor even if size() throws. Callers must not pass
	 * a list they still need to read.
	 */
	private static int sizeAndClose(LazyList<?> list) {
		try {
			return list.size();
		} finally {
			list.close();
		}
	}
	
	/**
	 * True when at least one of the four note-capable modules has a home button; stops at the
	 * first true check.
	 */
	public boolean isMyNotesActivated() {
		return isModuleExhibitorActivated() || isModuleProductActivated() || isModuleSchedulerActivated() || isModuleSpeakerActivated();
	}
	
	/**
	 * Favorite exhibitors of the current event, checked ones first and then by name. The event id
	 * is bound twice, once for each placeholder, in the order the ? marks appear. greenDAO reads
	 * rows from a raw query by column position, so the select list must keep the entity's column
	 * order. The returned list is uncached and holds an open cursor that the caller must close.
	 */
	public LazyList<? extends IVisitePojo> getExhibitorsList() {
    	DaoSession session = Application.getDaoSession();
    	ExhibitorDao exhibDAO = session.getExhibitorDao();
    	String rawQuery = "SELECT " +
				"e._id, " +
				"e.EVT_ID, " +
				"e.HIGHLIGHTED, " +
				"e.NAME, " +
				"e.ICON, " +
				"e.HALL, " +
				"e.STAND, " +
				"e.COMPANY, " +
				"e.ADDRESS, " +
				"e.COUNTRY, " +
				"e.WEB, " +
				"e.EMAIL, " +
				"e.TEL, " +
				"e.FAX, " +
				"e.DESC, " +
				"e.DOCS, " +
				"e.CNAME, " +
				"e.CFUNCTION, " +
				"e.CEMAIL, " +
				"e.CPHONE, " +
				"e.EXTRA1, " +
				"e.EXTRA2, " +
				"e.EXTRA3 " +
				"FROM EXHIBITOR e " +
				"INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID " +
				"WHERE mv.FAVORITE = 1 AND e.EVT_ID = ? " +
				"AND mv.EVT_ID = ? " +
				"ORDER BY mv.CHECKED DESC, e.NAME ASC";
    	List<Object> values = new ArrayList<Object>();
    	values.add(Application.getEventId());
    	values.add(Application.getEventId());
    	Query<Exhibitor> query = Query.internalCreate(exhibDAO, rawQuery, values.toArray());
    	return query.listLazyUncached();
    }
    
    /**
     * Same favorites join as for exhibitors, over PRODUCT and MV_PRODUCT, with the select list in
     * the Product entity's column order.
     */
    public LazyList<? extends IVisitePojo> getProductsList() {
    	DaoSession session = Application.getDaoSession();
    	ProductDao pdtDAO = session.getProductDao();
    	
    	String rawQuery = "SELECT " +
				"p._id, " +
				"p.EVT_ID, " +
				"p.NAME, " +
				"p.HIGHLIGHTED, " +
				"p.DESC, " +
				"p.ICON, " +
				"p.PRICE, " +
				"p.WEBSITE, " +
				"p.CNAME, " +
				"p.CFUNCTION, " +
				"p.CEMAIL, " +
				"p.CPHONE, " +
				"p.DOCS, " +
				"p.PICS, " +
				"p.EXTRA1, " +
				"p.EXTRA2, " +
				"p.EXTRA3 " +
						"FROM PRODUCT p " +
						"INNER JOIN MV_PRODUCT mv ON p._id = mv.ENT_ID " +
						"WHERE mv.FAVORITE = 1 AND p.EVT_ID = ? " +
						"AND mv.EVT_ID = ? " +
						"ORDER BY mv.CHECKED DESC, p.NAME ASC";
    	List<Object> values = new ArrayList<Object>();
    	values.add(Application.getEventId());
    	values.add(Application.getEventId());
    	Query<Product> query = Query.internalCreate(pdtDAO, rawQuery, values.toArray());
    	return query.listLazyUncached();
    }
    
    /**
     * Same favorites join over SPEAKER and MV_SPEAKER; the caller closes the returned
     * cursor-backed list.
     */
    public LazyList<? extends IVisitePojo> getSpeakersList() {
    	DaoSession session = Application.getDaoSession();
    	SpeakerDao spkDAO = session.getSpeakerDao();
    	
		String rawQuery = "SELECT " +
				"s._id , " +
				"s.EVT_ID, " +
				"s.NAME, " +
				"s.HIGHLIGHTED, " +
				"s.BIO, " +
				"s.ICON, " +
				"s.COMPANY, " +
				"s.FUNCTION, " +
				"s.ADDRESS, " +
				"s.WEBSITE, " +
				"s.PHONE, " +
				"s.FAX, " +
				"s.EMAIL, " +
				"s.DOCS " +
				"FROM SPEAKER s " +
				"INNER JOIN MV_SPEAKER mv ON s._id = mv.ENT_ID " +
				"WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? " +
				"AND mv.EVT_ID = ? " +
				"ORDER BY mv.CHECKED DESC, s.NAME ASC";
		List<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
		values.add(Application.getEventId());
		Query<Speaker> query = Query.internalCreate(spkDAO, rawQuery, values.toArray());
		return query.listLazyUncached();
    }
    
    /**
     * DISTINCT collapses repeated rows when several MV_SCHEDULE_ITEM rows point at the same item.
     * Order is checked first, then start date, then name.
     */
    public LazyList<? extends IVisitePojo> getScheduleItemsList() {
    	DaoSession session = Application.getDaoSession();
    	ScheduleItemDao schDAO = session.getScheduleItemDao();
    	
    	String rawQuery = "SELECT DISTINCT " +
				"s._id, " +
				"s.EVT_ID, " +
				"s.NAME, " +
				"s.DESC, " +
				"s.START_DATE, " +
				"s.END_DATE, " +
				"s.FILES, " +
				"s.LOCATION " +
				"FROM SCHEDULE_ITEM s " +
				"INNER JOIN MV_SCHEDULE_ITEM mv ON s._id = mv.ENT_ID " +
				"WHERE " +
				"mv.FAVORITE = 1 AND s.EVT_ID = ? " +
				"AND mv.EVT_ID = ? " +
				"ORDER BY mv.CHECKED DESC, s.START_DATE ASC, s.NAME ASC";
    	
    	List<Object> values = new ArrayList<Object>();
    	values.add(Application.getEventId());
    	values.add(Application.getEventId());
    	Query<ScheduleItem> query = Query.internalCreate(schDAO, rawQuery, values.toArray());
    	return query.listLazyUncached();
    }
    
    /**
     * Adds one filter to the favorites query: at least one of NOTE_A, NOTE_M or NOTE5 must be
     * non-null. An item whose note columns are all null drops out even while still a favorite.
     */
    public LazyList<? extends IVisitePojo> getNotesExhibitorsList() {
    	DaoSession session = Application.getDaoSession();
    	ExhibitorDao exhibDAO = session.getExhibitorDao();
    	
    	String rawQuery = 
    			"SELECT " +
				"e._id, " +
				"e.EVT_ID, " +
				"e.HIGHLIGHTED, " +
				"e.NAME, " +
				"e.ICON, " +
				"e.HALL, " +
				"e.STAND, " +
				"e.COMPANY, " +
				"e.ADDRESS, " +
				"e.COUNTRY, " +
				"e.WEB, " +
				"e.EMAIL, " +
				"e.TEL, " +
				"e.FAX, " +
				"e.DESC, " +
				"e.DOCS, " +
				"e.CNAME, " +
				"e.CFUNCTION, " +
				"e.CEMAIL, " +
				"e.CPHONE, " +
				"e.EXTRA1, " +
				"e.EXTRA2, " +
				"e.EXTRA3 " +
				"FROM EXHIBITOR e " +
				"INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID " + 
				"WHERE mv.FAVORITE = 1 AND e.EVT_ID = ? " +
				"AND mv.EVT_ID = ? " +
				"AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL) "+ 
				"ORDER BY mv.CHECKED DESC, e.NAME ASC";		
    	List<Object> values = new ArrayList<Object>();
    	values.add(Application.getEventId());
    	values.add(Application.getEventId());
    	Query<Exhibitor> query = Query.internalCreate(exhibDAO, rawQuery, values.toArray());
		return query.listLazyUncached();
    }
    
    /**
     * Products with favorite status and at least one non-null note column, ordered like
     * getProductsList.
     */
    public LazyList<? extends IVisitePojo> getNotesProductsList() {
    	DaoSession session = Application.getDaoSession();
    	ProductDao pdtDAO = session.getProductDao();
    	
		String rawQuery = 
				"SELECT " +
						"p._id, " +
						"p.EVT_ID, " +
						"p.NAME, " +
						"p.HIGHLIGHTED, " +
						"p.DESC, " +
						"p.ICON, " +
						"p.PRICE, " +
						"p.WEBSITE, " +
						"p.CNAME, " +
						"p.CFUNCTION, " +
						"p.CEMAIL, " +
						"p.CPHONE, " +
						"p.DOCS, " +
						"p.PICS, " +
						"p.EXTRA1, " +
						"p.EXTRA2, " +
						"p.EXTRA3 " +
						"FROM PRODUCT p " +
						"INNER JOIN MV_PRODUCT mv ON p._id = mv.ENT_ID " +
						"WHERE mv.FAVORITE = 1 AND p.EVT_ID = ? " +
						"AND mv.EVT_ID = ? " +
						"AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL) "+
						"ORDER BY mv.CHECKED DESC, p.NAME ASC";
		List<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
    	values.add(Application.getEventId());
    	Query<Product> query = Query.internalCreate(pdtDAO, rawQuery, values.toArray());
		return query.listLazyUncached();
    }
    
    /**
     * Speakers with favorite status and at least one non-null note column, ordered like
     * getSpeakersList.
     */
    public LazyList<? extends IVisitePojo> getNotesSpeakersList() {
    	DaoSession session = Application.getDaoSession();
    	SpeakerDao spkDAO = session.getSpeakerDao();
    	
    	String rawQuery = "SELECT " +
				"s._id , " +
				"s.EVT_ID, " +
				"s.NAME, " +
				"s.HIGHLIGHTED, " +
				"s.BIO, " +
				"s.ICON, " +
				"s.COMPANY, " +
				"s.FUNCTION, " +
				"s.ADDRESS, " +
				"s.WEBSITE, " +
				"s.PHONE, " +
				"s.FAX, " +
				"s.EMAIL, " +
				"s.DOCS " +
				"FROM SPEAKER s " +
				"INNER JOIN MV_SPEAKER mv ON s._id = mv.ENT_ID " +
				"WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? " +
				"AND mv.EVT_ID = ? " +
				"AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL) "+
				"ORDER BY mv.CHECKED DESC, s.NAME ASC";
		List<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
    	values.add(Application.getEventId());
    	Query<Speaker> query = Query.internalCreate(spkDAO, rawQuery, values.toArray());
		return query.listLazyUncached();
    }
    
    /**
     * Unlike getScheduleItemsList, this ordering has no START_DATE key: checked items first, then
     * by name only.
     */
    public LazyList<? extends IVisitePojo> getNotesScheduleItemsList() {
    	DaoSession session = Application.getDaoSession();
    	ScheduleItemDao schDAO = session.getScheduleItemDao();
    	
    	String rawQuery = "SELECT DISTINCT s._id, " +
				"s.EVT_ID, " +
				"s.NAME, " +
				"s.DESC, " +
				"s.START_DATE, " +
				"s.END_DATE, " +
				"s.FILES, " +
				"s.LOCATION " +
				"FROM SCHEDULE_ITEM s " +
				"INNER JOIN MV_SCHEDULE_ITEM mv ON s._id = mv.ENT_ID " +
				"WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? " +
				"AND mv.EVT_ID = ? " +
				"AND (mv.NOTE_A IS NOT NULL OR mv.NOTE_M IS NOT NULL OR mv.NOTE5 IS NOT NULL) "+
				"ORDER BY mv.CHECKED DESC, s.NAME ASC";
		List<Object> values = new ArrayList<Object>();
		values.add(Application.getEventId());
    	values.add(Application.getEventId());
    	Query<ScheduleItem> query = Query.internalCreate(schDAO, rawQuery, values.toArray());
		return query.listLazyUncached();
    }
    
    /**
     * Runs the whole notes query only to test for a non-empty result; the cursor is closed before
     * returning.
     */
    public boolean hasNotesExhibitors() {
    	return (sizeAndClose(getNotesExhibitorsList()) > 0);
    }
    
    public boolean hasNotesSpeakers() {
    	return (sizeAndClose(getNotesSpeakersList()) > 0);
    }
    
    public boolean hasNotesScheduleItems() {
    	return (sizeAndClose(getNotesScheduleItemsList()) > 0);
    }
    
    public boolean hasNotesProducts() {
    	return (sizeAndClose(getNotesProductsList()) > 0);
    }
    
    /**
     * Report is a nullable Boolean. Unboxing happens only after the null checks, so a missing
     * Visit row or a null report gives false instead of a NullPointerException.
     */
    public boolean hasRepport() {
        return (mVisitEntity != null && mVisitEntity.getReport() != null) ? mVisitEntity.getReport() : false;
    }
    
    /**
     * Same null-guarded unboxing as hasRepport, applied to the mail button flag.
     */
    public boolean getMailChecked() {
        return (mVisitEntity != null && mVisitEntity.getMailbtn() != null) ? mVisitEntity.getMailbtn() : false;
    }
    
    /**
     * Returns null both when no Visit row exists and when the row has no mail text.
     */
    public String getMailText() {
    	return (mVisitEntity != null) ? mVisitEntity.getMailtxt() : null;
    }
    
    /**
     * Returns null both when no Visit row exists and when the row has no CNIL text.
     */
    public String getCnilText() {
    	return (mVisitEntity != null) ? mVisitEntity.getCniltxt() : null;
    }
    
    /**
     * True when the mail button is set to true, or when mail text or CNIL text is present. Only
     * null is tested, so an empty string still counts as a legal mention.
     */
    public boolean hasLegalMentions() {
    	return (mVisitEntity != null && 
    			( (mVisitEntity.getMailbtn() != null && mVisitEntity.getMailbtn()) 
    				|| mVisitEntity.getMailtxt() != null 
    				|| mVisitEntity.getCniltxt() != null
    			)
    	);
    }
    
    /**
     * Picks the DAO from the runtime type of ent. A null argument or any other IVisiteMvPojo type
     * matches no branch and deletes nothing. Deleting the whole MV row also removes the FAVORITE
     * flag, so the item leaves the favorites lists as well as the notes lists.
     */
    public void removeNotes(IVisiteMvPojo ent) {
    	DaoSession session = Application.getDaoSession();
    	
    	if (ent instanceof MvExhibitor) {
    		MvExhibitorDao dao = session.getMvExhibitorDao();
    		dao.delete((MvExhibitor)ent);
    	}    	
    	else if (ent instanceof MvScheduleItem) {
    		MvScheduleItemDao dao = session.getMvScheduleItemDao();
    		dao.delete((MvScheduleItem)ent);
    	}    	    	
    	else if (ent instanceof MvSpeaker) {
    		MvSpeakerDao dao = session.getMvSpeakerDao();
    		dao.delete((MvSpeaker)ent);
    	}    	    	
    	else if (ent instanceof MvProduct) {
    		MvProductDao dao = session.getMvProductDao();
    		dao.delete((MvProduct)ent);
    	}    	    	
    } 
    
    /**
     * Deletes the Encounter row by its key through the Encounter DAO.
     */
    public void removeEncounter(Encounter ent) {
    	DaoSession session = Application.getDaoSession();
    	EncounterDao dao = session.getEncounterDao();
    	dao.delete(ent);
    }

    /**
     * greenDAO load returns null when no Encounter has that id.
     */
    public Encounter getEncounter(long id) {
    	DaoSession session = Application.getDaoSession();
    	EncounterDao dao = session.getEncounterDao();
    	return dao.load(id);
    }

    /**
     * Needs both the "visit" home module and a Visit row found at construction; either one missing
     * disables the module.
     */
    public boolean isActivated() {
        return HomeProvider.getInstance().hasModule(getMenuId()) && mVisitEntity != null;
    }
    
    /**
     * Builds a pipe-separated id string for favorite exhibitors of the given event rather than the
     * current one. Every id is followed by "|", so ids 4 and 9 give "4|9|" and no favorites give
     * "". The query has no ORDER BY, so id order is whatever the database returns.
     */
    public String getStatsMvExhibs(long evtId) {
    	String list = "";
    	DaoSession session = Application.getDaoSession();
    	ExhibitorDao exhibDAO = session.getExhibitorDao();
    	String rawQuery = "SELECT " +
				"e._id, " +
				"e.EVT_ID, " +
				"e.HIGHLIGHTED, " +
				"e.NAME, " +
				"e.ICON, " +
				"e.HALL, " +
				"e.STAND, " +
				"e.COMPANY, " +
				"e.ADDRESS, " +
				"e.COUNTRY, " +
				"e.WEB, " +
				"e.EMAIL, " +
				"e.TEL, " +
				"e.FAX, " +
				"e.DESC, " +
				"e.DOCS, " +
				"e.CNAME, " +
				"e.CFUNCTION, " +
				"e.CEMAIL, " +
				"e.CPHONE, " +
				"e.EXTRA1, " +
				"e.EXTRA2, " +
				"e.EXTRA3 " +
				"FROM EXHIBITOR e " +
				"INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID " +
				"WHERE mv.FAVORITE = 1 AND e.EVT_ID = ? " +
				"AND mv.EVT_ID = ? ";
    	List<Object> values = new ArrayList<Object>();
		values.add(evtId);
    	values.add(evtId);
    	Query<Exhibitor> query = Query.internalCreate(exhibDAO, rawQuery, values.toArray()); 
    	List<Exhibitor> s = query.listLazy();
    	for (Exhibitor e: s) {
    		list += e.getId() + "|";
    	}
    	return list;
    }
    
    /**
     * Same id-string construction as getStatsMvExhibs, over favorite products of evtId.
     */
    public String getStatsMvProducts(long evtId) {
    	String list = "";
    	DaoSession session = Application.getDaoSession();
    	ProductDao pdtDAO = session.getProductDao();
    	
    	String rawQuery = "SELECT " +
				"p._id, " +
				"p.EVT_ID, " +
				"p.NAME, " +
				"p.HIGHLIGHTED, " +
				"p.DESC, " +
				"p.ICON, " +
				"p.PRICE, " +
				"p.WEBSITE, " +
				"p.CNAME, " +
				"p.CFUNCTION, " +
				"p.CEMAIL, " +
				"p.CPHONE, " +
				"p.DOCS, " +
				"p.PICS, " +
				"p.EXTRA1, " +
				"p.EXTRA2, " +
				"p.EXTRA3 " +
						"FROM PRODUCT p " +
						"INNER JOIN MV_PRODUCT mv ON p._id = mv.ENT_ID " +
						"WHERE mv.FAVORITE = 1 AND p.EVT_ID = ? " +
						"AND mv.EVT_ID = ? ";
    	List<Object> values = new ArrayList<Object>();
    	values.add(evtId);
    	values.add(evtId);
    	Query<Product> query = Query.internalCreate(pdtDAO, rawQuery, values.toArray()); 
    	List<Product> s = query.listLazy();
    	for (Product e: s) {
    		list += e.getId() + "|";
    	}
    	return list;
    }
    
    /**
     * Same id-string construction over favorite speakers of evtId.
     */
    public String getStatsMvSpeakers(long evtId) {
    	String list = "";
    	DaoSession session = Application.getDaoSession();
    	SpeakerDao spkDAO = session.getSpeakerDao();
    	
		String rawQuery = "SELECT " +
				"s._id , " +
				"s.EVT_ID, " +
				"s.NAME, " +
				"s.HIGHLIGHTED, " +
				"s.BIO, " +
				"s.ICON, " +
				"s.COMPANY, " +
				"s.FUNCTION, " +
				"s.ADDRESS, " +
				"s.WEBSITE, " +
				"s.PHONE, " +
				"s.FAX, " +
				"s.EMAIL, " +
				"s.DOCS " +
				"FROM SPEAKER s " +
				"INNER JOIN MV_SPEAKER mv ON s._id = mv.ENT_ID " +
				"WHERE mv.FAVORITE = 1 AND s.EVT_ID = ? " +
				"AND mv.EVT_ID = ? ";
		List<Object> values = new ArrayList<Object>();
		values.add(evtId);
    	values.add(evtId);
    	Query<Speaker> query = Query.internalCreate(spkDAO, rawQuery, values.toArray());
		List<Speaker> s = query.listLazy();
    	for (Speaker e: s) {
    		list += e.getId() + "|";
    	}
    	return list;    	
    }
    
    /**
     * DISTINCT keeps each schedule item id once in the string even if several MV rows reference
     * it.
     */
    public String getStatsMvScheduls(long evtId) {
    	String list = "";
    	DaoSession session = Application.getDaoSession();
    	ScheduleItemDao schDAO = session.getScheduleItemDao();
    	
    	String rawQuery = "SELECT DISTINCT " +
				"s._id, " +
				"s.EVT_ID, " +
				"s.NAME, " +
				"s.DESC, " +
				"s.START_DATE, " +
				"s.END_DATE, " +
				"s.FILES, " +
				"s.LOCATION " +
				"FROM SCHEDULE_ITEM s " +
				"INNER JOIN MV_SCHEDULE_ITEM mv ON s._id = mv.ENT_ID " +
				"WHERE " +
				"mv.FAVORITE = 1 AND s.EVT_ID = ? " +
				"AND mv.EVT_ID = ? ";
    	
    	List<Object> values = new ArrayList<Object>();
    	values.add(evtId);
    	values.add(evtId);
    	Query<ScheduleItem> query = Query.internalCreate(schDAO, rawQuery, values.toArray()); 
    	List<ScheduleItem> s = query.listLazy();
    	for (ScheduleItem e: s) {
    		list += e.getId() + "|";
    	}
    	return list;
    }
    
    /**
     * Bulk-deletes every MV row of the current event for all four kinds, which clears both
     * favorites and notes. These deletes do not detach entities, so MV objects loaded earlier stay
     * in the session's identity scope.
     */
    public void removeMyVisit() {
        DaoSession session = Application.getDaoSession();

        MvExhibitorDao exhDao = session.getMvExhibitorDao();
        MvScheduleItemDao schDao = session.getMvScheduleItemDao();
        MvSpeakerDao spkDao = session.getMvSpeakerDao();
        MvProductDao pdtDao = session.getMvProductDao();

        exhDao.queryBuilder().where(MvExhibitorDao.Properties.Evt_id.eq(Application.getEventId())).buildDelete().executeDeleteWithoutDetachingEntities();
        schDao.queryBuilder().where(MvScheduleItemDao.Properties.Evt_id.eq(Application.getEventId())).buildDelete().executeDeleteWithoutDetachingEntities();
        spkDao.queryBuilder().where(MvSpeakerDao.Properties.Evt_id.eq(Application.getEventId())).buildDelete().executeDeleteWithoutDetachingEntities();
        pdtDao.queryBuilder().where(MvProductDao.Properties.Evt_id.eq(Application.getEventId())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Resets the module in this order: favorites and notes are wiped, the stored visit account is
     * deleted, and the download prompt is re-armed. Setting the timestamp to 0 matches the default
     * getLastTimeStamp returns when nothing is stored.
     */
    public void removeCache() {
        removeMyVisit();
        AccountProvider.getInstance().deleteAccount("account_code_visit");
        setShouldAskDownload(true);
        setLastTimeStamp(0);
    }

    /**
     * The next getInstance call builds a fresh provider, which re-reads the Visit row.
     */
    public static void resetSingleton(){
		instance = null;
	}

    /**
     * Maps that hold at least one favorite exhibitor, with no event filter and no bound arguments.
     * DISTINCT keeps one Plan per map even when it places several favorites. list() loads
     * everything at once, so nothing is left open for the caller.
     */
    public List<Plan> getMapWithFavoritesExhibsLocates() {
    	
		DaoSession session = Application.getDaoSession();
    	PlanDao dao = session.getPlanDao();
    	String rawSQL = "SELECT DISTINCT p._id, p.IMG, p.THUMB, p.TITLE "+
    					"FROM PLAN p "+
    					"INNER JOIN AMAP_EXHIBITOR ame ON p._id = ame.MAP_ID "+
    					"INNER JOIN EXHIBITOR e ON ame.EXH_ID = e._id " +
    					"INNER JOIN MV_EXHIBITOR mv ON e._id = mv.ENT_ID " +
    					"WHERE mv.FAVORITE = 1 ";  
    	Query<Plan> q = Query.internalCreate(dao, rawSQL, new Object[0]);
    	return q.list();
    }
    
    /**
     * Same as the exhibitor map lookup, joined through AMAP_SCHEDULE_ITEM.SCH_ID and
     * MV_SCHEDULE_ITEM.
     */
    public List<Plan> getMapWithFavoritesSchedulsLocates() {
    	
		DaoSession session = Application.getDaoSession();
    	PlanDao dao = session.getPlanDao();
    	String rawSQL = "SELECT DISTINCT p._id, p.IMG, p.THUMB, p.TITLE "+
    					"FROM PLAN p "+
    					"INNER JOIN AMAP_SCHEDULE_ITEM ame ON p._id = ame.MAP_ID "+
    					"INNER JOIN SCHEDULE_ITEM e ON ame.SCH_ID = e._id " +
    					"INNER JOIN MV_SCHEDULE_ITEM mv ON e._id = mv.ENT_ID " +
    					"WHERE mv.FAVORITE = 1 ";  
    	Query<Plan> q = Query.internalCreate(dao, rawSQL, new Object[0]);
    	return q.list();
    }

    /**
     * Queries the Visit table without an event filter, unlike the constructor, so unique() throws
     * if the table holds rows for more than one event. Returns null when the table is empty.
     */
    public String getDriver() {
		String driver = null;
		DaoSession session = Application.getDaoSession();
		VisitDao dao = session.getVisitDao();
		Visit visit = dao.queryBuilder().unique();
		if (visit != null) {
			driver = visit.getDriver();
		}
		return driver;
	}
	
	/**
	 * Same unfiltered Visit lookup as getDriver, returning the connect message, or null when there
	 * is no row.
	 */
	public String getLoginInfos() {
		String loginInfos = null;
		DaoSession session = Application.getDaoSession();
		VisitDao dao = session.getVisitDao();
		Visit visit = dao.queryBuilder().unique();
		if (visit != null) {
			loginInfos = visit.getConnectMsg();
		}
		return loginInfos;
	}

	/**
	 * A connection is required only when a Visit row names a driver (TextUtils.isEmpty treats null
	 * and "" alike) and no "account_code_visit" account is stored yet.
	 */
	public boolean needConnection() {
		boolean needsConnection = false;
		DaoSession session = Application.getDaoSession();
		VisitDao dao = session.getVisitDao();
		Visit visit = dao.queryBuilder().unique();
		if (visit != null && !TextUtils.isEmpty(visit.getDriver()) && AccountProvider.getInstance().getAccount("account_code_visit") == null) {
			needsConnection = true;
		}
		return needsConnection;
	}

	/**
	 * The request is sent for the current event. If the stream is null or the task was cancelled,
	 * the method returns false without mapping or saving anything. The credentials are stored only
	 * after the JSON maps without error, so a failed mapping leaves no account behind. A
	 * GoomeoException passes through unchanged. Mapper and requester errors are logged and wrapped
	 * as err_unknown with code 1, and a NetworkException becomes the network message without its
	 * cause.
	 */
	public boolean signInRequest(GoomeoAsyncTask signInTask, String driver, String login, String password) throws GoomeoException {
		boolean success = false;
		try {
			InputStream stream = new DriverConnectRequester().request(Application.getEventId(), driver, login, password);
			if (stream != null && !signInTask.isCancelled()) {
				try {
					JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.VISIT_CONNECTED);
					mapper.map(stream, Application.getEventId(), true);
					AccountProvider.getInstance().registerOrUpdateAccount("account_code_visit", driver, login, password);
					success = true;
				} catch (MapperException e) {
					LogManager.log(Log.WARN, getClass().getName(), "MapperException", e);
					throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
				} catch (GoomeoException e) {
					throw e;
					
				}

			}
		} catch (GoomeoException e) {
			throw e;
		} catch (NetworkException e) {
			throw new GoomeoException(null, Application.getGoomeoString(R.string.myagenda_err_network));
		} catch (RequesterException e) {
			LogManager.log(Log.WARN, getClass().getName(), "RequesterException", e);
			throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
		}
		return success;
	}

	/**
	 * Format key made per event by %d; for event 42 it becomes "key_should_ask_download_42".
	 */
	public static final String fKeyShouldAskDownload = "key_should_ask_download_%d";

	/**
	 * Defaults to true when never stored, so a fresh event asks before downloading.
	 */
	public boolean shouldAskDownload() {
		return Application.getPreferences().getBoolean(String.format(fKeyShouldAskDownload, Application.getEventId()), true);
	}

	/**
	 * Per-event key for the last sync timestamp, built with the same %d substitution.
	 */
	public static final String fKeyTimeStamp = "key_timestamp_%d";

	/**
	 * Defaults to 0 when no timestamp has been saved for this event.
	 */
	public long getLastTimeStamp() {
		return Application.getPreferences().getLong(String.format(fKeyTimeStamp, Application.getEventId()), 0l);
	}

	/**
	 * commit() writes synchronously on the calling thread; its success result is discarded.
	 */
	public void setShouldAskDownload(boolean value) {
		Application.getPreferences().edit().putBoolean(String.format(fKeyShouldAskDownload, Application.getEventId()), value).commit();
	}

	/**
	 * Writes synchronously under the current event's key; the next getLastTimeStamp reads this
	 * value back.
	 */
	public void setLastTimeStamp(long timeStamp) {
		Application.getPreferences().edit().putLong(String.format(fKeyTimeStamp, Application.getEventId()), timeStamp).commit();
	}

	/**
	 * Reuses the stored visit account's driver, login and password. Without that account it
	 * returns false and makes no request. A progress message is posted before mapping starts. A
	 * null stream or a cancelled task also gives false. Exceptions are mapped as in signInRequest,
	 * but the stored account is never rewritten here.
	 */
	public boolean requestSyncDown(GoomeoAsyncTask syncDownloadTask) throws GoomeoException {
		Account account = AccountProvider.getInstance().getAccount("account_code_visit");
		if (account != null) {
			try {
				InputStream stream = new DriverConnectRequester().request(Application.getEventId(), account.getDriver(), account.getLogin(), account.getPassword());
				if (stream != null && !syncDownloadTask.isCancelled()) {
					syncDownloadTask.doProgress(Application.getGoomeoApplicationContext().getString(R.string.global_load_sync));
					JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.VISIT_CONNECTED);
					mapper.map(stream, Application.getEventId(), true);
					return true;
				}
			} catch (GoomeoException e) {
				throw e;
			} catch (RequesterException e) {
				LogManager.log(Log.WARN, getClass().getName(), "RequesterException", e);
				throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
			} catch (NetworkException e) {
				throw new GoomeoException(null, Application.getGoomeoString(R.string.myagenda_err_network));
			} catch (MapperException e) {
				LogManager.log(Log.WARN, getClass().getName(), "MapperException", e);
				throw new GoomeoException(null, Application.getGoomeoString(R.string.err_unknown), e, 1);
			}
		}
		return false;
	}

}
