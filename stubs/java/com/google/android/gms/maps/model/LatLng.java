// Stand-in for the Google Maps class of that name (an outside service, not served here), written
// for this project from its callers.
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
