/*
 * Supplies the scheduler list screen with its data and design providers, which are the shared
 * singletons of SchedulerModuleProvider and SchedulerModuleDesignProvider. The init and get
 * methods return the same instances, so calling either pair, in any order, yields the same
 * objects.
 */
package com.alsadex.modules.scheduler.schedulers;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;

public class SchedulerListModel extends ModuleModel {

	@Override
	public SchedulerModuleProvider initProvider() {
		return SchedulerModuleProvider.getInstance();
	}

	@Override
	public SchedulerModuleProvider getProvider() {
		return SchedulerModuleProvider.getInstance();
	}

	@Override
	public SchedulerModuleDesignProvider initDesignProvider() {
		return SchedulerModuleDesignProvider.getInstance();
	}

	@Override
	public SchedulerModuleDesignProvider getDesignProvider() {
		return SchedulerModuleDesignProvider.getInstance();
	}
}
