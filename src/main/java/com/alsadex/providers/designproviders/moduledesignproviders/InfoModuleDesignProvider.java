package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Design;
import com.alsadex.greendaodatabase.DesignDao;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.greendaodatabase.HomeButtonDao;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Info module design: each getter uses this module's Design row if present, and otherwise forwards
 * to the global module design provider.
 */
public class InfoModuleDesignProvider extends ModuleDesignProvider {

	private static InfoModuleDesignProvider instance = null;
	private ModuleDesignProvider mGlobalDesignInstance;

	public static InfoModuleDesignProvider getInstance() {
		// This is double-checked creation. The unlocked test keeps the common path cheap, and the
		// locked test stops concurrent callers from creating two instances.
		if (instanceNullOrOld(instance)) {
			synchronized (InfoModuleDesignProvider.class) {
				if (instanceNullOrOld(instance))
					instance = new InfoModuleDesignProvider();
			}
		}
		return instance;
	}

	protected InfoModuleDesignProvider() {
		// The event id is captured once here and stays fixed for this instance.
		this.mEvtId = Application.getEventId();
		this.mContext = Application.getGoomeoApplicationContext();

		DaoSession daoSession = Application.getDaoSession();

		DesignDao designDAO = daoSession.getDesignDao();

		HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
		// This matches only this event's row with module id 3 and type 1. greenDAO's unique()
		// yields null for no match and throws for several matches.
		QueryBuilder<Design> q = designDAO.queryBuilder().where(
				DesignDao.Properties.Evt_id.eq(this.mEvtId),
				DesignDao.Properties.Mod_id.eq(3),
				DesignDao.Properties.Type.eq(1));
		mDesign = q.unique();
		// The button row is keyed by the module name "info" and may be null.
		mButtonModule = (HomeButton) buttonDAO.queryBuilder().where(
				HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),
				HomeButtonDao.Properties.Module.eq("info")).unique();

		// Without a module-specific design, fall back to the global module design
		if (mDesign == null)
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
	}

	/*==============================================================================
	 * ACTION BAR
	 ==============================================================================*/

	
	@Override
	/**
	Know if the module has an actionBar */
	public boolean hasActionBar()
	{
		// The fallback provider is set only when mDesign is null, so the mDesign test must come
		// first in every override.
		return  (mDesign != null  ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar());
	}
	
	
	@Override
    protected boolean hasActionBarGradient()
    {
		return  (mDesign != null  ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient());
    }
	
	
	@Override
    protected int[] getActionBarGradient()
    {
		return  (mDesign != null  ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient());
    }
	
	
	@Override
    protected int getActionBarBackgroundColor()
    {
		return  ( mDesign != null  ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor());
    }
	
	
	@Override
	public Drawable getActionBarBackgroundDrawable() 
	{
		return  ( mDesign != null  ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable());
	}

	@Override
	public int getActionBarAvgColor() 
	{
		return  ( mDesign != null  ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor());
	}

	@Override
	public int getActionBarTitleColor() 
	{
		return  ( mDesign != null  ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor());
	}
	
	/*==============================================================================
	 * END ACTION BAR
	 ==============================================================================*/
	
	
	
	/*==============================================================================
	 * CONTENT
	 ==============================================================================*/
	
	@Override
	/**
	@return the color of text */
	public int getTextColor() 
	{
		return  ( mDesign != null  ? super.getTextColor() : mGlobalDesignInstance.getTextColor());
	}
	
	
	@Override
	/**
	@return integer color of design */
	public int getListPairColor() 
	{
		return  ( mDesign != null  ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor());
	}

	@Override
	/**
	@return the integer who represent the color */
	public int getListImpairColor() 
	{
		return  ( mDesign != null  ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor());
	}

	
	@Override
	/**
	Return the integer of the color from design */
	public int getListHighlightColor()
	{
		return  ( mDesign != null  ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor());
	}

	
	
	@Override 
	/**
	Get the color of selection from design */
	public int getListSelectionColor() 
	{
		return  ( mDesign != null  ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor());
	}	
	
	
	@Override
	/**
	Return the bg drawable for the tab */
	public Drawable getTabBgDrawable()
	{
		return  ( mDesign != null  ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable());
	}
	
	
	@Override
	/**
	return the color of the tab text */
	public int getTabTxtColor()
	{
		return  ( mDesign != null  ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor());
	}

	
	@Override
	/**
	@return the footer color of tab */
	public int getTabFooterColor()
	{
		return  ( mDesign != null  ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor());
	}
	
	
	@SuppressWarnings("deprecation")
	@Override()
	/**
	set the background drawable of the module design
	@param v view to add background */
	public void setBackgroundDrawable(View v)
	{
		// Styling the view follows the same choice as the getters: the module's own design first,
		// otherwise the global provider.
		if(mDesign != null)
			super.setBackgroundDrawable(v);
		else
			mGlobalDesignInstance.setBackgroundDrawable(v);
	}
	
	
	@Override()
	/**
	@return int, the integer of the color to use */
	public int getTitleBlockBgColor()
	{
		return  ( mDesign != null  ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor());
	}
	
	
	@Override
	/**
	@return the integer of the text color to use */
	public int getTitleBlockTxtColor()
	{
		return  ( mDesign != null  ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor());
	}
			
	
	@Override
	/**
	Load view image in background of a view
	@param view to add the img
	@param url of the img  */
	public void setViewDrawable(View v,String url)
	{
		// The URL is passed unchanged to whichever provider applies.
		if(mDesign != null)
			super.setViewDrawable(v, url);
		else
			mGlobalDesignInstance.setViewDrawable(v, url);
	}	
	
	
	@Override
	/**
	@return paire drawable of the list element */
	public Drawable getPairListDrawable()
	{
		return  ( mDesign != null  ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable());
	}
	
	
	@Override
	/**
	@return impaire drawable of the list element */
	public Drawable getImpairListDrawable()
	{
		return  ( mDesign != null  ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable());
	}
	
	
	@Override
	/**
	@return highlight drawable of the list element */
	public Drawable getHighlightListDrawable()
	{
		return  ( mDesign != null  ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable());
	}
	
	/*==============================================================================
	 * END CONTENT
	 ==============================================================================*/
	
	public static void resetSingleton()
	{
		// The next getInstance call creates a new instance and queries the database again.
		instance = null;
	}
}
