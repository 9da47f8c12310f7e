/*
 * Hosts MyVisitListFragment, which lists one kind of saved entry, picked by the TYPE_ value that
 * the launching intent passes under KEY_TYPE.
 */
package com.alsadex.modules.myvisit.lists;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class MyVisitListActivity extends AbstractBasicActivity {
	
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 935227081264797902L;
	
	public static final String KEY_TYPE = "key_type";
	
	/**
	 * These are the values read from KEY_TYPE. The fragment uses -1 when the extra is absent, and
	 * none of its switches match that value.
	 */
	public static final int TYPE_EXHIBITOR = 0;
	public static final int TYPE_SPEAKER = 1;
	public static final int TYPE_PRODUCT = 2;
	public static final int TYPE_SCHEDULE = 3;
	
	@Override
	protected AbstractBasicFragment getFragment() {		
		return new MyVisitListFragment();
	}
	
	@Override
	protected String getFragmentTag() {
		return null;
	}
	
}
