/*
 * Gives the category list the media module's providers. The init methods fetch the
 * MediaModuleDesignProvider and MediaModuleProvider instances, and the getters return the
 * mDesignProvider and mProvider fields inherited from ModuleModel.
 */
package com.alsadex.modules.media.categories;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.MediaModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class CategoriesMediaListModel extends ModuleModel {

    @Override
    public ModuleDesignProvider initDesignProvider() {
        return (ModuleDesignProvider) MediaModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleDesignProvider getDesignProvider() {
        // Unlike MediaModuleModel, these getters read the base class fields instead of calling
        // getInstance, so they depend on the base class having filled those fields.
        return (ModuleDesignProvider) mDesignProvider;
    }

    @Override
    public ModuleProvider initProvider() {
        return MediaModuleProvider.getInstance();
    }

    @Override
    public ModuleProvider getProvider() {
        return (ModuleProvider) mProvider;
    }

}
