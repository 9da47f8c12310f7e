/*
 * Hosts the search screen: the base activity gets a new SearchFragment each time getFragment is
 * called, and null as the tag to register it under.
 */
package com.alsadex.modules.search;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class SearchActivity extends AbstractBasicActivity {

	private static final long serialVersionUID = 1L;

	/**
	 * Key to pass search request
	 */
	public static final String KEY_SEARCH = "key_search";

	@Override
	protected AbstractBasicFragment getFragment() {
		return new SearchFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}
}
