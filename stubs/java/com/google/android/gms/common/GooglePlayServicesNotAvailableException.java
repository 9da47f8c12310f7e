// Stand-in for the Google Play services class of that name (an outside service, not served here),
// written for this project from its callers.
package com.google.android.gms.common;

/**
 * Thrown when Google Play services are missing on the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public GooglePlayServicesNotAvailableException() {
		super();
	}
}
