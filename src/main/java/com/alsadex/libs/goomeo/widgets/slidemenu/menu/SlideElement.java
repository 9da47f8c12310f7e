package com.alsadex.libs.goomeo.widgets.slidemenu.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.libs.goomeo.widgets.slidemenu.SlideMenu;

/**
 * One menu row: a separator, a plain field, or a custom field with a description, plus an optional
 * image and an optional click action.
 */
public class SlideElement {

    public static enum TYPE {
        SEPARATOR, FIELD, CUSTOM_FIELD;
    };

    public static enum IMG_TYPE {
        URL, RES, BMP, DWBL;
    }

    private String mLabel;
    private IMG_TYPE mImgType;
    private String mImg_url;
    private int mImg_ressource;
    private Bitmap mImg_bitmap;
    private Drawable mImg_drawable;
    private TYPE mType;
    private boolean mShouldClose;

    private SlideElementAction mAction;
    private SlideMenu mMenu;
    private View mHandler;
    private boolean mEnabled;
    private String mDescription;

    /**
     * Creation object type separator definit
     * 
     * @param menu
     * @param handler
     *            objet ayant declenche l'ouverture du menu
     * @param label
     */
    public SlideElement(SlideMenu menu, View handler, String label) {
        // This goes through the FIELD constructor with no image or action and shouldClose true,
        // then overrides the type to SEPARATOR.
        this(menu, handler, null, label, null, true, TYPE.FIELD);
        mType = TYPE.SEPARATOR;
    }

    /**
     * Creation object type field definit
     * 
     * @param menu
     * @param handler
     *            objet ayant declenche l'ouverture du menu
     * @param img
     *            ( renseigner une <code>String</code> pour l'url, un
     *            <code>Integer</code> pour la ressource, un
     *            <code>Bitmap</code> Pour un bitmap )
     * @param label
     */
    public SlideElement(SlideMenu menu, View handler, Object img, String label) {
        this(menu, handler, img, label, null, true, TYPE.FIELD);
    }

    /**
     * Creation object type field definit
     * 
     * @param menu
     * @param handler
     *            objet ayant declenche l'ouverture du menu
     * @param img
     *            ( renseigner une <code>String</code> pour l'url, un
     *            <code>Integer</code> pour la ressource, un
     *            <code>Bitmap</code> Pour un bitmap )
     * @param label
     * @param action
     */
    public SlideElement(SlideMenu menu, View handler, Object img, String label, SlideElementAction action) {
        this(menu, handler, img, label, action, true, TYPE.FIELD);
    }

    /**
     * Creation object type field definit
     * 
     * @param menu
     * @param handler
     *            objet ayant declenche l'ouverture du menu
     * @param img
     *            ( renseigner une <code>String</code> pour l'url, un
     *            <code>Integer</code> pour la ressource, un
     *            <code>Bitmap</code> Pour un bitmap )
     * @param label
     * @param action
     * @param shouldClose
     */
    public SlideElement(SlideMenu menu, View handler, Object img, String label, SlideElementAction action, boolean shouldClose) {
        this(menu, handler, img, label, action, shouldClose, TYPE.FIELD);
    }

    /**
     * Creation object type field definit
     * 
     * @param menu
     * @param handler
     *            objet ayant declenche l'ouverture du menu
     * @param img
     *            ( renseigner une <code>String</code> pour l'url, un
     *            <code>Integer</code> pour la ressource, un
     *            <code>Bitmap</code> Pour un bitmap )
     * @param label
     * @param action
     * @param shouldClose
     * @param description
     */
    public SlideElement(SlideMenu menu, View handler, Object img, String label, SlideElementAction action, boolean shouldClose, String description) {
        // Passing a description always makes the element CUSTOM_FIELD, even when the description
        // is null.
        this(menu, handler, img, label, action, shouldClose, TYPE.CUSTOM_FIELD);
        mDescription = description;
    }

    /**
     * Si appel avec un {@link TYPE} correspondant, cela peut etre appeler avec
     * <code>img</code> a null
     * 
     * @param menu
     * @param handler
     *            objet ayant declenche l'ouverture du menu
     * @param img
     *            ( renseigner une <code>String</code> pour l'url, un
     *            <code>Integer</code> pour la ressource, un
     *            <code>Bitmap</code> Pour un bitmap )
     * @param label
     * @param action
     * @param shouldClose
     * @param type
     */
    public SlideElement(SlideMenu menu, View handler, Object img, String label, SlideElementAction action, boolean shouldClose, TYPE type) {
        mMenu = menu;
        mHandler = handler;
        mLabel = label;

        // The runtime class of img picks the image kind. A Drawable is accepted too. Any other
        // object, or null, leaves mImgType null, so getImage returns null.
        if (img instanceof String) {
            this.mImgType = IMG_TYPE.URL;
            this.mImg_url = (String) img;
        }
        else if (img instanceof Integer) {
            this.mImgType = IMG_TYPE.RES;
            this.mImg_ressource = (Integer) img;
        }
        else if (img instanceof Bitmap) {
            this.mImgType = IMG_TYPE.BMP;
            this.mImg_bitmap = (Bitmap) img;
        }
        else if (img instanceof Drawable) {
            this.mImgType = IMG_TYPE.DWBL;
            this.mImg_drawable = (Drawable) img;
        }

        mType = type;

        mAction = action;

        // This back-link lets the action read shouldClose and the menu on click. An action given
        // to several elements points at the last one built.
        if (mAction != null) {
            mAction.setSlide(this);
        }

        mShouldClose = shouldClose;

    }

    /**
     * Frees the bitmap, after which it cannot be drawn. Only bitmap and drawable images are
     * dropped. URL and resource images stay, so getImage still returns them.
     */
    public void recycle() {
        mImg_drawable = null;
        if (mImg_bitmap != null) {
            mImg_bitmap.recycle();
        }
        mImg_bitmap = null;
    }

    public String getLabel() {
        return mLabel;
    }

    public SlideElementAction getAction() {
        return mAction;
    }

    public Object getImage() {
        // Returns the field that matches mImgType. A resource image comes back as a boxed Integer,
        // a URL as a String.
        return mImgType == IMG_TYPE.URL ? mImg_url : mImgType == IMG_TYPE.RES ? mImg_ressource : mImgType == IMG_TYPE.BMP ? mImg_bitmap : mImgType == IMG_TYPE.DWBL ? mImg_drawable : null;
    }

    public TYPE getType() {
        return mType;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public boolean getShouldClose() {
        return mShouldClose;
    }

    public SlideMenu getMenu() {
        return mMenu;
    }

    /**
     * Starts false, since no constructor sets it.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public View getHandler() {
        return mHandler;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Marks this element as its menu's selected one whatever b is. mMenu must be non-null.
     */
    public void setSelected(boolean b) {
        mMenu.setSelectedElement(this);
    }

    /**
     * Click behaviour for an element. setSlide must run before onClick, and the element
     * constructor does this when given the action.
     */
    public static abstract class SlideElementAction {
        protected SlideElement mSlide;

        public void onClick(View v) {
            // The menu closes before the subclass action runs, and only if the element asks for it
            // and has a menu.
            if (mSlide.getShouldClose() && mSlide.getMenu() != null) {
                mSlide.getMenu().closeMenu();
            }
            onClickElement(v);
        }

        public abstract void onClickElement(View v);

        public void setSlide(SlideElement slide) {
            mSlide = slide;
        }
    }
}
