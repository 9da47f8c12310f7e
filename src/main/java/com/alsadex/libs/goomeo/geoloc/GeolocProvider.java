/*
 * Abstract base for position sources, plus an enum naming the source kinds.
 */
package com.alsadex.libs.goomeo.geoloc;

import android.graphics.PointF;

public abstract class GeolocProvider {
	
	public enum GeolocType {
		NONE,
		GPS,
		POLESTAR,
		INSITEO
	}
	
	public abstract PointF getCurrentPosition();
}
