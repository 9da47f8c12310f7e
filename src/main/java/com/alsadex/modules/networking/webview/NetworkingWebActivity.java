/*
 * Hosts a NetworkingWebFragment; KEY_URL and TYPE name the intent extras that fragment reads for
 * the page URL and the stats type.
 */
package com.alsadex.modules.networking.webview;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class NetworkingWebActivity extends AbstractBasicActivity {
	
	public static final String KEY_URL = "key_url";
	public static final String TYPE = "type";
	
	private static final long serialVersionUID = 2780750353924439456L;
	
	private NetworkingWebFragment mNetworkingWebFragment;

	@Override
	protected AbstractBasicFragment getFragment() {
		mNetworkingWebFragment = new NetworkingWebFragment();
		return mNetworkingWebFragment;
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}
	
	@Override
	public void onBackPressed() {
		// The fragment handles back first; the default back behaviour runs only when it returns
		// false.
		if (!mNetworkingWebFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
