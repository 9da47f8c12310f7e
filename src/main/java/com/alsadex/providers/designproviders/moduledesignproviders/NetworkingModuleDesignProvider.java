/*
 * Provides the networking module's styling for the current event from the event's design row with
 * Mod_id 0 and Type 1, with "networking" as the home button's module. The constructor runs both
 * lookups once. It keeps a reference to the global ModuleDesignProvider only when no such row
 * exists. Each override below returns the inherited result when the row was found and the global
 * provider's result otherwise. The module title is fixed rather than read from the database.
 * Access goes through the lazily built singleton, which resetSingleton discards.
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

public class NetworkingModuleDesignProvider extends ModuleDesignProvider {

    /**
     * Lazily created shared instance. It is replaced when instanceNullOrOld says so or after
     * resetSingleton.
     */
    private static NetworkingModuleDesignProvider instance = null;

    /**
     * Non-null only when mDesign is null. The mDesign checks in the overrides keep it from being
     * dereferenced when unset.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static NetworkingModuleDesignProvider getInstance() {
        // Double-checked creation: only the thread holding the class lock builds a new instance,
        // and a waiting thread re-tests before building another.
        if (instanceNullOrOld(instance)) {
            synchronized (NetworkingModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new NetworkingModuleDesignProvider();
                }
            }
        }
        return instance;
    }


    protected NetworkingModuleDesignProvider() {
        mEvtId = Application.getEventId();
        mContext = Application.getGoomeoApplicationContext();

        DaoSession daoSession = Application.getDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();

        QueryBuilder<Design> designQb = designDAO.queryBuilder().
                where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Mod_id.eq(0),
                        DesignDao.Properties.Type.eq(1));
        // unique yields null when the event has no such design row, which turns on the fallback
        // below, and throws if more than one row matches.
        mDesign = designQb.unique();

        // Matched by event id and module name "networking". It plays no part in the mDesign-based
        // choice made by the overrides.
        mButtonModule = buttonDAO.queryBuilder().
                where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),
                        HomeButtonDao.Properties.Module.eq("networking")).unique();

        // Captured at construction. A later rebuild of the global singleton is not seen here until
        // this provider is reset too.
        if (mDesign == null)
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();

    }

    @Override
    public String getModuleTitle() {
        // Always the literal "badge", whether or not a design row was found.
        return "badge";
    }


    @Override
    public boolean hasActionBar() {
        // Example of the shared rule: when the event lacks a networking design row, hasActionBar
        // simply returns the global provider's hasActionBar.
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
        // The view is styled by exactly one source, chosen by the same mDesign test as the
        // getters.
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
     * After this, getInstance constructs a new provider, repeating both database queries.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
