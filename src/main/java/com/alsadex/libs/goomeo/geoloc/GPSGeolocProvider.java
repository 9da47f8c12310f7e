/*
 * GPS variant of GeolocProvider; its getCurrentPosition returns null.
 */
package com.alsadex.libs.goomeo.geoloc;

import android.graphics.PointF;

public class GPSGeolocProvider extends GeolocProvider {

	@Override
	public PointF getCurrentPosition() {
		return null;
	}
}
