// Small stand-in written for this project from its callers, not the original ViewFlow library.
package com.alsadex.libs.viewflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Horizontal paging of its adapter's page views, swiped one at a time, with an optional
 * CircleFlowIndicator that follows the pages. It is given a PagerAdapter (setAdapter) whose pages
 * are views, and like the original it wants an exact size from its layout.
 */
public class ViewFlow extends ViewPager {

	private CircleFlowIndicator mIndicator;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (mIndicator != null) {
			mIndicator.onScrolled(position, offset);
		}
	}
}
