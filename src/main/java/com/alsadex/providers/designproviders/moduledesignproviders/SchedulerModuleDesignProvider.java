/*
 * Supplies colours, drawables and action bar settings for the scheduler module. It takes them from
 * this event's module design row when one exists, and otherwise forwards each call to the shared
 * ModuleDesignProvider instance. The constructor decides once which source applies, and every
 * override then branches on mDesign. One instance is cached in a static field: getInstance builds
 * it lazily, and resetSingleton drops it so the next call rebuilds it from the database.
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

public class SchedulerModuleDesignProvider extends ModuleDesignProvider {

    private static SchedulerModuleDesignProvider instance = null;
    /**
     * Assigned only when no design row was found; every override reads it only when mDesign is
     * null, the same condition under which it was set.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    /**
     * The unlocked check keeps the common path cheap. The second check, under the class lock,
     * stops two threads that both saw an unusable instance from each constructing one.
     */
    public static SchedulerModuleDesignProvider getInstance(){
        if(instanceNullOrOld(instance)){
            synchronized (SchedulerModuleDesignProvider.class) {
                if(instanceNullOrOld(instance)){
                    instance = new SchedulerModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * The queries run once here, so the instance reflects the event id current at construction; a
     * later event change is seen only once a new instance is built.
     */
    protected SchedulerModuleDesignProvider() {
        mEvtId = Application.getEventId();
        mContext = Application.getGoomeoApplicationContext();

        DaoSession daoSession = Application.getDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
        // Matches this event's design row with module id 2 and type 1.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Mod_id.eq(2), DesignDao.Properties.Type.eq(1));
        // greenDAO's unique() returns null when nothing matches, which selects the fallback below,
        // and throws if several rows match.
        mDesign = q.unique();
        // Looked up by the module key "scheduler" rather than by a numeric id; the result may be
        // null.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),HomeButtonDao.Properties.Module.eq("scheduler")).unique();
        if (mDesign == null) {
            // The reference is captured now, so if ModuleDesignProvider's own singleton is later
            // replaced, this instance keeps the old one until it is reset itself.
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }

    @Override
    public boolean hasActionBar() {
        // Every getter here follows this pattern: with a design row, super runs against mDesign;
        // without one, the same call goes to the fallback. A missing scheduler row therefore
        // yields the global value.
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
    public int getActionBarEndColor() {
        return mDesign != null ? super.getActionBarEndColor() : mGlobalDesignInstance.getActionBarEndColor();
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
        // The void form of the same rule: exactly one of the two sources styles the view, never
        // both.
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
     * Clears only the static field; callers still holding the old instance keep using it, and the
     * next getInstance reruns the constructor queries.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
