/*
 * Resolves the product module's colours and drawables for the current event. The constructor reads
 * the design row for the event with Mod_id 14 and Type 1, and the home button for module
 * "product". Each override delegates to the inherited ModuleDesignProvider behaviour when that row
 * exists, and otherwise to the global provider obtained during construction. The object is a
 * lazily built singleton. resetSingleton forces the next access to rebuild it and re-run the
 * queries.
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

public class ProductModuleDesignProvider extends ModuleDesignProvider {

    /**
     * Single shared instance, rebuilt when instanceNullOrOld flags it or after resetSingleton
     * nulls it.
     */
    private static ProductModuleDesignProvider instance = null;

    /**
     * Set only in the constructor, and only when no product design row exists. The overrides never
     * reach it while mDesign is non-null.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static ProductModuleDesignProvider getInstance() {
        // The unlocked test is the fast path for an existing instance. The locked re-test ensures
        // racing threads create just one replacement.
        if (instanceNullOrOld(instance)) {
            synchronized (ProductModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ProductModuleDesignProvider();
                }
            }
        }
        return instance;
    }


    /**
     * Protected, so callers outside this package and its subclasses obtain the object through
     * getInstance.
     */
    protected ProductModuleDesignProvider() {
        mEvtId = Application.getEventId();
        mContext = Application.getGoomeoApplicationContext();

        DaoSession daoSession = Application.getDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();

        QueryBuilder<Design> designQb = designDAO.queryBuilder().
                where(DesignDao.Properties.Evt_id.eq(mEvtId), DesignDao.Properties.Mod_id.eq(14),
                        DesignDao.Properties.Type.eq(1));
        // greenDAO's unique gives null for no matching row, which selects the global fallback, and
        // throws if the event has several matching rows.
        mDesign = designQb.unique();

        // Looked up by event id and module name "product". The overrides decide their source from
        // mDesign alone, not from this button.
        mButtonModule = buttonDAO.queryBuilder().
                where(HomeButtonDao.Properties.Evt_id.eq(Application.getEventId()),
                        HomeButtonDao.Properties.Module.eq("product")).unique();

        // The global provider reference is taken once. Resetting the global singleton later does
        // not update it here unless this provider is also reset and rebuilt.
        if (mDesign == null)
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();

    }


    @Override
    public boolean hasActionBar() {
        // Rule shared by all overrides: for an event with a product design row, the inherited
        // hasActionBar runs on this object; without one, the global provider's value is returned.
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
        // Styling is applied by a single source, picked by the same mDesign test as the getters.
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
     * The next getInstance rebuilds the provider and queries the database again.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
