// Stand-in for the Google Maps class of that name (an outside service, not served here), written
// for this project from its callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its markers, its camera (target and zoom) and the my-location flag. Each
 * change redraws the view.
 */
public final class GoogleMap {

	/**
	 * Told when an animated camera move ends.
	 */
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView mView;
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private LatLng mTarget = new LatLng(0, 0);
	private float mZoom = 2;
	private boolean mMyLocationEnabled;

	GoogleMap(MapView view) {
		mView = view;
	}

	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
		mView.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.mTarget != null) {
			mTarget = update.mTarget;
		}
		if (update.mZoom >= 0) {
			mZoom = update.mZoom;
		}
		mView.invalidate();
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, 0, null);
	}

	/**
	 * The stand-in moves at once, then tells the callback the move is over.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	List<MarkerOptions> getMarkers() {
		return mMarkers;
	}

	LatLng getTarget() {
		return mTarget;
	}

	float getZoom() {
		return mZoom;
	}
}
