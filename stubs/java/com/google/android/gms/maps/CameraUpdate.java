// Stand-in for the Google Maps class of that name (an outside service, not served here), written
// for this project from its callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move made by CameraUpdateFactory: a new target, a new zoom, or both. A null target or
 * a negative zoom leaves that part of the camera as it is.
 */
public final class CameraUpdate {

	final LatLng mTarget;
	final float mZoom;

	CameraUpdate(LatLng target, float zoom) {
		mTarget = target;
		mZoom = zoom;
	}
}
