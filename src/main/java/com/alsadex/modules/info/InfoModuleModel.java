/*
 * Binds the info module's model to the shared InfoModuleProvider and InfoModuleDesignProvider
 * singletons. The getters cast the base class's mProvider and mDesignProvider fields back to those
 * info types.
 */
package com.alsadex.modules.info;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;

public class InfoModuleModel extends ModuleModel {

	@Override
	public InfoModuleProvider initProvider() {
		return InfoModuleProvider.getInstance();
	}

	@Override
	public InfoModuleProvider getProvider() {
		return (InfoModuleProvider)mProvider;
	}

	@Override
	public InfoModuleDesignProvider initDesignProvider() {
		return InfoModuleDesignProvider.getInstance();
	}

	@Override
	public InfoModuleDesignProvider getDesignProvider() {
		return (InfoModuleDesignProvider) mDesignProvider;
	}
}
