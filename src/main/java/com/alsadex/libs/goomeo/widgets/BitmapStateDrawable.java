/*
 * Swaps the first layer's drawable for the second layer's while the view is pressed or selected,
 * and puts the saved original back for other states, so an icon can show a second image on touch.
 */
package com.alsadex.libs.goomeo.widgets;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class BitmapStateDrawable extends LayerDrawable {

	private final Drawable mDefaultDrawable;

	public BitmapStateDrawable(Drawable[] layers) {
		super(layers);
		// Kept so the first layer can be restored after it has been replaced; the layers array
		// needs at least two entries for the swap.
		mDefaultDrawable = super.getDrawable(0);
	}

	@Override
	protected boolean onStateChange(int[] states) {
		// Each entry can rewrite layer 0, so the last relevant one wins: for example, {pressed,
		// enabled} ends on layer 1's drawable.
		for(int i : states) {
			if (i == android.R.attr.state_selected || i == android.R.attr.state_pressed) {
				super.setDrawableByLayerId(super.getId(0),super.getDrawable(1));
			} else if (i == -android.R.attr.state_selected || i == -android.R.attr.state_pressed) {
				super.setDrawableByLayerId(super.getId(0),mDefaultDrawable);
			} else if (i == android.R.attr.state_window_focused
					|| i == android.R.attr.state_accelerated
					|| i == android.R.attr.state_enabled) {
				// these states leave the current layer unchanged
			} else {
				super.setDrawableByLayerId(super.getId(0),mDefaultDrawable);
			}
		}
		return super.onStateChange(states);
	}

	@Override
	public boolean isStateful() {
		// Always stateful, so the view passes every state change to onStateChange.
		return true;
	}
}
