// Small stand-in written for this project from its callers, not the original JazzyViewPager library.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that animates its pages while they scroll. The adapter tells which object sits at
 * which position through setObjectForPosition, so the pager can find the two pages in motion.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/** Plain sliding pages. */
		Standard,
		/** The leaving page shrinks while the coming page grows back to full size. */
		ZoomOutAndIn
	}

	private static final float ZOOM_MIN = 0.7f;

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private boolean mFadeEnabled = false;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();
	private View mLeft;
	private View mRight;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
		resetPage(mLeft);
		resetPage(mRight);
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// The objects of the previous adapter no longer match any page
		mObjs.clear();
		super.setAdapter(adapter);
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * The page view of the object set for that position, or null when it is not shown.
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		PagerAdapter a = getAdapter();
		if (o == null || a == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (a.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		// Pages that left the moving pair get back their normal look
		if (mLeft != null && mLeft != left && mLeft != right) {
			resetPage(mLeft);
		}
		if (mRight != null && mRight != left && mRight != right) {
			resetPage(mRight);
		}
		mLeft = left;
		mRight = right;

		if (offset > 0f) {
			if (mEffect == TransitionEffect.ZoomOutAndIn) {
				zoom(left, 1f - (1f - ZOOM_MIN) * offset);
				zoom(right, ZOOM_MIN + (1f - ZOOM_MIN) * offset);
			}
			if (mFadeEnabled) {
				if (left != null) {
					left.setAlpha(1f - offset);
				}
				if (right != null) {
					right.setAlpha(offset);
				}
			}
		} else {
			resetPage(left);
			resetPage(right);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private static void zoom(View v, float scale) {
		if (v != null) {
			v.setPivotX(v.getWidth() * 0.5f);
			v.setPivotY(v.getHeight() * 0.5f);
			v.setScaleX(scale);
			v.setScaleY(scale);
		}
	}

	private static void resetPage(View v) {
		if (v != null) {
			v.setScaleX(1f);
			v.setScaleY(1f);
			v.setAlpha(1f);
		}
	}
}
