// Stand-in for the Google Maps class of that name (an outside service, not served here), written
// for this project from its callers. It draws no tiles: a plain background with a grid, and each
// marker as a pin with its coordinates, placed by the camera's target and zoom.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends View {

	private static final int BACKGROUND = Color.rgb(0xE8, 0xE6, 0xDF);
	private static final int GRID = Color.rgb(0xD4, 0xD1, 0xC8);
	private static final int PIN = Color.rgb(0xD9, 0x3B, 0x30);

	private final GoogleMap mMap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final float mDensity;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mMap = new GoogleMap(this);
	}

	// Lifecycle calls forwarded by the host: the stand-in keeps no state across them.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public GoogleMap getMap() {
		return mMap;
	}

	/**
	 * Web Mercator position of the point in pixels, for a world 256dp wide at zoom 0.
	 */
	private float[] project(LatLng p) {
		double size = 256 * mDensity * Math.pow(2, mMap.getZoom());
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
		double x = (p.longitude + 180) / 360 * size;
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
		return new float[] { (float) x, (float) y };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(BACKGROUND);

		float[] center = project(mMap.getTarget());

		// Grid lines that move with the camera
		float step = 64 * mDensity;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mDensity);
		mPaint.setColor(GRID);
		float x0 = (float) (w / 2f - center[0] % step);
		for (float x = x0 % step; x < w; x += step) {
			canvas.drawLine(x, 0, x, h, mPaint);
		}
		float y0 = (float) (h / 2f - center[1] % step);
		for (float y = y0 % step; y < h; y += step) {
			canvas.drawLine(0, y, w, y, mPaint);
		}

		float r = 10 * mDensity;
		mPaint.setTextSize(12 * mDensity);
		for (MarkerOptions marker : mMap.getMarkers()) {
			if (marker.getPosition() == null) {
				continue;
			}
			float[] p = project(marker.getPosition());
			float x = w / 2f + p[0] - center[0];
			float y = h / 2f + p[1] - center[1];

			// The pin: a disc whose point touches the position
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(PIN);
			mPath.reset();
			mPath.moveTo(x, y);
			mPath.lineTo(x - r * 0.8f, y - r * 1.6f);
			mPath.lineTo(x + r * 0.8f, y - r * 1.6f);
			mPath.close();
			canvas.drawPath(mPath, mPaint);
			canvas.drawCircle(x, y - r * 2, r, mPaint);
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(x, y - r * 2, r * 0.4f, mPaint);

			// Its label: the coordinates
			String label = String.format("%.5f, %.5f", marker.getPosition().latitude,
					marker.getPosition().longitude);
			mPaint.setColor(Color.DKGRAY);
			canvas.drawText(label, x - mPaint.measureText(label) / 2, y - r * 3.4f, mPaint);
		}
	}
}
