/*
 * Loads the home screen configuration for the current event. The constructor reads the main and
 * top button lists and the event time zone from the greenDAO database once and caches them in the
 * shared instance, while advert queries hit the database on every call. Top buttons for the
 * "qrcode" module are dropped when the device has no camera, so hasModule and the module lookups
 * do not find them then. Buttons and the time zone are filtered by Application.getEventId(),
 * adverts by getCurrentId().
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;
import com.alsadex.greendaodatabase.AdvertCfgDao;
import com.alsadex.greendaodatabase.AdvertDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.greendaodatabase.HomeButtonDao;
import com.alsadex.greendaodatabase.HomeTopButton;
import com.alsadex.greendaodatabase.HomeTopButtonDao;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.greendaodatabase.InfoEventDao;
import com.alsadex.utils.InformationsContent;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Provider intermédiare entre le DAO, les modèls et les vues
 * 
 */
public class HomeProvider extends BasicProvider {

	private static HomeProvider instance = null;

	/**
	 * Filled only in the constructor, so a change in the database shows up only after
	 * resetSingleton and a new getInstance.
	 */
	private List<HomeButton> mBtnMenu = null;
	private List<HomeTopButton> mTopBtnMenu = null;
	
	private TimeZone mTimeZone;

	public static HomeProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			// The check runs again under the class lock, so threads that race past the first check
			// do not each build a provider.
			synchronized (HomeProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new HomeProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructeur par defaut, accès restreint pour le SINGLETON.
	 */
	protected HomeProvider() {

		super();

		final DaoSession sSession = Application.getDaoSession();
		final HomeButtonDao sHomeBtnDAO = sSession.getHomeButtonDao();
		final HomeTopButtonDao sHomeTopBtnDAO = sSession.getHomeTopButtonDao();
		final InfoEventDao sInfoEventDAO = sSession.getInfoEventDao();
		mBtnMenu = sHomeBtnDAO
				.queryBuilder()
				.where(HomeButtonDao.Properties.Evt_id
						.eq(Application.getEventId())).list();
		mTopBtnMenu = sHomeTopBtnDAO
				.queryBuilder()
				.where(HomeTopButtonDao.Properties.Evt_id
						.eq(Application.getEventId())).list();
		
		// On supprime le module qrCode si le device n'en possède pas
		if (!InformationsContent.hasCamera() && mTopBtnMenu != null) {
			// Removal goes through the iterator, so the list can shrink during the loop without a
			// ConcurrentModificationException.
			Iterator<HomeTopButton> iter = mTopBtnMenu.iterator();
			HomeTopButton btn;
			while (iter.hasNext()) {
				btn = iter.next();
				if (btn != null && btn.getModule() != null
						&& btn.getModule().equals("qrcode"))
					iter.remove();
			}
		}
		
		InfoEvent infoEvent = sInfoEventDAO.queryBuilder()
				.where(InfoEventDao.Properties.Id
						.eq(Application.getEventId())).unique();
		
		if (infoEvent != null && infoEvent.getTimezone() != null) {
			// TimeZone.getTimeZone falls back to GMT for an unknown ID, so mTimeZone is null only
			// when no InfoEvent row matches or the event has no time zone.
			mTimeZone = TimeZone.getTimeZone(infoEvent.getTimezone());
		} else {
			mTimeZone = null;
		}
	}
	
	public TimeZone getEventTimeZone() {
		return mTimeZone;
	}
	
	/**
	 * Always reports no badge, matching getBadge, which always returns null.
	 */
	public boolean hasBadge() {
		return false;
	}
	
	public Object getBadge() {
		return null;
	}

	public List<HomeButton> getHomeButtons() {
		return mBtnMenu;
	}

	public List<HomeTopButton> getHomeBarButtons() {
		return mTopBtnMenu;
	}

	public AdvertCfg getAdvertConfig() {
		DaoSession sSession = Application.getDaoSession();
		AdvertCfgDao sAdvertCfgDao = sSession.getAdvertCfgDao();
		// Returns the first "menu" config for the event when several match (one per location).
		AdvertCfg sAdvertConfig = sAdvertCfgDao
				.queryBuilder()
				.where(AdvertCfgDao.Properties.Evt_id.eq(getCurrentId()),
						AdvertCfgDao.Properties.Mod.eq("menu")).limit(1).unique();
		return sAdvertConfig;
	}

	public List<Advert> getAdvertsTop() {
		return getAdverts("TOP");
	}

	public List<Advert> getAdvertsBot() {
		return getAdverts("BOT");
	}

	/**
	 * loc picks the menu advert config for one location, "TOP" or "BOT" from the two wrappers
	 * above. Returns null when there is no such config or its adv field is null.
	 */
	public List<Advert> getAdverts(String loc) {
		DaoSession sSession = Application.getDaoSession();
		AdvertDao sAdvertDao = sSession.getAdvertDao();
		AdvertCfgDao sAdvertConfigDao = sSession.getAdvertCfgDao();
		AdvertCfg sConfig = sAdvertConfigDao
				.queryBuilder()
				.where(AdvertCfgDao.Properties.Evt_id.eq(getCurrentId()),
						AdvertCfgDao.Properties.Mod.eq("menu"),
						AdvertCfgDao.Properties.Loc.eq(loc)).unique();
		String[] sAdvertsId = null;
		List<Advert> sResList = null;
		if (sConfig != null) {
			// adv holds comma-separated advert ids, so "3,7,12" gives three ids, matched with an
			// IN clause and returned in a new random order on each call.
			if (sConfig.getAdv() != null) sAdvertsId = sConfig.getAdv().split(",");
			if (sAdvertsId != null && sAdvertsId.length > 0)
				sResList = sAdvertDao
						.queryBuilder()
						.where(AdvertDao.Properties.Evt_id.eq(getCurrentId()),
								AdvertDao.Properties.Id.in((Object[]) sAdvertsId))
						.orderRaw("RANDOM()").list();
		}
		return sResList;
	}
	
	public AdvertCfg getAdvertsConfig() {
		DaoSession sSession = Application.getDaoSession();
		AdvertCfgDao sAdvertConfigDao = sSession.getAdvertCfgDao();
		AdvertCfg sConfig = sAdvertConfigDao.queryBuilder()
					.where(AdvertCfgDao.Properties.Evt_id.eq(getCurrentId()),
							AdvertCfgDao.Properties.Mod.eq("menu")).limit(1).unique();
		return sConfig;
	}
	
	/**
	 * True when any menu advert config exists for the current id, whatever its location.
	 */
	public Boolean hasAdverts() {
		return getAdvertsConfig() != null;
	}

	/**
	 * The next getInstance then builds a new provider, which reads the buttons and time zone
	 * again.
	 */
	public static void resetSingleton() {
		instance = null;
	}

	/**
	 * Searches the main buttons first, then the top buttons, with an exact case-sensitive match,
	 * and a null module never matches because equals(null) is false.
	 */
	public boolean hasModule(String module) {
		if (mBtnMenu != null) {
			for (HomeButton btn : mBtnMenu) {
				if (btn.getModule() != null && btn.getModule().equals(module))
					return true;
			}
		}
		if (mTopBtnMenu != null) {
			for (HomeTopButton btn : mTopBtnMenu) {
				if (btn.getModule() != null && btn.getModule().equals(module))
					return true;
			}
		}
		return false;
	}

	/**
	 * Looks only in the main button list and returns the first match, or null if there is none or
	 * the list is null.
	 */
	public HomeButton getHomeButtonModule(String module) {
		if (mBtnMenu != null) {
			for (HomeButton btn : mBtnMenu) {
				if (btn.getModule() != null && btn.getModule().equals(module))
					return btn;
			}
		}
		return null;
	}

	/**
	 * Top-bar counterpart of getHomeButtonModule; on devices without a camera it returns null for
	 * "qrcode" because the constructor removed those buttons.
	 */
	public HomeTopButton getHomeTopButtonModule(String module) {
		if (mTopBtnMenu != null) {
			for (HomeTopButton btn : mTopBtnMenu) {
				if (btn.getModule() != null && btn.getModule().equals(module))
					return btn;
			}
		}
		return null;
	}

}
