/*
 * Supplies a new LiveFragment as this activity's content fragment, with no fragment tag.
 */
package com.alsadex.modules.live;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class LiveActivity extends AbstractBasicActivity {
	private static final long serialVersionUID = 1L;

	@Override
	protected AbstractBasicFragment getFragment() {
		return new LiveFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}
}
