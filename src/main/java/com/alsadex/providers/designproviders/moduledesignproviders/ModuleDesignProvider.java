/*
 * Supplies colours, drawables and titles for module screens from one Design row read through
 * greenDAO, and falls back to fixed platform colours when no row exists. Colour fields hold hex
 * strings without '#', and a comma-separated pair marks a gradient, so most getters split the
 * value and parse each part with Color.parseColor. The action-bar, title-block and tab-footer
 * colours all derive from the same header colour string. The background path first classifies the
 * content colour and image values, then builds a solid, gradient or loaded-image background. One
 * shared instance is kept in a static field, and subclasses reuse this parsing against their own
 * rows.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Design;
import com.alsadex.greendaodatabase.DesignDao;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.libs.goomeo.tasks.ImageRessourceLoader;
import com.alsadex.libs.goomeo.widgets.StateDrawable;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.LogManager;

import de.greenrobot.dao.query.QueryBuilder;

public class ModuleDesignProvider extends DesignProvider {

    /**
     * Background kinds returned by getBackgroundType and branched on by setBackgroundDrawable; an
     * image takes precedence over a gradient, and a solid colour is the default.
     */
    public static final int BCG_UNI = 0;
    public static final int BCG_GRADIANT = 1;
    public static final int BCG_IMG = 2;
    private static ModuleDesignProvider instance = null;
    protected Design mDesign;
    protected HomeButton mButtonModule;
    protected Context mContext;
    protected long mEvtId;
    /**
     * Colours for the three list-row drawables; -1 means not yet read, and each drawable getter
     * re-reads a colour from its getter whenever the field holds a negative value.
     */
    protected int mPairSelectedColor = -1, mPairColor = -1, mImpairColor = -1, mImpairSelectedColor = -1, mHighlightColor = -1, mHighlightSelectedColor = -1;
    /**
     * One loader is kept per orientation, so repeated background requests reuse it, unlike
     * setViewDrawable, which creates a loader per call.
     */
    protected ImageRessourceLoader mBgPortrait;
    protected ImageRessourceLoader mBgLandscape;
    private int actionBarEndColor;

    /**
     * Loads the design row at construction; subclass constructors run after this and may overwrite
     * mDesign with their own row.
     */
    protected ModuleDesignProvider() {
        initData();
    }

    /**
     * Double-checked creation: the unlocked test skips locking on the common path, and the second
     * test inside the lock stops two threads that both saw a stale instance from each building
     * one. The rebuild condition comes from the inherited instanceNullOrOld.
     */
    public static ModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (DesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Null unless a home button is set; this class never assigns mButtonModule, so only subclasses
     * that look one up return an icon.
     */
    public String getButtonIcon() {
        return (mButtonModule == null)? null : mButtonModule.getIcon();
    }

    /**
     * init local design and context for handling resources
     *
     */
    @Override
    public void initData() {
        // The event id and context are captured at load time; they are refreshed only when
        // initData runs again.
        mEvtId = Application.getEventId();
        mContext = Application.getGoomeoApplicationContext();
        DaoSession daoSession = Application.getDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();

        // Find Local global design
        QueryBuilder<Design> query = designDAO.queryBuilder().where(DesignDao.Properties.Evt_id.eq(mEvtId),
                DesignDao.Properties.Mod_id.eq(0),
                DesignDao.Properties.Type.eq(1));
        // Reads the row for module id 0 and type 1. greenDAO's unique() returns null when no row
        // matches, which leaves every getter on its fallback colour.
        mDesign = query.unique();
    }

    /************************************************************************
     *
     * 			ActionBar
     *
     ************************************************************************/

    /* (non-Javadoc)
     * @see com.alsadex.providers.designproviders.DesignProvider#getActionBarTitle()
     */
    @Override
    public String getActionBarTitle() {
        return (mButtonModule != null)? mButtonModule.getTitle() : super.getActionBarTitle();
    }

    /**
     * return title of current module
     */
    public String getModuleTitle() {
        return (mButtonModule != null)? mButtonModule.getTitle() : super.getActionBarTitle();
    }

    /* (non-Javadoc)
     * @see com.alsadex.providers.designproviders.DesignProvider#hasActionBar()
     */
    @Override
    public boolean hasActionBar() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.alsadex.providers.designproviders.DesignProvider#hasActionBarGradient()
     */
    @Override
    protected boolean hasActionBarGradient() {
        // A gradient is a header colour with at least two comma-separated hex parts, e.g.
        // "112233,445566"; a single value such as "112233" gives one part and means a solid
        // colour.
        return mDesign != null && mDesign.getHbgColor() != null
                && mDesign.getHbgColor().split(",").length > 1;
    }

    /* (non-Javadoc)
     * @see com.alsadex.providers.designproviders.DesignProvider#getActionBarGradient()
     */
    @Override
    protected int[] getActionBarGradient() {
        // Returns null unless the header value has two or more parts, and only the first two are
        // used: "112233,445566,778899" gives stops 0xFF112233 and 0xFF445566.
        int[] gradient = null;
        if (mDesign != null && mDesign.getHbgColor() != null
                && mDesign.getHbgColor().split(",").length > 1) {
            String[] colorString = mDesign.getHbgColor().split(",");
            gradient = new int[] { Color.parseColor("#" + colorString[0]), Color.parseColor("#" + colorString[1]) };
        }
        return gradient;
    }

    /*
     * (non-Javadoc)
     * @see com.alsadex.providers.designproviders.DesignProvider#getActionBarBackgroundColor()
     */
    @Override
    protected int getActionBarBackgroundColor() {
        // Expects a single hex value; the callers in this class reach it only after
        // hasActionBarGradient returned false. With no row or no header colour the bar is red.
        return (mDesign != null && mDesign.getHbgColor() != null) ? Color.parseColor("#" + mDesign.getHbgColor()) : Color.RED;
    }

    /**
     * Colour at the bottom of the header: the second gradient stop, or else the solid colour. For
     * "112233,445566" this is 0xFF445566; with no design row it is red.
     */
    public int getActionBarEndColor () {
        int res;
        if(mDesign != null){
            if(hasActionBarGradient()){
                String[] colorString = mDesign.getHbgColor().split(",");
                res = Color.parseColor("#" + colorString[1]);
            }
            else{
                res = getActionBarBackgroundColor();
            }
        }
        else{
            res = Color.RED;
        }
        return res;
    }


    /* (non-Javadoc)
     * @see com.alsadex.providers.designproviders.DesignProvider#getActionBarBackgroundDrawable()
     */
    @Override
    public Drawable getActionBarBackgroundDrawable() {
        Drawable back = null;
        if (hasActionBarGradient()) {
            int[] gradient = getActionBarGradient();
            // TOP_BOTTOM puts the first colour at the top and the second at the bottom; dithering
            // reduces visible banding in the blend.
            back = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient);
            ((GradientDrawable)back).setDither(true);
        } else {
            back = new ColorDrawable(getActionBarBackgroundColor());
        }
        return back;
    }

    /**
     * With a gradient, both stops go to ColorUtils.getAVGColor; otherwise the solid header colour
     * is returned, which is red when there is no row. hasActionBarGradient has already checked
     * mDesign, so the split here always sees a row.
     */
    public int getActionBarAvgColor() {
        int res = 0;
        if (hasActionBarGradient()) {
            String[] colorString = mDesign.getHbgColor().split(",");
            int firstColor = Color.parseColor("#" + colorString[0]);
            int secondColor = Color.parseColor("#" + colorString[1]);
            res = ColorUtils.getAVGColor(firstColor, secondColor);
        } else {
            res = getActionBarBackgroundColor();
        }
        return res;
    }

    /* (non-Javadoc)
     * @see com.alsadex.providers.designproviders.DesignProvider#getActionBarTitleColor()
     */
    @Override
    public int getActionBarTitleColor() {
        return (mDesign != null) ? Color.parseColor("#"+mDesign.getHtxtColor()) : Color.WHITE;
    }

    /************************************************************************
     *
     * 			Content Text
     *
     ************************************************************************/

    @Override
    public int getTextColor() {
        // Content text and list colours each read one hex field of the row and fall back to fixed
        // colours (black, white, gray, light gray, yellow) when no row exists.
        return (mDesign != null) ? Color.parseColor("#"+mDesign.getCtxtColor()) : Color.BLACK;
    }

    public int getListPairColor() {
        return (mDesign != null) ? Color.parseColor("#"+mDesign.getCevenColor()) : Color.WHITE;
    }

    public int getListImpairColor() {
        return (mDesign != null) ? Color.parseColor("#"+mDesign.getCoddColor()) : Color.GRAY;
    }

    public int getListHighlightColor() {
        return (mDesign != null) ? Color.parseColor("#"+mDesign.getChColor()) : Color.LTGRAY;
    }

    public int getListSelectionColor() {
        return (mDesign != null) ? Color.parseColor("#"+mDesign.getCselColor()) : Color.YELLOW;
    }

    /*********************************************************************************
     *
     * 			Tab
     *
     *********************************************************************************/

    public Drawable getTabBgDrawable() {
        // Tab background and text ignore the design row; only the footer colour follows the
        // header.
        return new StateDrawable(new Drawable[] {new ColorDrawable(Color.WHITE)});
    }

    public int getTabTxtColor() {
        return Color.BLACK;
    }

    public int getTabFooterColor() {
        // Follows getActionBarAvgColor, so the footer tracks the header's solid colour or the
        // result from its two gradient stops.
        return getActionBarAvgColor();
    }

    /*********************************************************************************
     *
     * 			Content Background
     *
     *********************************************************************************/

    private int getBackgroundType() {
        // Retries loading when no row is held, so a row stored after construction is picked up
        // here. A non-empty image value wins over any colour. A colour becomes a gradient only
        // with two or more comma-separated parts, and everything else, including missing values,
        // stays BCG_UNI.
        int backType = BCG_UNI;
        if(mDesign == null)
            initData();
        if (mDesign != null && mDesign.getCbgImage() != null && mDesign.getCbgImage().length() > 0) {
            backType = BCG_IMG;
        } else if (mDesign != null && mDesign.getCbgColor() != null && mDesign.getCbgColor().length() > 0) {
            String[] colorString = mDesign.getCbgColor().split(",");
            if (colorString.length > 1) {
                backType = BCG_GRADIANT;
            }
        }
        return backType;
    }

    private int getBackgroundUni() {
        // White unless a non-empty content colour is stored.
        int backUni = Color.WHITE;
        if (mDesign != null && mDesign.getCbgColor() != null && mDesign.getCbgColor().length() > 0)
            backUni = Color.parseColor("#" + mDesign.getCbgColor());
        return backUni;
    }

    /**
     * Has no null checks and expects a row whose content colour has at least two parts;
     * setBackgroundDrawable meets this by calling it only for BCG_GRADIANT. Only the first two
     * parts are used.
     */
    @Override
    public int[] getBackgroundGradient() {
        int[] gradder;
        String[] colorString = mDesign.getCbgColor().split(",");
        gradder = new int[] { Color.parseColor("#" + colorString[0]), Color.parseColor("#" + colorString[1]) };
        return gradder;
    }

    /**
     * Reached from setBackgroundDrawable only for BCG_IMG, so the image value is non-empty. With
     * two or more names, portrait loads the first and landscape the second: "p.png,l.png" in
     * landscape loads "l.png". A single name is used in both orientations through the portrait
     * loader.
     */
    protected void setBackgroundImage(View view) {
        String[] images = mDesign.getCbgImage().split(",");
        if (images.length > 1) {
            if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait) {
                if (mBgPortrait == null)
                    mBgPortrait = new ImageRessourceLoader();
                mBgPortrait.start(view, images[0], ImageRessourceProvider.ResType.Background);
            } else {
                if (mBgLandscape == null)
                    mBgLandscape = new ImageRessourceLoader();
                mBgLandscape.start(view, images[1], ImageRessourceProvider.ResType.Background);
            }
        } else if (images.length > 0) {
            if (mBgPortrait == null)
                mBgPortrait = new ImageRessourceLoader();
            mBgPortrait.start(view, images[0], ImageRessourceProvider.ResType.Background);
        } else {
            // split drops trailing empty strings, so a value made only of commas yields no parts
            // and the view gets the plain background colour.
            Drawable drawable = new ColorDrawable(getBackgroundUni());
            setDrawableRessource(view, drawable);
        }
    }

    @Override
    public void setBackgroundDrawable(View view) {
        if(mDesign == null)
            initData();

        int backType = getBackgroundType();

        if (backType == BCG_UNI) {
            LogManager.log(0, getClass().getName(), "Background UNI");
            Drawable drawable = new ColorDrawable(getBackgroundUni());
            setDrawableRessource(view, drawable);
        } else if (backType == BCG_GRADIANT) {
            LogManager.log(0, getClass().getName(), "Background Gradient");
            int[] gradient = getBackgroundGradient();
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient);
            drawable.setDither(true);
            setDrawableRessource(view, drawable);
        } else {
            LogManager.log(0, getClass().getName(), "Background Image");
            setBackgroundImage(view);
        }
    }

    /*********************************************************************************
     *
     * 			title
     *
     *********************************************************************************/

    public int getTitleBlockBgColor() {

        // Uses the header's bottom colour, either the second gradient stop or the solid colour.
        return getActionBarEndColor();
    }

    public int getTitleBlockTxtColor() {

        return getActionBarTitleColor();
    }

    /*********************************************************************************
     *
     * 			Logo
     *
     *********************************************************************************/

    public void setViewDrawable(View view, String line) {
        // Each call starts a new loader, so requests for different views do not share one. The
        // three-argument form also passes a resource type.
        new ImageRessourceLoader().start(view, line);
    }
    public void setViewDrawable(View view, String line, ImageRessourceProvider.ResType type) {
        new ImageRessourceLoader().start(view, line, type);
    }

    /*********************************************************************************
     *
     * 			Lists
     *
     *********************************************************************************/

    public Drawable getPairListDrawable() {

        // first is drawn for selected or pressed rows and second for the resting state.
        // StateListDrawable picks the first entry whose states match, so the empty state set must
        // stay last or it would match every state.
        ShapeDrawable second = new ShapeDrawable(new RectShape());
        ShapeDrawable first = new ShapeDrawable(new RectShape());
        if (mPairSelectedColor < 0) {
            mPairSelectedColor = getListSelectionColor();
        }
        if (mPairColor < 0) {
            mPairColor = getListPairColor();
        }
        first.getPaint().setColor(mPairSelectedColor);
        second.getPaint().setColor(mPairColor);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_selected }, first);
        drawable.addState(new int[] { android.R.attr.state_pressed }, first);
        drawable.addState(new int[0], second);
        // Exit fading exists only from API 11 (Honeycomb), and older devices switch colours
        // instantly. The 400 ms fade eases the return from the pressed colour to the resting
        // colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            drawable.setExitFadeDuration(400);

        return drawable;
    }

    public Drawable getImpairListDrawable() {

        // Same layout as the even-row drawable but with the odd-row colour; all three list
        // drawables share the selection colour.
        ShapeDrawable second = new ShapeDrawable(new RectShape());
        ShapeDrawable first = new ShapeDrawable(new RectShape());
        if (mImpairSelectedColor < 0)
            mImpairSelectedColor = getListSelectionColor();
        if (mImpairColor < 0)
            mImpairColor = getListImpairColor();
        first.getPaint().setColor(mImpairSelectedColor);
        second.getPaint().setColor(mImpairColor);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_selected }, first);
        drawable.addState(new int[] { android.R.attr.state_pressed }, first);
        drawable.addState(new int[0], second);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            drawable.setExitFadeDuration(400);

        return drawable;
    }

    public Drawable getHighlightListDrawable() {

        // Highlighted rows show the highlight colour at rest and the common selection colour when
        // pressed or selected.
        ShapeDrawable second = new ShapeDrawable(new RectShape());
        ShapeDrawable first = new ShapeDrawable(new RectShape());
        if (mHighlightSelectedColor < 0)
            mHighlightSelectedColor = getListSelectionColor();
        if (mHighlightColor < 0)
            mHighlightColor = getListHighlightColor();
        first.getPaint().setColor(mHighlightSelectedColor);
        second.getPaint().setColor(mHighlightColor);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_selected }, first);
        drawable.addState(new int[] { android.R.attr.state_pressed }, first);
        drawable.addState(new int[0], second);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            drawable.setExitFadeDuration(400);

        return drawable;
    }

    /*********************************************************************************
     *
     * 			null resources
     *
     *********************************************************************************/

    public Drawable getDefaultDrawable() {
        return Application.getRessources().getDrawable(R.drawable.icon);
    }

    /************************************************************************
     *
     * 			tool
     *
     ************************************************************************/

    public static void resetSingleton() {
        // Clears only this class's static field. Subclasses keep their own instance fields, and
        // any object already holding this instance keeps using it. The next getInstance builds a
        // new instance and rereads the row.
        instance = null;
    }

    @Override
    public void reloadDatas() {
        // Reloads only while no row is held; a row already loaded is kept even if the database has
        // changed since.
        if(mDesign == null)
            initData();
    }
}
