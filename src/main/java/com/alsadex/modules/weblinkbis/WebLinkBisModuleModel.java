/*
 * Binds the second web link module to its singleton content and design providers: the init methods
 * return the shared instances, and the getters cast the fields that ModuleModel holds back to
 * these specific types.
 */
package com.alsadex.modules.weblinkbis;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.WebLinkBisModuleDesignProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;

public class WebLinkBisModuleModel extends ModuleModel {

	@Override
	public WebLinkBisModuleProvider initProvider() {
		return WebLinkBisModuleProvider.getInstance();
	}

	@Override
	public WebLinkBisModuleProvider getProvider() {
		return (WebLinkBisModuleProvider) super.mProvider;
	}

	@Override
	public WebLinkBisModuleDesignProvider initDesignProvider() {
		return WebLinkBisModuleDesignProvider.getInstance();
	}

	@Override
	public WebLinkBisModuleDesignProvider getDesignProvider() {
		return (WebLinkBisModuleDesignProvider) super.mDesignProvider;
	}
}
