package com.alsadex.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Channel by channel average (alpha included) of the two colours.
     */
    public static int getAVGColor(int color1, int color2) {
        return Color.argb((Color.alpha(color1) + Color.alpha(color2)) / 2,
                (Color.red(color1) + Color.red(color2)) / 2,
                (Color.green(color1) + Color.green(color2)) / 2,
                (Color.blue(color1) + Color.blue(color2)) / 2);
    }
}
