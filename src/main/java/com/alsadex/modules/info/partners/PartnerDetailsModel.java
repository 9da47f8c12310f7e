/*
 * Ties the partner detail screen to the InfoModuleProvider and InfoModuleDesignProvider
 * singletons. The getters cast the base-class fields back to these types, so they hold only if the
 * init methods set them.
 */
package com.alsadex.modules.info.partners;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;

public class PartnerDetailsModel extends ModuleModel {

	@Override
	public InfoModuleProvider initProvider() {
		return InfoModuleProvider.getInstance();
	}

	@Override
	public InfoModuleDesignProvider initDesignProvider() {
		return InfoModuleDesignProvider.getInstance();
	}

	@Override
	public InfoModuleDesignProvider getDesignProvider() {
		return (InfoModuleDesignProvider) mDesignProvider;
	}

	@Override
	public InfoModuleProvider getProvider() {
		return (InfoModuleProvider) mProvider;
	}
}
