/*
 * Ties the networking module to its two singletons, the design provider and the data provider,
 * through the init methods. The getters return the base class's stored fields, cast to the
 * declared types, and the fragment reads items and colors through them.
 */
package com.alsadex.modules.networking;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingModel extends ModuleModel {

	@Override
	public ModuleDesignProvider initDesignProvider() {
		return NetworkingModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleDesignProvider getDesignProvider() {
		return (ModuleDesignProvider) mDesignProvider;
	}

	@Override
	public ModuleProvider initProvider() {
		return NetworkingModuleProvider.getInstance();
	}

	@Override
	public ModuleProvider getProvider() {
		return (ModuleProvider) mProvider;
	}
}
