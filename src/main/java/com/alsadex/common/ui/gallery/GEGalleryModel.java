/*
 * Gallery model. It returns the shared ModuleDesignProvider singleton from both design methods and
 * null from both provider methods, so the gallery has no module data provider.
 */
package com.alsadex.common.ui.gallery;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class GEGalleryModel extends ModuleModel {

    @Override
    public ModuleDesignProvider initDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleDesignProvider getDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleProvider initProvider() {
        return null;
    }

    @Override
    public ModuleProvider getProvider() {
        return null;
    }
}
