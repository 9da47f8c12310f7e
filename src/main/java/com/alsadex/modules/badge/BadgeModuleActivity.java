/*
 * Hosts a BadgeModuleFragment as this module's screen and supplies no fragment tag.
 */
package com.alsadex.modules.badge;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class BadgeModuleActivity extends AbstractBasicActivity {
	private static final long serialVersionUID = 1L;
	/**
	 * Intent extra that flags a first launch; the fragment reads it after rendering and then
	 * resets it to false.
	 */
	public static final String fKEY_FIRST 		= "key_first";

	@Override
	protected AbstractBasicFragment getFragment() {
		return new BadgeModuleFragment();
	}
	@Override
	protected String getFragmentTag() {
		return null;
	}
}
