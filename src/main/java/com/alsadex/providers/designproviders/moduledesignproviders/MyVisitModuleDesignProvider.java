/*
 * Supplies the visit module's look for the current event: action bar, text, list, tab and
 * title-block colours and drawables. The constructor loads the event's design row with Mod_id 7
 * and Type 1, and the home button whose module is "visit". Each style override then chooses a
 * source by the same test. If that row exists, the inherited ModuleDesignProvider code runs on
 * this object. If not, the call goes to the global provider captured at construction. One shared
 * instance is served by getInstance and cleared by resetSingleton.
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

public class MyVisitModuleDesignProvider extends ModuleDesignProvider {

    /**
     * Shared instance. It is rebuilt when instanceNullOrOld reports it, or after resetSingleton
     * sets it to null.
     */
    private static MyVisitModuleDesignProvider instance = null;

    /**
     * Fallback provider. It is assigned only when no visit design row was found and stays null
     * otherwise, so every override tests mDesign before using it.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static MyVisitModuleDesignProvider getInstance() {
        // The check outside the lock keeps ordinary calls lock-free. The repeat inside the lock
        // stops two threads that both saw a stale instance from each constructing one.
        if (instanceNullOrOld(instance)) {
            synchronized (MyVisitModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new MyVisitModuleDesignProvider();
                }
            }
        }
        return instance;
    }


    protected MyVisitModuleDesignProvider() {
        mEvtId = Application.getEventId();
        mContext = Application.getGoomeoApplicationContext();

        // Both lookups run synchronously here, so the first getInstance after a reset pays for two
        // database queries.
        DaoSession daoSession = Application.getDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();

        QueryBuilder<Design> designQb = designDAO.queryBuilder().
                where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Mod_id.eq(7),
                        DesignDao.Properties.Type.eq(1));
        // greenDAO's unique returns null when no row matches and throws when several do. Duplicate
        // design rows for this event and module therefore make construction fail.
        mDesign = designQb.unique();

        // Kept for inherited code. The choice between own and global design below depends only on
        // mDesign.
        mButtonModule = buttonDAO.queryBuilder().
                where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),
                        HomeButtonDao.Properties.Module.eq("visit")).unique();

        // The global provider is fetched once. If it is later reset and rebuilt, this object keeps
        // forwarding to the one it captured until this singleton is itself replaced.
        if (mDesign == null)
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();

    }


    @Override
    public boolean hasActionBar() {
        // Every override follows this pattern. With no visit row, the global provider's answer is
        // returned unchanged. With a row, the superclass version runs on this object, whose
        // mDesign holds that row.
        return (mDesign != null) ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
    }

    @Override
    protected boolean hasActionBarGradient() {
        return (mDesign != null) ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
    }

    @Override
    protected int[] getActionBarGradient() {
        return (mDesign != null) ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor() {
        return (mDesign != null) ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return (mDesign != null) ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return (mDesign != null) ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarEndColor() {
        return (mDesign != null) ? super.getActionBarEndColor() : mGlobalDesignInstance.getActionBarEndColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return (mDesign != null) ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }

    @Override
    public int getTextColor() {
        return (mDesign != null) ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
    }

    @Override
    public int getListPairColor() {
        return (mDesign != null) ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
    }

    @Override
    public int getListImpairColor() {
        return (mDesign != null) ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor();
    }

    @Override
    public int getListHighlightColor() {
        return (mDesign != null) ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor();
    }

    @Override
    public int getListSelectionColor() {
        return (mDesign != null) ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
    }

    @Override
    public Drawable getTabBgDrawable() {
        return (mDesign != null) ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
    }

    @Override
    public int getTabTxtColor() {
        return (mDesign != null) ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
    }

    @Override
    public int getTabFooterColor() {
        return (mDesign != null) ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
    }

    @Override
    public void setBackgroundDrawable(View v) {
        // View-styling calls use the same choice: the view is styled either by inherited code or
        // by the global provider, never by both.
        if (mDesign != null)
            super.setBackgroundDrawable(v);
        else
            mGlobalDesignInstance.setBackgroundDrawable(v);
    }

    @Override
    public int getTitleBlockBgColor() {
        return (mDesign != null) ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
    }

    @Override
    public int getTitleBlockTxtColor() {
        return (mDesign != null) ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
    }

    @Override
    public void setViewDrawable(View v, String type) {
        if (mDesign != null)
            super.setViewDrawable(v, type);
        else
            mGlobalDesignInstance.setViewDrawable(v, type);
    }

    @Override
    public Drawable getPairListDrawable() {
        return (mDesign != null) ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();
    }

    @Override
    public Drawable getImpairListDrawable() {
        return (mDesign != null) ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
    }

    @Override
    public Drawable getHighlightListDrawable() {
        return (mDesign != null) ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }

    /**
     * The next getInstance then constructs a fresh provider and queries the database again.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
