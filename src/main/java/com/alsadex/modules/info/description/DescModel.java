/*
 * Ties the description screen to the InfoModuleProvider and InfoModuleDesignProvider singletons.
 * The init methods supply them, and the getters cast the base-class fields back, so they assume
 * those fields were set from the init methods.
 */
package com.alsadex.modules.info.description;

import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;

public class DescModel extends AbstractBasicModel {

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
