/*
 * Binds the live module to two singletons, LiveModuleDesignProvider for styling and
 * LiveModuleProvider for content. The getters return the inherited fields under the general types,
 * and LiveFragment casts them back to the live classes.
 */
package com.alsadex.modules.live;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.LiveModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class LiveModel extends ModuleModel {

	@Override
	public ModuleDesignProvider initDesignProvider() {
		return LiveModuleDesignProvider.getInstance();
	}
	
	@Override
	public ModuleDesignProvider getDesignProvider() {
		return (ModuleDesignProvider)mDesignProvider;
	}
	
	@Override
	public ModuleProvider initProvider() {
		return LiveModuleProvider.getInstance();
	}
	
	@Override
	public ModuleProvider getProvider() {
		return (ModuleProvider)mProvider;
	}
	
}
