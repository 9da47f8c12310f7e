/*
 * Blocks user swipes on a JazzyViewPager while a flag is off, by refusing both to intercept
 * touches from its child views and to handle them itself. The flag gates touch input only.
 */
package com.alsadex.libs.goomeo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * JazzyViewPager whose swiping can be turned off. setCurrentItem still changes the page.
 */
public class CustomViewPager extends JazzyViewPager {

	/**
	 * Starts true, so the pager swipes normally until setPagingEnabled(false) is called.
	 */
	private boolean mPagingEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return mPagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mPagingEnabled && super.onTouchEvent(event);
	}
}
