/*
 * Chooses the design for the module keyed "wwwlink". It uses this event's module design row if one
 * is stored and otherwise routes each call to the global ModuleDesignProvider. The constructor
 * queries the database once and fixes the source for the lifetime of the instance. Every override
 * tests mDesign and either calls super or forwards to the fallback, while getInstance and
 * resetSingleton manage the one cached instance.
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

public class WebLinkBisModuleDesignProvider extends ModuleDesignProvider {

    private static WebLinkBisModuleDesignProvider instance = null;
    /**
     * Assigned only in the no-design case and read only on that same branch of each override.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    /**
     * Double-checked: callers skip the lock when the cache is usable, and the check repeated under
     * the class lock keeps concurrent callers from each constructing a provider.
     */
    public static WebLinkBisModuleDesignProvider getInstance(){
        if(instanceNullOrOld(instance)){
            synchronized (WebLinkBisModuleDesignProvider.class) {
                if(instanceNullOrOld(instance)){
                    instance = new WebLinkBisModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Database reads happen only here; the event id seen now governs this instance until a new one
     * replaces it.
     */
    protected WebLinkBisModuleDesignProvider() {
        mEvtId = Application.getEventId();
        mContext = Application.getGoomeoApplicationContext();

        DaoSession daoSession = Application.getDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
        // Selects the event's design row with module id 20 and type 1.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Mod_id.eq(20), DesignDao.Properties.Type.eq(1));
        // Null on no match, which routes all overrides to the fallback; greenDAO throws if the
        // filter matches several rows.
        mDesign = q.unique();
        // Uses the key "wwwlink" for the home button lookup; the result may be null.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),HomeButtonDao.Properties.Module.eq("wwwlink")).unique();
        if (mDesign == null) {
            // This stored reference does not follow later replacements of the global singleton;
            // only rebuilding this provider refreshes it.
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }

    @Override
    public boolean hasActionBar() {
        // Template for every getter here: a found row lets super read mDesign, otherwise the
        // global provider's same method supplies the value.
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
        // One of the two sources styles the view, chosen by the same null test.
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
        // The link is handed to the chosen source unchanged.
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
     * Resets only the static field, so the next getInstance constructs afresh and repeats both
     * queries.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
