// Stand-in for the Google Maps class of that name (an outside service, not served here), written
// for this project from its callers.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	/**
	 * Nothing to set up: the stand-in map needs no services.
	 */
	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
