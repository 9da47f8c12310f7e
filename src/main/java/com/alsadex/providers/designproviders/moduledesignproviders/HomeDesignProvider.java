/*
 * Supplies the home screen's look from the event's home Design row (type 0) and from screen
 * metrics: button text and indicator colors, button grid size and the background. getInstance
 * shares one instance, rebuilt when instanceNullOrOld reports it null or old, and the constructor
 * runs initDatas to load the design and an icon provider for the current event.
 * setBackgroundDrawable asks getBackgroundType which kind applies, then sets a plain color, a
 * two-stop top-to-bottom gradient or an image chosen for the current orientation. Without a design
 * row the color getters return fixed fallbacks, and reloadDatas retries the query.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Design;
import com.alsadex.greendaodatabase.DesignDao;
import com.alsadex.libs.goomeo.tasks.ImageRessourceLoader;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.MeasuresUtils;

import de.greenrobot.dao.query.QueryBuilder;

public class HomeDesignProvider extends DesignProvider
{
	/**
	 * Background kinds returned by getBackgroundType and dispatched on in setBackgroundDrawable.
	 */
	public static final int BCG_UNI = 0;
	public static final int BCG_GRADIANT = 1;
	public static final int BCG_IMG = 2;
	
	private Context mContext;
	private Design mHomeDesign;
	private long mEvtId;
	private ImageRessourceProvider mResIconProvider;
	/**
	 * Image loaders are created lazily on first use and then reused, one per orientation.
	 */
	protected ImageRessourceLoader mBgLandscape;
	protected ImageRessourceLoader mBgPortrait;
	
	
	private static HomeDesignProvider instance = null;
	
	/**
	 * The second check inside the lock stops two threads that both saw an old instance from each
	 * building one.
	 */
	public static HomeDesignProvider getInstance()
	{
		if (instanceNullOrOld(instance))
		{
			synchronized (HomeDesignProvider.class)
			{
				if (instanceNullOrOld(instance))
				{
					instance = new HomeDesignProvider();
				}
			}
		}
		return instance;
	}
	
	protected HomeDesignProvider()
	{
		initDatas();
	}
	
	/**
	 * Retrieve the needed data
	 */
	protected void initDatas()
	{
		this.mEvtId = Application.getEventId();
		this.mContext = Application.getGoomeoApplicationContext();
		
		mResIconProvider = new ImageRessourceProvider(mContext,ImageRessourceProvider.ResType.Icon,Application.isStandalone(),Application.getEventId());
		DaoSession daoSession = Application.getDaoSession();
		
		DesignDao designDAO = daoSession.getDesignDao();
		// Type 0 with no module filter selects the home design; unique() gives null when no row
		// matches, which every getter below guards against.
		QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(this.mEvtId), DesignDao.Properties.Type.eq(0));
		mHomeDesign = q.unique();
	}
	
	/*
	 * Load the home's button icon
	 */
	public Drawable loadHomeBarButtonIcon(String url)
	{
		Bitmap icon = mResIconProvider.getRessource(url);
		return new BitmapDrawable(Application.getRessources(),icon);
	}
	
	@Override
	public String getActionBarTitle()
	{
		return null;
	}
	
	@Override
	public boolean hasActionBar()
	{
		return false;
	}
	
	public int getHomeButtonsTxtColor()
	{
		// Colors are stored without the leading '#', so "FF0000" parses to 0xFFFF0000; with no
		// color the fallback 0x0000 is fully transparent.
		return (mHomeDesign != null && mHomeDesign.getCtxtColor() != null) ? Color.parseColor("#"+mHomeDesign.getCtxtColor()) : 0x0000;
	}
	
	public int getCircleFlowIndicatorFillColor()
	{
		// A color longer than six characters loses its first two, so "80FF0000" becomes "#FF0000"
		// and its alpha is dropped; the fallback is opaque black.
		return (mHomeDesign != null && mHomeDesign.getCtxtColor() != null) ? ((mHomeDesign.getCtxtColor().length() <= 6) ? Color.parseColor("#"+mHomeDesign.getCtxtColor()) : Color.parseColor("#"+mHomeDesign.getCtxtColor().substring(2))) : 0xff000000;
	}
	
	public int getCircleFlowIndicatorStrokeColor()
	{
		return (mHomeDesign != null && mHomeDesign.getCtxtColor() != null) ? ((mHomeDesign.getCtxtColor().length() <= 6) ? Color.parseColor("#"+mHomeDesign.getCtxtColor()) : Color.parseColor("#"+mHomeDesign.getCtxtColor().substring(2))) : 0xff000000;
	}
	
	public int getHomeButtonsNbLines()
	{
		SharedPreferences prefs = Application.getPreferences();
		// The line count is stored per event, under a key such as "evt_12_menu_lines", and
		// defaults to 1.
		int nbLines =  prefs.getInt("evt_"+Application.getEventId()+"_menu_lines", 1);
		
		System.out.println(InformationsContent.getScreenDensity());
		System.out.println(InformationsContent.getScreenWidth());
		System.out.println(InformationsContent.getScreenHeight());
		
		// Small low-density screens only fit one line
		if(InformationsContent.getScreenDensity().equals("120"))
		{
			if(InformationsContent.getScreenWidth() <= 240 && InformationsContent.getScreenHeight() <= 432)
				nbLines = 1;
		}
			
		// Landscape always forces a single line, overriding the stored value and the density
		// check.
		if(InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape) {
			nbLines = 1;
		}
		
		return nbLines;
	}
	
	public int getHomeButtonsNbIcons()
	{
		// Four icons by default; only a landscape screen at least 600dp wide takes the count from
		// the home_nb_buttons resource.
		int nbIcons = 4;
		
		if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape){
			if(MeasuresUtils.DpToPx(600) <= InformationsContent.getScreenWidth()){
				nbIcons = Application.getRessources().getInteger(R.integer.home_nb_buttons);
			}
		}
		
		return nbIcons;
	}
		
	/**
	 * return the type of background to apply (BCG_IMG, BCG_UNI,  BCG_GRADIANT)
	 */
	private int getBackgroundType()
	{
		// An image wins over a color; a color with a comma, such as "FFFFFF,000000", keeps the
		// gradient, a single color gives a uniform background, and no image and no color also
		// gives uniform, which getBackgroundUni turns into white.
		int bgType = BCG_GRADIANT;
		
		if(mHomeDesign != null && mHomeDesign.getCbgImage() != null && mHomeDesign.getCbgImage().length() > 0)
		{
			bgType = BCG_IMG;
		}
		else if (mHomeDesign != null && mHomeDesign.getCbgColor() != null && mHomeDesign.getCbgColor().length() > 0)
		{
			String[] colors = mHomeDesign.getCbgColor().split(",");
			if(colors.length <= 1)
				bgType = BCG_UNI;
		}
		else
		{
			bgType = BCG_UNI;
		}
		
		return bgType;
	}
	
	private int getBackgroundUni()
	{
		return (mHomeDesign != null && mHomeDesign.getCbgColor() != null && mHomeDesign.getCbgColor().length() > 0) ? Color.parseColor("#"+mHomeDesign.getCbgColor()) : 0xFFFFFFFF;
	}
	
	@Override
	public int[] getBackgroundGradient()
	{
		// Reached from setBackgroundDrawable only when getBackgroundType saw at least two
		// comma-separated colors; any colors after the second are ignored.
		String[] colors = mHomeDesign.getCbgColor().split(",");
		int[] colorsInt = {Color.parseColor("#"+colors[0]), Color.parseColor("#"+colors[1])};
		return colorsInt;
	}
	
	// The image field holds "portrait[,landscape]" links
	protected void setBackgroundImage(View v)
	{		
		// A single link serves both orientations; with two, index 0 is portrait and index 1
		// landscape.
		String[] links = mHomeDesign.getCbgImage().split(",");
		if(links.length > 1)
		{
			if( InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait)
			{
				if(mBgPortrait == null)
					this.mBgPortrait = new ImageRessourceLoader();
				
				mBgPortrait.start(v, links[0], ImageRessourceProvider.ResType.Background);
			}
			else
			{
				if(mBgLandscape == null)
					this.mBgLandscape = new ImageRessourceLoader();
				
				mBgLandscape.start(v, links[1], ImageRessourceProvider.ResType.Background);
			}
		}
		else
		{
			if(mBgPortrait == null)
				this.mBgPortrait = new ImageRessourceLoader();
			
			mBgPortrait.start(v, links[0], ImageRessourceProvider.ResType.Background);
		}
		
	}
	
	@Override
	public void setBackgroundDrawable(View view)
	{
		int backType = getBackgroundType();
		if(backType == BCG_UNI)
		{
			LogManager.log(0, getClass().getName(), "Background UNI");
			setDrawableRessource(view, new ColorDrawable(getBackgroundUni()));
		}	
		else if(backType == BCG_GRADIANT)
		{
			LogManager.log(0, getClass().getName(), "Background Gradient");
			setDrawableRessource(view, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getBackgroundGradient()));
		}
		else
		{
			LogManager.log(0, getClass().getName(), "Background Image");
			setBackgroundImage(view);
		}
	}
	
	public static void resetSingleton()
	{
		instance = null;
	}

	@Override
	public void reloadDatas() 
	{
		// Only re-queries when no design was found, so a design already loaded is kept as is.
		if(mHomeDesign == null)
			initDatas();
		
	}
}
