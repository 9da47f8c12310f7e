/*
 * Feeds the about screen with the shared AboutProvider and the localized action-bar title.
 */
package com.alsadex.modules.about;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.modules.basic.AbstractActionBarModel;
import com.alsadex.providers.AboutProvider;

public class AboutModel extends AbstractActionBarModel {

	@Override
	public AboutProvider initProvider() {
		return AboutProvider.getInstance();
	}

	@Override
	public AboutProvider getProvider() {
		// Casts the inherited mProvider; anything else stored there throws ClassCastException.
		return (AboutProvider) mProvider;
	}

	@Override
	public String getActionBarTitle() {
		return Application.getGoomeoString(R.string.global_about);
	}

}
