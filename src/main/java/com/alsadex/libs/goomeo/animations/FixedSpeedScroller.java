package com.alsadex.libs.goomeo.animations;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all last the same time, whatever duration the caller asks for. Put in a
 * ViewPager, every page change then takes FIXED_DURATION ms.
 */
public class FixedSpeedScroller extends Scroller {

	public static final int FIXED_DURATION = 600;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, FIXED_DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, FIXED_DURATION);
	}
}
