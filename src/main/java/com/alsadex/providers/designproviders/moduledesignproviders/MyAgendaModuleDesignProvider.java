/*
 * Styles the agenda module. At construction it reads a design row for module id 18 and type 1,
 * plus the home button whose module is "myagenda". When that row is missing, most style getters
 * forward to the shared ModuleDesignProvider instead of using the built-in fallbacks. The implicit
 * super() call first runs the inherited initData and loads the global row, which this constructor
 * then replaces with the module row or null.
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

public class MyAgendaModuleDesignProvider extends ModuleDesignProvider {
	
	private static MyAgendaModuleDesignProvider instance = null;
	/**
	 * Set only when the module row is missing. It keeps the global provider that existed at
	 * construction, even after ModuleDesignProvider.resetSingleton replaces that singleton.
	 */
	private ModuleDesignProvider mGlobalDesignInstance;
	
	protected MyAgendaModuleDesignProvider () {
		mEvtId = Application.getEventId();
		mContext = Application.getGoomeoApplicationContext();
		DaoSession daoSession = Application.getDaoSession();
		DesignDao designDAO = daoSession.getDesignDao();
		HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
		QueryBuilder<Design> query = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(mEvtId), 
																	DesignDao.Properties.Mod_id.eq(18),
																	DesignDao.Properties.Type.eq(1));
		// Overwrites the global row that the parent constructor loaded; null here switches the
		// getters to forwarding.
		mDesign = query.unique();

		// The button is looked up separately from the design row, so the title and icon come from
		// it even when styling is forwarded.
		mButtonModule = buttonDAO.queryBuilder()
				.where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()), HomeButtonDao.Properties.Module.eq("myagenda"))
				.unique();
		
		if (mDesign == null) {
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
	}
	
	/**
	 * A singleton separate from the parent's, locked on this class and rebuilt under the same
	 * inherited staleness test.
	 */
	public static MyAgendaModuleDesignProvider getInstance () {
		if (instanceNullOrOld(instance)) {
			synchronized (MyAgendaModuleDesignProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new MyAgendaModuleDesignProvider();
				}
			}
		}
		
		return instance;
	}
	
	/************************************************************************
	 * 
	 * 			ActionBar
	 * 
	 ************************************************************************/
	
	public String getActionBarTitle() {
		// Not forwarded: the title always comes from this module's button, or from the inherited
		// default when no button was found.
		return super.getActionBarTitle();
	}
	
	@Override
	protected int getActionBarBackgroundColor() {
		// Protected methods of the global provider are reachable because both classes share a
		// package. Each forwarding getter tests mDesign at call time, so if the inherited
		// reloadDatas later loads the global row into mDesign, forwarding stops and that row is
		// read directly.
		return (mDesign != null) ?  super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
	}
	
	@Override
	public int getActionBarAvgColor() {
		return (mDesign != null) ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
	}
	
	@Override
	protected int[] getActionBarGradient() {
		return (mDesign != null) ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
	}
	
	public int getActionBarTitleColor() {
		return (mDesign != null) ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
	}
	
	@Override
	public Drawable getActionBarBackgroundDrawable() {
		return (mDesign != null) ?  super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
	}
	
	@Override
	protected boolean hasActionBarGradient() {
		return (mDesign != null) ?  super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
	}
	
	@Override
	public boolean hasActionBar() {
		// Both branches end in ModuleDesignProvider.hasActionBar, which returns true.
		return (mDesign != null) ?   super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
	}
	
	/************************************************************************
	 * 
	 * 			Content Text
	 * 
	 ************************************************************************/
	
	public int getTextColor() {
		return (mDesign != null) ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
	}
	
	public int getListPairColor() {
		return (mDesign != null) ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
	}
	
	public int getListImpairColor() {
		return (mDesign != null) ? super.getListImpairColor()  : mGlobalDesignInstance.getListImpairColor();
	}
	
	public int getListHighlightColor() {
		return (mDesign != null) ? super.getListHighlightColor()  : mGlobalDesignInstance.getListHighlightColor();
	}
	
	public int getListSelectionColor() {
		return (mDesign != null) ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
	}
	
	/*********************************************************************************
	 * 
	 * 			Tab
	 * 
	 *********************************************************************************/
	
	public Drawable getTabBgDrawable() {
		// Tab background and text come out the same in either branch; only the footer colour
		// depends on the design.
		return (mDesign != null) ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
	}
	
	public int getTabTxtColor() {
		return (mDesign != null) ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
	}
	
	public int getTabFooterColor() {
		return (mDesign != null) ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
	}
	
	/*********************************************************************************
	 * 
	 * 			Content Background
	 * 
	 *********************************************************************************/
	
	@Override
	public void setBackgroundDrawable(View view) {
		if (mDesign != null) {
			super.setBackgroundDrawable(view);
		} else {
			mGlobalDesignInstance.setBackgroundDrawable(view);
		}
	}
	
	/*********************************************************************************
	 * 
	 * 			title
	 * 
	 *********************************************************************************/
	
	@Override
	public int getTitleBlockBgColor() {
		return (mDesign != null) ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
	}
	
	@Override
	public int getTitleBlockTxtColor() {
		return (mDesign != null) ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
	}
	
	/*********************************************************************************
	 * 
	 * 			Logo
	 * 
	 *********************************************************************************/
	
	public void setViewDrawable(View view, String line) {
		// Only the two-argument overload is forwarded; the three-argument one is inherited and
		// runs on this instance.
		if (mDesign != null) {
			super.setViewDrawable(view, line);
		} else {
			mGlobalDesignInstance.setViewDrawable(view, line);
		}
	}
	
	
	/*********************************************************************************
	 * 
	 * 			Lists
	 * 
	 *********************************************************************************/
	
	public Drawable getPairListDrawable() {
		// With a row present, the parent's drawable code reads colours through the overridable
		// list getters, which resolve here and then back to super, and it fills this instance's
		// own colour fields.
		return (mDesign != null) ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();

	}
	
	public Drawable getImpairListDrawable() {
		return (mDesign != null) ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
	}
	
	@Override
	public Drawable getHighlightListDrawable() {
		return (mDesign != null) ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
	}
	
	
	
	/************************************************************************
	 * 
	 * 			tool
	 * 
	 ************************************************************************/
	
	public static void resetSingleton() {
		// Clears only this class's instance; the parent's singleton and the captured global
		// provider are unaffected.
		instance = null;
	}
	
	
}
