/*
 * Activity that hosts RestartSplashFragment. A static LAUNCHED flag is set true by the fragment
 * and cleared here on destroy and by the fragment when it finishes the activity.
 */
package com.alsadex.modules.basic.splash;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

/**
 * Simple splash activity with splash image on event
 */
public class RestartSplashActivity extends AbstractBasicActivity {

	private static final long serialVersionUID = -8810063320970285359L;
	/**
	 * Static and mutable, so it is shared across all instances of this activity.
	 */
	public static boolean LAUNCHED = false;
	
	@Override
	protected AbstractBasicFragment getFragment() {
		return new RestartSplashFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LAUNCHED = false;
	}
}
