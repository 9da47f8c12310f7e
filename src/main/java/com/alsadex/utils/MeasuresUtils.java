package com.alsadex.utils;

import android.content.res.Resources;

public class MeasuresUtils {

    /**
     * Pixels for dp density-independent pixels on this screen. Needs no context, so it can be
     * used in static initialisers.
     */
    public static int DpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
