/*
 * Binds the search module to its singletons: both the init and get methods for the design provider
 * return SearchModuleDesignProvider's single instance, and both for the data provider return
 * SearchModuleProvider's, so repeated calls share one object each.
 */
package com.alsadex.modules.search;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SearchModuleProvider;

public class SearchModel extends ModuleModel {

	@Override
	public SearchModuleDesignProvider initDesignProvider() {
		return SearchModuleDesignProvider.getInstance();
	}

	@Override
	public SearchModuleDesignProvider getDesignProvider() {
		return SearchModuleDesignProvider.getInstance();
	}

	@Override
	public SearchModuleProvider initProvider() {
		return SearchModuleProvider.getInstance();
	}

	@Override
	public SearchModuleProvider getProvider() {
		return SearchModuleProvider.getInstance();
	}
}
