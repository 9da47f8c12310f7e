package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches on the map into camera moves on its MapGLSurfaceView. One finger pans; two
 * fingers zoom about their middle, rotate and pan together, or, in 3D, tilt the view when both
 * slide up or down side by side. A tap selects and a double tap is passed on. The view is told
 * when a gesture starts and ends; at the end it puts the map back inside its bounds (fixBounds),
 * and zooming past the plan's maximum is refused by setScale.
 */
public class MapDetector implements View.OnTouchListener {
    /**
     * Per-event limits: a pinch step outside [1 / fMaxScaleStep, fMaxScaleStep] is clamped, and
     * fingers closer than fMinSpan pixels give no zoom or rotation.
     */
    private static final float fMaxScaleStep = 1.5f;
    private static final float fMinSpan = 10.0f;

    private static final int MODE_NONE = 0;
    private static final int MODE_PAN = 1;
    private static final int MODE_PINCH = 2;
    private static final int MODE_TILT = 3;

    private MapGLSurfaceView mMapGLSurfaceView;
    private GestureDetector mGestureDetector;
    private boolean mMode3D;
    private int mTouchSlop;

    private int mMode;
    private boolean mGestureStarted;
    private float mDownX, mDownY;
    private float mLastX, mLastY;
    private float mLastX0, mLastY0, mLastX1, mLastY1;

    public MapDetector(MapGLSurfaceView mapGLSurfaceView) {
        mMapGLSurfaceView = mapGLSurfaceView;
        mTouchSlop = ViewConfiguration.get(mapGLSurfaceView.getContext()).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(mapGLSurfaceView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mMapGLSurfaceView.handleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mMapGLSurfaceView.handleDoubleTap(e);
                return true;
            }
        });
        mMode = MODE_NONE;
    }

    public void setMode3D(boolean mode3D) {
        mMode3D = mode3D;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_NONE;
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startGesture();
                    mMode = MODE_PINCH;
                    rememberPointers(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The camera may have moved since the last frame; screen to world must use it
                mMapGLSurfaceView.setMatricesDirty();
                if (event.getPointerCount() >= 2) {
                    onMultiMove(event);
                } else {
                    onSingleMove(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                int up = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // The fingers left on the screen go on from where they are
                int first = up == 0 ? 1 : 0;
                if (event.getPointerCount() == 2) {
                    mLastX = event.getX(first);
                    mLastY = event.getY(first);
                    mMode = MODE_PAN;
                } else if (event.getPointerCount() > 2) {
                    int second = (up <= 1) ? 2 : 1;
                    mLastX0 = event.getX(first);
                    mLastY0 = event.getY(first);
                    mLastX1 = event.getX(second);
                    mLastY1 = event.getY(second);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                endGesture();
                break;
        }
        return true;
    }

    private void onSingleMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (mMode == MODE_NONE) {
            // Below the touch slop the finger may still be tapping
            if (Math.abs(x - mDownX) < mTouchSlop && Math.abs(y - mDownY) < mTouchSlop) {
                return;
            }
            startGesture();
            mMode = MODE_PAN;
        }

        if (mMode == MODE_PAN) {
            // The view moves the camera by the world distance between the two points, so the
            // map follows the finger.
            mMapGLSurfaceView.setPan(event, mLastX - x, mLastY - y);
        }
        mLastX = x;
        mLastY = y;
    }

    private void onMultiMove(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0);
        float x1 = event.getX(1), y1 = event.getY(1);

        float dy0 = y0 - mLastY0, dy1 = y1 - mLastY1;
        float dx0 = x0 - mLastX0, dx1 = x1 - mLastX1;

        float span = distance(x0, y0, x1, y1);
        float lastSpan = distance(mLastX0, mLastY0, mLastX1, mLastY1);

        if (mMode3D && mMode == MODE_PINCH && isTilt(dx0, dy0, dx1, dy1, span, lastSpan)) {
            // Once chosen, tilting lasts until the fingers lift
            mMode = MODE_TILT;
        }

        if (mMode == MODE_TILT) {
            mMapGLSurfaceView.setTilt((dy0 + dy1) / 2);
        } else {
            mMode = MODE_PINCH;

            PointF focal = new PointF((x0 + x1) / 2, (y0 + y1) / 2);
            PointF lastFocal = new PointF((mLastX0 + mLastX1) / 2, (mLastY0 + mLastY1) / 2);

            if (span > fMinSpan && lastSpan > fMinSpan) {
                float factor = span / lastSpan;
                factor = Math.max(1 / fMaxScaleStep, Math.min(fMaxScaleStep, factor));
                if (factor != 1) {
                    mMapGLSurfaceView.setScale(focal, factor);
                }

                double angle = Math.atan2(y1 - y0, x1 - x0) - Math.atan2(mLastY1 - mLastY0, mLastX1 - mLastX0);
                if (angle > Math.PI) angle -= 2 * Math.PI;
                if (angle < -Math.PI) angle += 2 * Math.PI;
                if (angle != 0) {
                    mMapGLSurfaceView.setMatricesDirty();
                    mMapGLSurfaceView.setRotate(focal, angle);
                }
            }

            // Both fingers moving together pan the map, measured at their middle
            float dX = lastFocal.x - focal.x;
            float dY = lastFocal.y - focal.y;
            if (dX != 0 || dY != 0) {
                mMapGLSurfaceView.setMatricesDirty();
                MotionEvent atFocal = MotionEvent.obtain(event);
                atFocal.setLocation(focal.x, focal.y);
                mMapGLSurfaceView.setPan(atFocal, dX, dY);
                atFocal.recycle();
            }
        }

        rememberPointers(event);
    }

    /**
     * Both fingers going the same way up or down, more vertically than sideways, with their
     * distance apart nearly unchanged.
     */
    private boolean isTilt(float dx0, float dy0, float dx1, float dy1, float span, float lastSpan) {
        boolean sameWay = (dy0 > 0 && dy1 > 0) || (dy0 < 0 && dy1 < 0);
        boolean vertical = Math.abs(dy0) > 2 * Math.abs(dx0) && Math.abs(dy1) > 2 * Math.abs(dx1);
        boolean steadySpan = Math.abs(span - lastSpan) < Math.min(Math.abs(dy0), Math.abs(dy1));
        return sameWay && vertical && steadySpan;
    }

    private void rememberPointers(MotionEvent event) {
        mLastX0 = event.getX(0);
        mLastY0 = event.getY(0);
        mLastX1 = event.getX(1);
        mLastY1 = event.getY(1);
    }

    private void startGesture() {
        if (!mGestureStarted) {
            mGestureStarted = true;
            mMapGLSurfaceView.handleStartGesture();
        }
    }

    /**
     * handleEndGesture also calls fixBounds, which brings the map back inside the screen.
     */
    private void endGesture() {
        if (mGestureStarted) {
            mGestureStarted = false;
            mMapGLSurfaceView.handleEndGesture();
        }
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
