/*
 * Supplies the exhibitor list screen with its data and design providers, fetching each from its
 * singleton on every call rather than caching it. setRetrieving forwards to each observer's
 * setRefreshing, so every registered observer must be an ExhibitorsListFragment or the cast fails.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;

public class ExhibitorsListModel extends ModuleModel {

	public void setRetrieving(boolean isRetrieving) {
		for (GoomeoObserver obs : this.getObservers()) {
			 ((ExhibitorsListFragment)obs).setRefreshing(isRetrieving);
		}
	}
	
	@Override
	public ExhibitorModuleProvider initProvider() {
		return ExhibitorModuleProvider.getInstance();
	}

	@Override
	public ExhibitorModuleProvider getProvider() {
		return ExhibitorModuleProvider.getInstance();
	}

	@Override
	public ExhibitorModuleDesignProvider initDesignProvider() {
		return ExhibitorModuleDesignProvider.getInstance();
	}

	@Override
	public ExhibitorModuleDesignProvider getDesignProvider() {
		return ExhibitorModuleDesignProvider.getInstance();
	}
}
