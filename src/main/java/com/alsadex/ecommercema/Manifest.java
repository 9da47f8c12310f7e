/*
 * Constants for the two custom permission names declared under the app's package, C2D_MESSAGE and
 * MAPS_RECEIVE.
 */
package com.alsadex.ecommercema;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.alsadex.ecommercema.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.alsadex.ecommercema.permission.MAPS_RECEIVE";
    }
}
