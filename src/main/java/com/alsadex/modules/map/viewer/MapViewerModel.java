/*
 * Binds the map viewer module to the map providers: each override returns the getInstance() result
 * of either the map module provider or the map design provider.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.MapModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class MapViewerModel extends ModuleModel {

    /**
     * Makes the same getInstance() call as getDesignProvider below. initProvider and getProvider
     * mirror this pair for the module provider.
     */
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
