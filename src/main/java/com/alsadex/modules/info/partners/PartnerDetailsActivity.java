/*
 * Hosts a PartnerDetailsFragment. KEY_PARTNER is the extras key that PartnersListFragment writes
 * the Partner under and the fragment reads it from.
 */
package com.alsadex.modules.info.partners;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class PartnerDetailsActivity extends AbstractBasicActivity {

	public static final String KEY_PARTNER = "key_partner";

	private static final long serialVersionUID = 3253429768769071668L;

	@Override
	protected AbstractBasicFragment getFragment() {
		return new PartnerDetailsFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}
}
