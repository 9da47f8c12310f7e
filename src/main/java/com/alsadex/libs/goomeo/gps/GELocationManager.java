/*
 * Checks whether the device lies within mRadius metres of the event position from
 * InfoModuleProvider, and reports the result through OnGELocationListener. startLocalizing first
 * accepts a cached fine or coarse fix from getLastLoc. Failing that, it either asks the user to
 * enable GPS, with onResume resuming the search afterwards, or shows a loading dialog and listens
 * to network and GPS updates. The first update accurate enough for its provider ends listening and
 * reports whether it is inside the radius.
 */
package com.alsadex.libs.goomeo.gps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alsadex.ecommercema.R;
import com.alsadex.exception.OptionNotAvailableException;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.utils.InformationsContent;

public class GELocationManager implements LocationListener {

	public interface OnGELocationListener {
		public void onLocationEnd(boolean inradius);

		public void onGPSDisabled();

		public void onErrorGPSNotSupported();
	}

	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, one hour; passed as the delay to both cached-location lookups
	 * in getLastLoc.
	 */
	private static final long fDelay = 1000 * 60 * 60;

	private LocationManager mlocManager;
	private Context mContext;

	private Location mEventLocation;

	/**
	 * Compared with distanceTo, so it is in metres; every test uses strict less-than, so a fix
	 * exactly at the radius counts as outside.
	 */
	private float mRadius;
	/**
	 * Accuracy ceilings in metres: the fine one applies to GPS and cached fine fixes, the coarse
	 * one to network and cached coarse fixes.
	 */
	private float mFineAccuracy;
	private float mCoarseAccuracy;

	private boolean mResumeClickedGPS;

	private LoadingDialog mDialog;
	private FragmentManager mFragmentManager;

	private OnGELocationListener mListener;

	public GELocationManager(Context context, FragmentManager fragmentmanager,
			float radius, float locationthresholdfine, float locationthresholdcoarse) {
		mContext = context;
		mRadius = radius;
		mFragmentManager = fragmentmanager;
		mCoarseAccuracy = locationthresholdcoarse;
		mFineAccuracy = locationthresholdfine;

		mResumeClickedGPS = false;

		mEventLocation = new Location("android.location.Location");
		mEventLocation.setLatitude(InfoModuleProvider.getInstance().getLat());
		mEventLocation.setLongitude(InfoModuleProvider.getInstance().getLgt());

	}

	public void setOnGELocationListener(OnGELocationListener listener) {
		mListener = listener;
	}

	public void startLocalizing() {
		// On essai de reprendre une localisation valide
		Location loc = getLastLoc();

		// A fix from getLastLoc has already passed the radius test, so true is reported without
		// listening.
		if (loc != null) {
			if (mListener != null) {
				mListener.onLocationEnd(true);
			}
		} else {
			try {
				if (!InformationsContent.isFineGPSEnabled()) {
					requestGpsActivation();
				} else {
					launchLoadingDialog();
				}
			} catch (OptionNotAvailableException e) {
				// Device sans capteur GPS
				if (mListener != null) {
					mListener.onErrorGPSNotSupported();
				}
			}
		}
	}

	/**
	 * Does nothing unless OK was tapped in the GPS request dialog; it then starts listening
	 * directly, without calling isFineGPSEnabled again.
	 */
	public void onResume() {
		// On reprend la recherche de localisation si l'utilisateur a clicker sur
		// Activer lors de l'activation du GPS
		if (mResumeClickedGPS) {
			mResumeClickedGPS = false;
			launchLoadingDialog();
		}
	}

	/**
	 * Example with fine 20, coarse 200 and radius 500: a fine fix of accuracy 30 fails, so the
	 * coarse fix is tried; at accuracy 150 and 300 m it is returned, and at 600 m the result is
	 * null.
	 */
	private Location getLastLoc() {
		Location loc = InformationsContent.getLastFineLocationWithDelay(fDelay);

		// Si le fine n'est pas valide on vérifie le coarse
		if (!(loc != null && loc.getAccuracy() < mFineAccuracy && loc
				.distanceTo(mEventLocation) < mRadius)) {
			loc = InformationsContent.getLastCoarseLocationWithDelay(fDelay);

			loc = (loc != null && loc.getAccuracy() < mCoarseAccuracy && loc
					.distanceTo(mEventLocation) < mRadius) ? loc : null;
		}

		return loc;
	}

	private void launchLoadingDialog() {
		mDialog = LoadingDialog.newInstance(null,
				mContext.getString(R.string.net_gps_localizing));
		mDialog.show(mFragmentManager, "loadingdialog");

		// On commence l'ecoute des broadcast de localisation
		mlocManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		// Both providers share this listener with a minimum time and distance of 0, so
		// onLocationChanged receives every update from either until stopLocalizing removes it.
		mlocManager
				.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		mlocManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 0, this);

		// Si on peut de suite valider avec une dernière position on
		// déclenche la validation sans attendre
		if (getLastLoc() != null) {
			stopLocalizing();

			if (mListener != null) {
				mListener.onLocationEnd(true);
			}
		}
	}

	/**
	 * The separate tries let the dialog be dismissed even if removeUpdates throws, for instance
	 * while mlocManager is still null.
	 */
	public void stopLocalizing() {
		try {
			mlocManager.removeUpdates(this);
		} catch (Exception e) {

		}

		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	// Listener
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			float accuracy;
			// Network fixes must beat the coarse threshold and fixes from any other provider the
			// fine one; a fix that fails is ignored and listening continues.
			if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
				accuracy = mCoarseAccuracy;
			} else {
				accuracy = mFineAccuracy;
			}

			// Localisation valide
			if (location.getAccuracy() < accuracy) {
				mEventLocation.setAltitude(location.getAltitude());

				// on arrete l'écoute GPS
				stopLocalizing();

				// Measured after listening stops, so only this first accepted fix decides: with
				// radius 500, a distance of 499.9 reports true and 500 reports false.
				float distance = location.distanceTo(mEventLocation);
				if (distance < mRadius) {
					// Distance valide
					if (mListener != null) {
						mListener.onLocationEnd(true);
					}
				} else {
					if (mListener != null) {
						mListener.onLocationEnd(false);
					}
				}
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Dont care
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Dont care
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Only disabling the GPS provider ends the search.
		if (!LocationManager.GPS_PROVIDER.equals(provider)) {
			return;
		}
		stopLocalizing();

		if (mListener != null) {
			mListener.onGPSDisabled();
		}
	}

	// GPS
	private void requestGpsActivation() {
		// Cancel only dismisses, so no listener callback follows; OK sets the resume flag before
		// opening the system location settings, so that onResume restarts the search.
		CustomDialog dialog = CustomDialog.newInstance(null,
				mContext.getString(R.string.net_gps_request));
		dialog.setCancelable(false);
		dialog.setNegativeButton(mContext.getString(R.string.global_cancel),
				new CustomDialog.OnClickListener() {

					@Override
					public void onClick(Dialog d) {
						d.dismiss();
					}
				});
		dialog.setPositiveButton(mContext.getString(R.string.global_ok),
				new CustomDialog.OnClickListener() {

					@Override
					public void onClick(Dialog d) {
						mResumeClickedGPS = true;
						Intent settingsIntent = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						mContext.startActivity(settingsIntent);
						d.dismiss();
					}
				});
		dialog.show(mFragmentManager, "requestgpsdialog");
	}

}
