/*
 * Links the Confi module to its content provider and design provider singletons.
 */
package com.alsadex.modules.confi;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ConfiModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class ConfiModel extends ModuleModel {

    @Override
    public ModuleProvider initProvider() {
        return ConfiModuleProvider.getInstance();
    }

    @Override
    public ModuleDesignProvider initDesignProvider() {
        return ConfiModuleDesignProvider.getInstance();
    }

    /**
     * These getters read the singletons directly instead of stored fields. They return the same
     * instances whether or not the init methods have run.
     */
    @Override
    public ModuleDesignProvider getDesignProvider() {
        return (ModuleDesignProvider) ConfiModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleProvider getProvider() {
        return (ConfiModuleProvider) ConfiModuleProvider.getInstance();
    }
}
