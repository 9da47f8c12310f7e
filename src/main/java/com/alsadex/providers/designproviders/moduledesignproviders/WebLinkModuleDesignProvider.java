/*
 * Supplies colors and drawables for the action bar, lists, tabs, title block and view backgrounds
 * for one module of the current event. The constructor loads a Design row (event id, module id 9,
 * type 1) and the event's "weblink" home button once per instance. If no Design row matches, every
 * override in this class forwards to the shared ModuleDesignProvider instance instead of the
 * inherited code that reads mDesign. The instance is cached in a static field and rebuilt when
 * instanceNullOrOld reports it stale or after resetSingleton clears it.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Design;
import com.alsadex.greendaodatabase.DesignDao;
import com.alsadex.greendaodatabase.HomeButtonDao;

import de.greenrobot.dao.query.QueryBuilder;

public class WebLinkModuleDesignProvider extends ModuleDesignProvider{
	
	/**
	 * Set only when no module-specific Design row exists. It is read only in the branches taken
	 * when mDesign is null, so it is never consulted while a Design row is present.
	 */
	private ModuleDesignProvider mGlobalDesignInstance;

	
	private static WebLinkModuleDesignProvider instance = null;

	/**
	 * Checks instanceNullOrOld both before and inside the class lock, so threads that find a
	 * usable instance skip the lock and at most one thread builds a replacement.
	 */
	public static WebLinkModuleDesignProvider getInstance()
	{
		if( instanceNullOrOld(instance) )
		{
			synchronized (WebLinkModuleDesignProvider.class)
			{
				if( instanceNullOrOld(instance) )
					instance = new WebLinkModuleDesignProvider();
			}   
		}
		return instance;
	}
	
	/**
	 * The queries run only here, so the design and button are a snapshot taken when the instance
	 * is built. Later database changes are seen only once a new instance replaces it.
	 */
	protected WebLinkModuleDesignProvider() {
		mEvtId = Application.getEventId();
		mContext = Application.getGoomeoApplicationContext();
		DaoSession daoSession = Application.getDaoSession();
		DesignDao designDAO = daoSession.getDesignDao();
		HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
		QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Mod_id.eq(9), DesignDao.Properties.Type.eq(1));
		// unique() gives null when no row matches, which selects the fallback path for every
		// getter below.
		mDesign = q.unique();
		mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()), HomeButtonDao.Properties.Module.eq("weblink")).unique();
		// The choice between own design and global design is made once here and never re-evaluated
		// for this instance.
		if (mDesign == null) {
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
	}
	
	@Override
	public boolean hasActionBar() {
		// Each override follows the same rule: use the inherited implementation when a module
		// design was found, otherwise ask the global provider for the same value.
		return(mDesign != null ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar());
	}

	@Override
	protected boolean hasActionBarGradient() {
		return(mDesign != null ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient());
	}

	@Override
	protected int[] getActionBarGradient() {
		return(mDesign != null ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient());
	}

	@Override
	protected int getActionBarBackgroundColor() {
		return(mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor());
	}

	@Override
	public Drawable getActionBarBackgroundDrawable() {
		return(mDesign != null ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable());
	}

	@Override
	public int getActionBarAvgColor() {
		return(mDesign != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor());
	}

	@Override
	public int getActionBarTitleColor() {
		return(mDesign != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor());
	}
	@Override
	public int getTextColor() {
		return(mDesign != null ? super.getTextColor() : mGlobalDesignInstance.getTextColor());
	}

	@Override
	public int getListPairColor() {
		return(mDesign != null ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor());
	}

	@Override
	public int getListImpairColor() {
		return(mDesign != null ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor());
	}

	@Override
	public int getListHighlightColor() {
		return(mDesign != null ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor());
	}

	@Override
	public int getListSelectionColor() {
		return(mDesign != null ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor());
	}

	@Override
	public Drawable getTabBgDrawable() {
		return(mDesign != null ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable());
	}

	@Override
	public int getTabTxtColor() {
		return(mDesign != null ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor());
	}

	@Override
	public int getTabFooterColor() {
		return(mDesign != null ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor());
	}

	/**
	 * Same fallback rule as the getters, applied to a method that styles the given view instead of
	 * returning a value.
	 */
	@Override
	public void setBackgroundDrawable(View v) {
		if (mDesign != null) {
			super.setBackgroundDrawable(v);
		}
		else {
			mGlobalDesignInstance.setBackgroundDrawable(v);
		}
	}

	@Override
	public int getTitleBlockBgColor() {
		return(mDesign != null ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor());
	}

	@Override
	public int getTitleBlockTxtColor() {
		return(mDesign != null ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor());
	}
	
	@Override
	public void setViewDrawable(View v, String link) {
		if (mDesign != null) {
			super.setViewDrawable(v, link);
		}
		else {
			mGlobalDesignInstance.setViewDrawable(v, link);
		}
	}

	@Override
	public Drawable getPairListDrawable() {
		return(mDesign != null ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable());
	}

	@Override
	public Drawable getImpairListDrawable() {
		return(mDesign != null ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable());
	}

	@Override
	public Drawable getHighlightListDrawable() {
		return(mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable());
	}
	/**
	 * Only clears the cache; the next getInstance call builds a new provider and re-runs the
	 * design and button queries.
	 */
	public static void resetSingleton() {
        instance = null;
	    
	}
}
