/*
 * Supplies the media module's design and data providers to the module base class through the
 * MediaModuleDesignProvider and MediaModuleProvider getInstance calls.
 */
package com.alsadex.modules.media;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.MediaModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class MediaModuleModel extends ModuleModel {

    @Override
    public ModuleDesignProvider initDesignProvider() {
        return MediaModuleDesignProvider.getInstance();
    }

    /**
     * The getters call getInstance again instead of reading fields filled by the init methods, so
     * each getter and its init method go through the same call.
     */
    @Override
    public ModuleDesignProvider getDesignProvider() {
        return (ModuleDesignProvider) MediaModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleProvider initProvider() {
        return MediaModuleProvider.getInstance();
    }

    @Override
    public ModuleProvider getProvider() {
        return (ModuleProvider) MediaModuleProvider.getInstance();
    }

}
