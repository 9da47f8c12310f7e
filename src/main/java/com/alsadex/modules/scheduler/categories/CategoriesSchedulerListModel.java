/*
 * Gives the category list fragment the scheduler data provider and the scheduler design provider,
 * both taken from their getInstance singletons. The init methods return those instances, and the
 * getters cast the base ModuleModel fields mProvider and mDesignProvider to the scheduler types.
 */
package com.alsadex.modules.scheduler.categories;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;

public class CategoriesSchedulerListModel extends ModuleModel {

    // -----------------------------------
    // OVERRIDES METHODS
    // -----------------------------------

    @Override
    public SchedulerModuleProvider initProvider() {
        return SchedulerModuleProvider.getInstance();
    }

    @Override
    public SchedulerModuleProvider getProvider() {
        return (SchedulerModuleProvider) mProvider;
    }

    @Override
    public SchedulerModuleDesignProvider initDesignProvider() {
        return SchedulerModuleDesignProvider.getInstance();
    }

    @Override
    public SchedulerModuleDesignProvider getDesignProvider() {
        return (SchedulerModuleDesignProvider) mDesignProvider;
    }

}
