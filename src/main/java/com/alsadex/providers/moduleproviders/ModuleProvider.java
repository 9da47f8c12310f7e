package com.alsadex.providers.moduleproviders;

import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;
import com.alsadex.greendaodatabase.AdvertCfgDao;
import com.alsadex.greendaodatabase.AdvertDao;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.providers.BasicProvider;
import com.alsadex.utils.LogManager;

import java.util.List;

import de.greenrobot.dao.query.LazyList;

/**
 * Base for module providers. Advert lookups key on the current event id plus the subclass's menu
 * id, so getMenuId must match the Mod value stored with each advert config.
 */
public abstract class ModuleProvider extends BasicProvider {
	protected ModuleProvider() {
	}

	/**
	 * Get the menu id associated with this {@link ModuleProvider}
	 */
	public abstract String getMenuId();

	/**
	 * Whether the list has a row. A lazy list's cursor is closed once it is tested.
	 */
	protected static boolean hasRowsAndClose(List<?> list) {
		try {
			return list != null && list.size() > 0;
		} finally {
			if (list instanceof LazyList) {
				((LazyList<?>) list).close();
			}
		}
	}

	/**
	 * Set the default icon
	 * 
	 * @param iv
	 *            icon
	 */
	public void setTitleBlockDrawable(ImageView iv) {
		// Subclasses override this to show their own icon. The default is the application icon.
		iv.setImageResource(R.drawable.icon);
	}

	/**
	 * The base returns null for all four title lines. Subclasses override only the lines they
	 * fill.
	 */
	public String getTitleBlockTextView1() {
		return null;
	}

	public String getTitleBlockTextView2() {
		return null;
	}

	public String getTitleBlockTextView3() {
		return null;
	}

	public String getTitleBlockTextView4() {
		return null;
	}

	/**
	 * Called into onResume in fragments
	 */
	public void onResume() {

	}

	/**
	 * Called into onStop in fragments
	 */
	public void onStop() {

	}

	/**
	 * Get an object from database
	 * 
	 * @param id
	 *            id of the object
	 * @return the object corresponding to the id
	 */
	public abstract AbstractPojo getEntity(long id);

	/**
	 * Test if the my visit menu has to be activated or not
	 * 
	 * @return true if the menu has to be activated
	 */
	public boolean getIsMyVisitMenuActivated() {
		return MyVisitModuleProvider.getInstance().isActivated();
	}

	/**
	 * Get config advert for the current module
	 * 
	 * @return the advert's config for the module
	 */
	public AdvertCfg getAdvertConfig() {
		DaoSession session = Application.getDaoSession();
		AdvertCfgDao mAdvertDao = session.getAdvertCfgDao();
		// This matches on event and menu only, not on location. unique() returns null when no row
		// matches.
		return mAdvertDao.queryBuilder()
				.where(AdvertCfgDao.Properties.Evt_id.eq(getCurrentId()),
						AdvertCfgDao.Properties.Mod.eq(getMenuId())).limit(1).unique();
	}

	/**
	 * Get advert top for the current module
	 * 
	 * @return the advert[] for the module
	 */
	public List<Advert> getAdvertsTop() {
		return getAdverts("TOP");
	}

	/**
	 * Get advert bottom for the current module
	 * 
	 * @return the advert[] for the module
	 */
	public List<Advert> getAdvertsBot() {
		return getAdverts("BOT");
	}

	/**
	 * Get advert for the current module
	 * 
	 * @return the advert[] for the module
	 */
	public List<Advert> getAdverts(String Loc) {
		DaoSession session = Application.getDaoSession();
		AdvertDao mAdvertDao = session.getAdvertDao();

		AdvertCfgDao mAdvertCfgDao = session.getAdvertCfgDao();
		List<Advert> mAdverts = null;
		try {
			AdvertCfg mConfig = mAdvertCfgDao
					.queryBuilder()
					.where(AdvertCfgDao.Properties.Evt_id.eq(getCurrentId()),
							AdvertCfgDao.Properties.Mod.eq(getMenuId()),
							AdvertCfgDao.Properties.Loc.eq(Loc)).unique();
			if (mConfig != null) {
				String[] AdvertsIds = null;
				// Adv holds comma-separated advert ids, e.g. "3,7,12" becomes {"3","7","12"} for
				// the IN clause.
				if (mConfig.getAdv() != null)
					AdvertsIds = mConfig.getAdv().split(",");
				// RANDOM() gives a new order on each call, so adverts rotate between displays.
				if (AdvertsIds != null && AdvertsIds.length > 0)
					mAdverts = mAdvertDao.queryBuilder()
							.where(AdvertDao.Properties.Evt_id.eq(getCurrentId()),
									AdvertDao.Properties.Id.in((Object[]) AdvertsIds))
							.orderRaw("RANDOM()").list();
			}
		} catch (Exception e) {
			// Any failure is only logged, and the method then returns null.
			LogManager.logWarning(e.getMessage());
		}
		return mAdverts;
	}

	/**
	 * Get config advert for the current module
	 * 
	 * @return the advert's config for the module
	 */
	public AdvertCfg getAdvertsConfig() {
		DaoSession session = Application.getDaoSession();
		AdvertCfgDao mAdvertCfgDao = session.getAdvertCfgDao();
		return mAdvertCfgDao.queryBuilder()
				.where(AdvertCfgDao.Properties.Evt_id.eq(getCurrentId()),
						AdvertCfgDao.Properties.Mod.eq(getMenuId())).limit(1).unique();
	}
	
	/**
	 * True as soon as any config row exists for this module, even if it lists no adverts.
	 */
	public Boolean hasAdverts() {
		AdvertCfg mConfig = getAdvertsConfig();
        if(mConfig != null) {
        	return true;
        }
        return false;
	}
	
}
