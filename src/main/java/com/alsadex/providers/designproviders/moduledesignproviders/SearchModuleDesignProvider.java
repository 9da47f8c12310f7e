/*
 * Resolves the look of the search module, preferring a design row stored for the current event and
 * module and falling back to the global ModuleDesignProvider when none exists. The constructor
 * reads the database once and fixes which source applies. Each override then checks mDesign and
 * either runs the inherited code on that row or calls the same method on the fallback. A single
 * cached instance is served by getInstance until resetSingleton clears it.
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

public class SearchModuleDesignProvider extends ModuleDesignProvider {

    private static SearchModuleDesignProvider instance = null;
    /**
     * Non-null only when the design lookup found nothing; the overrides touch it solely on that
     * branch.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    /**
     * Checked twice so that only the first caller to find the cache unusable builds a replacement
     * while holding the class lock; later callers return early without locking.
     */
    public static SearchModuleDesignProvider getInstance(){
        if(instanceNullOrOld(instance)){
            synchronized (SearchModuleDesignProvider.class) {
                if(instanceNullOrOld(instance)){
                    instance = new SearchModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * All lookups happen at construction, so a change of event id after this point has no effect
     * until the instance is rebuilt.
     */
    protected SearchModuleDesignProvider() {
        mEvtId = Application.getEventId();
        mContext = Application.getGoomeoApplicationContext();

        DaoSession daoSession = Application.getDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
        // Filters the design table by this event, module id 0 and type 1.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1));
        // Null when no row matches, which switches every override to the fallback; greenDAO throws
        // here if the filter matches more than one row.
        mDesign = q.unique();
        // The home button record is matched by the string key "search" and may be absent.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),HomeButtonDao.Properties.Module.eq("search")).unique();
        if (mDesign == null) {
            // Held as a fixed reference: replacing ModuleDesignProvider's singleton later does not
            // update it, so this provider must also be reset to pick that up.
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }

    @Override
    public boolean hasActionBar() {
        // Shared branching for all getters: for example, when this event has no search design row,
        // hasActionBar returns exactly what the global provider returns.
        return mDesign != null ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
    }

    @Override
    protected boolean hasActionBarGradient() {
        return mDesign != null ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
    }

    @Override
    protected int[] getActionBarGradient() {
        return mDesign != null ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor() {
        return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return mDesign != null ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return mDesign != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return mDesign != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }

    @Override
    public int getTextColor() {
        return mDesign != null ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
    }

    @Override
    public int getListPairColor() {
        return mDesign != null ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
    }

    @Override
    public int getListImpairColor() {
        return mDesign != null ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor();
    }

    @Override
    public int getListHighlightColor() {
        return mDesign != null ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor();
    }

    @Override
    public int getListSelectionColor() {
        return mDesign != null ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
    }

    @Override
    public Drawable getTabBgDrawable() {
        return mDesign != null ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
    }

    @Override
    public int getTabTxtColor() {
        return mDesign != null ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
    }

    @Override
    public int getTabFooterColor() {
        return mDesign != null ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
    }

    @Override
    public void setBackgroundDrawable(View v) {
        // The styling is applied by one source only, chosen by the same null test as the getters.
        if(mDesign != null){
            super.setBackgroundDrawable(v);
        }else{
            mGlobalDesignInstance.setBackgroundDrawable(v);
        }
    }

    @Override
    public int getTitleBlockBgColor() {
        return mDesign != null ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
    }

    @Override
    public int getTitleBlockTxtColor() {
        return mDesign != null ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
    }

    @Override
    public void setViewDrawable(View v, String link) {
        // The link argument is forwarded unchanged to whichever source handles the view.
        if(mDesign != null){
            super.setViewDrawable(v, link);
        }else{
            mGlobalDesignInstance.setViewDrawable(v, link);
        }
    }

    @Override
    public Drawable getPairListDrawable() {
        return mDesign != null ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();
    }

    @Override
    public Drawable getImpairListDrawable() {
        return mDesign != null ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
    }

    @Override
    public Drawable getHighlightListDrawable() {
        return mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }

    /**
     * Drops only the static reference; the constructor queries run again on the next getInstance
     * call.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
