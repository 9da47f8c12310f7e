package com.alsadex.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class DrawableUtils {

    /**
     * Side of a TextView's compound drawable, in the order of TextView.getCompoundDrawables().
     */
    public enum DrawablePosition {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * Gives the drawable bounds of width x height. Compound drawables are drawn with their own
     * bounds. A null drawable is left alone.
     */
    public static void scaleDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
    }

    /**
     * Puts the drawable, sized width x height, on the given side of the TextView; the other sides
     * keep theirs. A null drawable clears that side.
     */
    public static void setDrawable(Drawable drawable, TextView textView, DrawablePosition position, int width, int height) {
        scaleDrawable(drawable, width, height);
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[position.ordinal()] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
