/*
 * Opens LiveActivity only for the key "news", and only while LiveModuleProvider reports news; any
 * other value, including null, returns false.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.live.LiveActivity;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;

public class LiveModuleDispatcher extends AbstractModuleDispatcher<String> {

	public LiveModuleDispatcher(Context c) {
		super(c);
	}

	@Override
	public boolean dispatch(String data) {
		boolean ret = false;

		LiveModuleProvider provider = LiveModuleProvider.getInstance();
		// The null check comes first, so a missing key returns false instead of throwing.
		if (data != null && data.equals("news") && provider.hasNews()) {
			Intent i = new Intent(mContext, LiveActivity.class);
			mContext.startActivity(i);
			ret = true;
		}

		return ret;
	}
}
