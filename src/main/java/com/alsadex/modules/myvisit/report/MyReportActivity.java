/*
 * Hosts the visit report screen by supplying a new MyReportFragment, with no fragment tag.
 */
package com.alsadex.modules.myvisit.report;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class MyReportActivity extends AbstractBasicActivity {

	private static final long serialVersionUID = -4710781905128060490L;

	@Override
	protected AbstractBasicFragment getFragment() {
		return new MyReportFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}

}
