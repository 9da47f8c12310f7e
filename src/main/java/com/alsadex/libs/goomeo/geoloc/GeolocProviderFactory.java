/*
 * Maps a GeolocType to a new provider of the matching class; NONE yields null.
 */
package com.alsadex.libs.goomeo.geoloc;

public class GeolocProviderFactory {
	public static GeolocProvider createGeolocProvider(GeolocProvider.GeolocType geolocType) {
		GeolocProvider ret = null;
		
		switch (geolocType) {
		case GPS:
			ret = new GPSGeolocProvider();
			break;

		case INSITEO:
			ret = new InsiteoGeolocProvider();
			break;

		case POLESTAR:
			ret = new PolestarGeolocProvider();
			break;

		// NONE lands here and leaves ret null; a null geolocType makes the switch throw
		// NullPointerException.
		default:
			break;
		}
		
		return ret;
	}
}
