/*
 * Model for the access tab, backed by the same InfoModuleProvider and InfoModuleDesignProvider
 * singletons as the info module. Its getters cast the base class's stored provider fields to these
 * types.
 */
package com.alsadex.modules.info.access;

import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;

public class AccessModel extends AbstractBasicModel {
	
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
		return (InfoModuleDesignProvider)mDesignProvider;
	}

	@Override
	public InfoModuleProvider getProvider() {
		return (InfoModuleProvider)mProvider;
	}

}
