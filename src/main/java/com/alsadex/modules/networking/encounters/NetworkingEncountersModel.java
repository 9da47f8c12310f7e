/*
 * Links the encounters screen to its data and design sources. The init and get variants of each
 * provider return the same NetworkingModuleProvider and NetworkingModuleDesignProvider singletons,
 * so setup and later lookups yield identical objects.
 */
package com.alsadex.modules.networking.encounters;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingEncountersModel extends ModuleModel {
    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider getProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleDesignProvider getDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }
}
