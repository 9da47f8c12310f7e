/*
 * Model for the scheduler module. For both the data and the design provider, the init method and
 * the get method each return that provider's getInstance().
 */
package com.alsadex.modules.scheduler;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;

public class SchedulerModuleModel extends ModuleModel {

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
