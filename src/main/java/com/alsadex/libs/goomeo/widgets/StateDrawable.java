/*
 * Shades its layers with a half-transparent black filter while activated or pressed, and removes
 * the shade otherwise.
 */
package com.alsadex.libs.goomeo.widgets;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StateDrawable extends LayerDrawable {

	public StateDrawable(Drawable[] layers) {
		super(layers);
	}
	
	@Override
	protected boolean onStateChange(int[] states) {
		boolean mIsStateful = true;
		// Returns at the first activated or pressed entry, skipping the super call; any other
		// entry clears the filter and the loop goes on.
		for(int i : states) {
			if (i == android.R.attr.state_activated || i == android.R.attr.state_pressed) {
				// Alpha 0x7F is about half opacity, and SRC_ATOP limits the tint to the pixels the
				// image already covers.
				super.setColorFilter(0x7F000000, PorterDuff.Mode.SRC_ATOP);
				return mIsStateful;
			}		   
			else if (i == -android.R.attr.state_activated|| i == -android.R.attr.state_pressed) {
		        // This colour has zero alpha, so the filter adds no tint.
		        super.setColorFilter(0x000000, PorterDuff.Mode.SRC_ATOP);
		        return mIsStateful;
		    }		    
		    else {
		        super.setColorFilter(null);
		    }
		}
		mIsStateful = super.onStateChange(states);
		return mIsStateful;
	}
	
	@Override
	public boolean isStateful() {
	    return true;
	}
}
