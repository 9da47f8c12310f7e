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
 * Exhibitor module design: each getter reads this module's own Design row when one exists, and
 * otherwise delegates to the global module design provider.
 */
public class ExhibitorModuleDesignProvider extends ModuleDesignProvider {

	private static ExhibitorModuleDesignProvider instance = null;
	private ModuleDesignProvider mGlobalDesignInstance;
	
	public static ExhibitorModuleDesignProvider getInstance()
	{
		// The first check avoids taking the lock on every call. The second check, inside the lock,
		// stops two threads that both passed the first check from each building an instance.
		if (instanceNullOrOld(instance))
		{
			synchronized (ExhibitorModuleDesignProvider.class)
			{
				if (instanceNullOrOld(instance))
					instance = new ExhibitorModuleDesignProvider();
			}
		}
		return instance;
	}
	
	protected ExhibitorModuleDesignProvider()
	{
		// The event id is read once here and kept until a new instance is built.
		this.mEvtId = Application.getEventId();
		this.mContext = Application.getGoomeoApplicationContext();
		
		DaoSession daoSession = Application.getDaoSession();
		
		DesignDao designDAO = daoSession.getDesignDao();
		
		HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
		// This matches only this event's row with module id 9 and type 1. greenDAO's unique()
		// returns null when no row matches and throws when more than one does.
		QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(this.mEvtId), DesignDao.Properties.Mod_id.eq(9), DesignDao.Properties.Type.eq(1));
		mDesign = q.unique();
		// The button row is keyed by the module name "exhibitor" and may be null.
		mButtonModule = (HomeButton)buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()), HomeButtonDao.Properties.Module.eq("exhibitor")).unique();
		
		// Without a module-specific design, fall back to the global module design
		if(mDesign == null)
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
	}
	
	/*==============================================================================
	 * ACTION BAR
	 ==============================================================================*/

	
	@Override
	/**
	 * Know if the module has an actionBar
	 */
	public boolean hasActionBar()
	{
		// mGlobalDesignInstance is assigned only when mDesign is null, so every override must test
		// mDesign before choosing which provider to call.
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
	public int getActionBarEndColor() 
	{
		return  ( mDesign != null  ? super.getActionBarEndColor() : mGlobalDesignInstance.getActionBarEndColor());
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
	 * @return the color of text
	 */
	public int getTextColor() 
	{
		return  ( mDesign != null  ? super.getTextColor() : mGlobalDesignInstance.getTextColor());
	}
	
	
	@Override
	/**
	 * @return integer color of design
	 */
	public int getListPairColor() 
	{
		return  ( mDesign != null  ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor());
	}

	@Override
	/**
	 * @return the integer who represent the color
	 */
	public int getListImpairColor() 
	{
		return  ( mDesign != null  ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor());
	}

	
	@Override
	/**
	 * Return the integer of the color from design
	 */
	public int getListHighlightColor()
	{
		return  ( mDesign != null  ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor());
	}

	
	
	@Override 
	/**
	 * Get the color of selection from design
	 */
	public int getListSelectionColor() 
	{
		return  ( mDesign != null  ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor());
	}	
	
	
	@Override
	/**
	 * Return the bg drawable for the tab
	 */
	public Drawable getTabBgDrawable()
	{
		return  ( mDesign != null  ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable());
	}
	
	
	@Override
	/**
	 * return the color of the tab text
	 */
	public int getTabTxtColor()
	{
		return  ( mDesign != null  ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor());
	}

	
	@Override
	/**
	 * @return the footer color of tab
	 */
	public int getTabFooterColor()
	{
		return  ( mDesign != null  ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor());
	}
	
	
	@Override
	/**
	 * set the background drawable of the module design
	 * @param v view to add background
	 */
	public void setBackgroundDrawable(View v)
	{
		// This follows the same rule as the getters: the module's own design wins, otherwise the
		// global provider styles the view.
		if(mDesign != null)
			super.setBackgroundDrawable(v);
		else
			mGlobalDesignInstance.setBackgroundDrawable(v);
	}
	
	
	@Override()
	/**
	 * @return int, the integer of the color to use
	 */
	public int getTitleBlockBgColor()
	{
		return  ( mDesign != null  ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor());
	}
	
	
	@Override
	/**
	 * @return the integer of the text color to use
	 */
	public int getTitleBlockTxtColor()
	{
		return  ( mDesign != null  ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor());
	}
			
	
	@Override
	/**
	 * Load view image in background of a view
	 * @param view to add the img
	 * @param url of the img
	 */
	public void setViewDrawable(View v,String url)
	{
		if(mDesign != null)
			super.setViewDrawable(v, url);
		else
			mGlobalDesignInstance.setViewDrawable(v, url);
	}	
	
	
	@Override
	/**
	 * @return paire drawable of the list element
	 */
	public Drawable getPairListDrawable()
	{
		return  ( mDesign != null  ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable());
	}
	
	
	@Override
	/**
	 * @return impaire drawable of the list element
	 */
	public Drawable getImpairListDrawable()
	{
		return  ( mDesign != null  ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable());
	}
	
	
	@Override
	/**
	 * @return highlight drawable of the list element
	 */
	public Drawable getHighlightListDrawable()
	{
		return  ( mDesign != null  ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable());
	}
	
	/*==============================================================================
	 * END CONTENT
	 ==============================================================================*/
	
	public static void resetSingleton()
	{
		// The next getInstance call builds a fresh instance, which rereads the event id and the
		// design rows.
		instance = null;
	}

}
