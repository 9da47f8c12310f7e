/*
 * Binds the web link module to its singleton content and design providers: the init methods return
 * the shared instances, and the getters cast the fields that ModuleModel holds back to these
 * types.
 */
package com.alsadex.modules.weblink;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.WebLinkModuleDesignProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;

public class WebLinkModuleModel extends ModuleModel {

	@Override
	public WebLinkModuleProvider initProvider() {
		return WebLinkModuleProvider.getInstance();
	}

	@Override
	public WebLinkModuleProvider getProvider() {
		return (WebLinkModuleProvider) super.mProvider;
	}

	@Override
	public WebLinkModuleDesignProvider initDesignProvider() {
		return WebLinkModuleDesignProvider.getInstance();
	}

	@Override
	public WebLinkModuleDesignProvider getDesignProvider() {
		return (WebLinkModuleDesignProvider) super.mDesignProvider;
	}
}
