package com.alsadex.modules.info;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

/**
 * <p>
 * InfoModuleActivity
 * </p>
 * <p>
 * Android activity class for the info module
 * </p>
 *
 */
public class InfoModuleActivity extends AbstractBasicActivity {

	/** Serial uid */
	private static final long serialVersionUID = -8179878960400911102L;

	/**
	 * Hosts the info module by supplying a fresh InfoModuleFragment each time. No fragment tag is
	 * given.
	 */
	@Override
	protected AbstractBasicFragment getFragment() {
		return new InfoModuleFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}
}
