/*
 * Hosts the about screen by giving the basic activity an AboutFragment and its tag, and swaps in a
 * fresh fragment when the configuration changes.
 */
package com.alsadex.modules.about;

import android.content.res.Configuration;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class AboutActivity extends AbstractBasicActivity {

	private static final long serialVersionUID = 6272648371098787634L;

	@Override
	protected AbstractBasicFragment getFragment() {
		return new AboutFragment();
	}

	@Override
	protected String getFragmentTag() {
		return "about_fragment";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new fragment rebuilds the layout for the new configuration; the commit throws
		// IllegalStateException after state is saved, and the swap is then skipped.
		try {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(getResourceFragment(),
							getFragment()).commit();
		} catch (IllegalStateException e) {
		}
	}

}
