/*
 * Supplies design values for the "confi" module. The constructor loads this event's Design row
 * with module id 19 and type 1, and the home button whose module is "confi", into inherited
 * fields. When the row exists, each overridden accessor runs the inherited ModuleDesignProvider
 * version on this instance; otherwise it forwards the same call to the shared ModuleDesignProvider
 * instance. The module title is not overridden here. The fallback choice is made once, so new rows
 * apply only after resetSingleton and a new getInstance.
 */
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

public class ConfiModuleDesignProvider extends ModuleDesignProvider {

	private static ConfiModuleDesignProvider instance = null;
	/**
	 * Non-null only when the constructor found no design row, so it is read only after mDesign is
	 * checked.
	 */
	private ModuleDesignProvider mGlobalDesignInstance;

	/**
	 * Singleton
	 */
	public static ConfiModuleDesignProvider getInstance() {

		// Double-checked creation under the class lock: the constructor runs database queries, so
		// it is entered only when instanceNullOrOld rejects the cached instance.
		if (instanceNullOrOld(instance)) {
			synchronized (ConfiModuleDesignProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new ConfiModuleDesignProvider();
				}

			}
		}
		return instance;
	}

	protected ConfiModuleDesignProvider() {
		// Reads the current event once, so switching events requires resetting this singleton.
		mEvtId = Application.getEventId();

		mContext = Application.getGoomeoApplicationContext();

		DaoSession session = Application.getDaoSession();
		DesignDao designDAO = session.getDesignDao();
		HomeButtonDao bHomeDAO = session.getHomeButtonDao();

		QueryBuilder<Design> q = designDAO.queryBuilder();
		q.where(
				DesignDao.Properties.Evt_id.eq(mEvtId),
				DesignDao.Properties.Mod_id.eq(19),
				DesignDao.Properties.Type.eq(1));

		// unique() expects at most one matching row; when none matches it gives null, which
		// selects the fallback below.
		mDesign = q.unique();

		// Fall back to the global module design when no module-specific design exists
		if (mDesign == null) {
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
		// The button is loaded after the fallback decision and regardless of it.
		mButtonModule = (HomeButton) bHomeDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),
				HomeButtonDao.Properties.Module.eq("confi")).unique();

	}

	@Override
	public boolean hasActionBar() {
		// Every accessor below follows this pattern: with a row, super runs the inherited version
		// on this instance; without one, the global provider answers the identical call.
		if (mDesign != null) {
			return super.hasActionBar();
		}
		return mGlobalDesignInstance.hasActionBar();
	}

	@Override
	protected boolean hasActionBarGradient() {
		if (mDesign != null) {
			return super.hasActionBarGradient();
		}
		return mGlobalDesignInstance.hasActionBarGradient();
	}

	@Override
	protected int[] getActionBarGradient() {
		if (mDesign != null) {
			return super.getActionBarGradient();
		}
		return mGlobalDesignInstance.getActionBarGradient();
	}

	@Override
	protected int getActionBarBackgroundColor() {
		if (mDesign != null) {
			return super.getActionBarBackgroundColor();
		}
		return mGlobalDesignInstance.getActionBarBackgroundColor();
	}

	@Override
	public Drawable getActionBarBackgroundDrawable() {
		// The drawable is built wholly by one provider, so its gradient and color hooks come from
		// the same source.
		if (mDesign != null) {
			return super.getActionBarBackgroundDrawable();
		}
		return mGlobalDesignInstance.getActionBarBackgroundDrawable();
	}


	@Override
	public int getActionBarAvgColor() {
		if (mDesign != null) {
			return super.getActionBarAvgColor();
		}
		return mGlobalDesignInstance.getActionBarAvgColor();
	}

	@Override
	public int getActionBarTitleColor() {
		if (mDesign != null) {
			return super.getActionBarTitleColor();
		}
		return mGlobalDesignInstance.getActionBarTitleColor();
	}

	@Override
	public int getTextColor() {
		if (mDesign != null) {
			return super.getTextColor();
		}
		return mGlobalDesignInstance.getTextColor();
	}

	@Override
	public int getListPairColor() {
		if (mDesign != null) {
			return super.getListPairColor();
		}
		return mGlobalDesignInstance.getListPairColor();
	}

	@Override
	public int getListImpairColor() {
		if (mDesign != null) {
			return super.getListImpairColor();
		}
		return mGlobalDesignInstance.getListImpairColor();
	}

	@Override
	public int getListHighlightColor() {
		if (mDesign != null) {
			return super.getListHighlightColor();
		}
		return mGlobalDesignInstance.getListHighlightColor();
	}

	@Override
	public int getListSelectionColor() {
		if (mDesign != null) {
			return super.getListSelectionColor();
		}
		return mGlobalDesignInstance.getListSelectionColor();
	}

	@Override
	public Drawable getTabBgDrawable() {
		if (mDesign != null) {
			return super.getTabBgDrawable();
		}
		return mGlobalDesignInstance.getTabBgDrawable();
	}

	@Override
	public int getTabTxtColor() {
		if (mDesign != null) {
			return super.getTabTxtColor();
		}
		return mGlobalDesignInstance.getTabTxtColor();
	}

	@Override
	public int getTabFooterColor() {
		if (mDesign != null) {
			return super.getTabFooterColor();
		}
		return mGlobalDesignInstance.getTabFooterColor();
	}

	@Override
	public void setBackgroundDrawable(View v) {
		// Void setters choose one provider the same way, so the view is styled by only one of
		// them.
		if (mDesign != null) {
			super.setBackgroundDrawable(v);
		} else {
			mGlobalDesignInstance.setBackgroundDrawable(v);
		}
	}

	@Override
	public int getTitleBlockBgColor() {
		if (mDesign != null) {
			return super.getTitleBlockBgColor();
		}
		return mGlobalDesignInstance.getTitleBlockBgColor();
	}

	@Override
	public int getTitleBlockTxtColor() {
		if (mDesign != null) {
			return super.getTitleBlockTxtColor();
		}
		return mGlobalDesignInstance.getTitleBlockTxtColor();
	}

	@Override
	public void setViewDrawable(View v, String type) {
		// The type string is forwarded unchanged to whichever provider handles the view.
		if(mDesign != null) {
			super.setViewDrawable(v, type);
		} else {
			mGlobalDesignInstance.setViewDrawable(v, type);
		}
	}

	@Override
	public Drawable getPairListDrawable() {
		if (mDesign != null) {
			return super.getPairListDrawable();
		}
		return mGlobalDesignInstance.getPairListDrawable();
	}

	@Override
	public Drawable getImpairListDrawable() {
		if (mDesign != null) {
			return super.getImpairListDrawable();
		}
		return mGlobalDesignInstance.getImpairListDrawable();
	}

	@Override
	public Drawable getHighlightListDrawable() {
		if (mDesign != null) {
			return super.getHighlightListDrawable();
		}
		return mGlobalDesignInstance.getHighlightListDrawable();
	}


	/**
	 * Clears only this class's instance; the shared global provider keeps its own cache.
	 */
	public static void resetSingleton() {
		instance = null;
	}

}
