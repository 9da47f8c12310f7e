/*
 * Smooths the azimuth from the orientation sensor with a moving average over the last ten
 * readings, and reports it to a listener in radians within [0, 2π). Each reading is stored as its
 * cosine and sine in two ring buffers with running totals, so averaging the vectors avoids the
 * jump between 359° and 0°. registerListener stores the listener and subscribes at UI rate when
 * the sensor exists. No value is reported until ten readings have arrived.
 */
package com.alsadex.libs.goomeo.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassManager implements SensorEventListener {

	public interface OnCompassDirectionChangedListener {
		public void onCompassDirectionChanged(float orientationinradian);
	}

	private static final int MAX_COUNT = 10;
	private static final float PI2 = (float) Math.PI * 2f;
	private float mCosMedium = 0;
	private float mSinMedium = 0;

	/**
	 * Ring buffers of the last MAX_COUNT cosines and sines, plus their sums; each new reading
	 * replaces the oldest by subtracting it from the sum before adding the new value.
	 */
	private int currentindex;
	private float mCosTotal;
	private float mSinTotal;
	private float[] mCosValues;
	private float[] mSinValues;

	private SensorManager mSensorManager;
	private Sensor mOrientationSensor;
	private float[] mCurrentOrientationValues;
	private int mCount;
	private Context mContext;

	private OnCompassDirectionChangedListener mListener;

	public void setOnCompassDirectionChangedListener(
			OnCompassDirectionChangedListener listener) {
		mListener = listener;
	}

	/**
	 * When no orientation sensor is available, mOrientationSensor stays null and registerListener
	 * only stores the listener.
	 */
	public CompassManager(Context context) {
		// On initialise les tableaux de cos et sin
		currentindex = 0;
		mCosValues = new float[MAX_COUNT];
		mSinValues = new float[MAX_COUNT];
		mCosTotal = 0;
		mSinTotal = 0;
		mCount = 0;

		mContext = context;

		// init sensor
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mSensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);

			if (mSensorManager != null) {
				mOrientationSensor = mSensorManager
						.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			}

		}
	}

	public void registerListener(OnCompassDirectionChangedListener listener) {
		setOnCompassDirectionChangedListener(listener);
		if (mSensorManager != null) {
			if (mOrientationSensor != null) {
				mSensorManager.registerListener(this, mOrientationSensor,
						SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	public void unregisterListener() {
		setOnCompassDirectionChangedListener(null);
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Copied so that later readings do not depend on the event's array after this
			// callback.
			mCurrentOrientationValues = event.values.clone();
		}

		if (mCurrentOrientationValues != null) {
			// The azimuth in degrees is negated and converted: 90° becomes -π/2.
			float mOrientationAngleRadians = (float) Math
					.toRadians(-mCurrentOrientationValues[0]);

			// On ne trigger l'envoie des valeurs que quand on a une base
			// suffisante
			boolean triggerListener = false;

			if (mCount < MAX_COUNT) {
				mCosValues[mCount] = (float) Math
						.cos(mOrientationAngleRadians);
				mSinValues[mCount] = (float) Math
						.sin(mOrientationAngleRadians);

				mCosTotal += mCosValues[mCount];
				mSinTotal += mSinValues[mCount];
			} else {
				// On boucle l'index
				currentindex = mCount % MAX_COUNT;

				mCosTotal -= mCosValues[currentindex];
				mSinTotal -= mSinValues[currentindex];

				mCosValues[currentindex] = (float) Math
						.cos(mOrientationAngleRadians);
				mSinValues[currentindex] = (float) Math
						.sin(mOrientationAngleRadians);

				mCosTotal += mCosValues[currentindex];
				mSinTotal += mSinValues[currentindex];

				// Mean vector of the window: readings of 350° and 10° become -350° and -10°, whose
				// sines cancel, so atan2 gives 0 rather than the 180° a plain average would give.
				mCosMedium = mCosTotal / MAX_COUNT;
				mSinMedium = mSinTotal / MAX_COUNT;

				triggerListener = true;
			}

			mCount++;

			if (mListener != null && triggerListener) {
				double rotateToAzimuth = Math.atan2(mSinMedium, mCosMedium);

				// atan2 couvre [-Pi, Pi] : on ramène les angles négatifs
				// dans [0, 2Pi)
				if (rotateToAzimuth < 0) {
					rotateToAzimuth += PI2;
				}

				mListener
						.onCompassDirectionChanged((float) rotateToAzimuth);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Dont care
	}

}
