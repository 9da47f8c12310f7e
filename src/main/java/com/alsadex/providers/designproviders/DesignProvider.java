/*
 * Supplies the default look for screens: action bar, background and text colors, plus drawables
 * built from them. Protected hooks let subclasses change the action bar.
 * getActionBarBackgroundDrawable asks hasActionBarGradient whether to build a gradient from
 * getActionBarGradient or a solid fill from getActionBarBackgroundColor. setBackgroundDrawable
 * applies its fill through setDrawableRessource.
 */
package com.alsadex.providers.designproviders;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.providers.BasicProvider;

public class DesignProvider extends BasicProvider {

    /**
     * Each subclass declares its own instance field, so resetting this one leaves their cached
     * instances alone.
     */
    private static DesignProvider instance = null;

    /**
     * Singleton
     */
    public static DesignProvider getInstance() {

        if (instanceNullOrOld(instance))
        {
            synchronized(DesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    instance = new DesignProvider();
                }

            }
        }
        return instance;
    }

    protected DesignProvider() {
    }

    /**
     * Returns false here, so the base drawable is always the solid action bar color.
     */
    protected boolean hasActionBarGradient(){
        return false;
    }

    protected int[] getActionBarGradient()
    {
        return null;
    }

    protected int[] getInvertActionBarGradient() {
        return null;
    }

    protected int getActionBarBackgroundColor() {
        return Color.parseColor("#E63336");
    }

    public Drawable getActionBarBackgroundDrawable(){

        Drawable d;
        if (hasActionBarGradient()) {
            // The colors run from top to bottom, and dithering softens banding between them.
            d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getActionBarGradient());
            ((GradientDrawable) d).setDither(true);
        } else {
            d = new ColorDrawable(getActionBarBackgroundColor());
        }
        return d;
    }

    public int getPressedActionBarUniColor() {
        return 0;
    }

    public String getActionBarTitle() {
        return "";
    }

    public boolean hasBackgroundImage(){ return false; }

    public void setBackgroundDrawable(View view){

            // The base design fills every background with plain gray.
            ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
        setDrawableRessource(view, colorDrawable);
    }

    /**
     * An ImageView gets the drawable as its image content; any other view gets it as its
     * background.
     */
    protected void setDrawableRessource(View view, Drawable drawable){
        if (view instanceof ImageView){
            ((ImageView)view).setImageDrawable(drawable);
        }
        else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public boolean hasBackgroundGradient() {
        return false;
    }
    public int[] getBackgroundGradient() {
        return null;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    public boolean hasActionBar() {
        return true;
    }

    public int getActionBarTitleColor(){
        return Color.WHITE;
    }
    public static void resetSingleton() {
        instance = null;
    }
    
    /**
     * Does nothing in the base design; subclasses can override it to reload their design data.
     */
    public void reloadDatas() {}

}
