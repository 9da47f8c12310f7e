package com.alsadex.modules.map.list;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.MapModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

/**
 * Binds the list of plans to the map module's provider and design singletons.
 */
public class MapModuleModel extends ModuleModel {

	@Override
	public ModuleDesignProvider initDesignProvider() {
		return MapModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleDesignProvider getDesignProvider() {
		return MapModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleProvider initProvider() {
		return MapModuleProvider.getInstance();
	}

	@Override
	public ModuleProvider getProvider() {
		return MapModuleProvider.getInstance();
	}
}
