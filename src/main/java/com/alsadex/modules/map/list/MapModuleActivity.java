package com.alsadex.modules.map.list;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

/**
 * Map module entry when the event has several plans: hosts the list of plans, a tap opening
 * MapViewerActivity on the chosen one. With a single plan the home screen opens the viewer
 * directly.
 */
public class MapModuleActivity extends AbstractBasicActivity {

	private static final long serialVersionUID = 4218570379284519381L;

	@Override
	protected AbstractBasicFragment getFragment() {
		return new MapModuleFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}
}
