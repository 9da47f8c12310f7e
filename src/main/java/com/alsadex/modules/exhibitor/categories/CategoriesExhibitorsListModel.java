/*
 * Supplies the exhibitor content and design provider singletons to the categories list, with
 * getters typed to the exhibitor classes.
 */
package com.alsadex.modules.exhibitor.categories;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;

public class CategoriesExhibitorsListModel extends ModuleModel {

    @Override
    public ExhibitorModuleProvider initProvider() {
        return ExhibitorModuleProvider.getInstance();
    }

    @Override
    public ExhibitorModuleProvider getProvider() {
        // Unlike ConfiModel, these getters cast the base model's stored fields instead of reading
        // the singletons. Their values therefore depend on what the base model stored from the
        // init methods.
        return (ExhibitorModuleProvider) mProvider;
    }

    @Override
    public ExhibitorModuleDesignProvider initDesignProvider() {
        return ExhibitorModuleDesignProvider.getInstance();
    }

    @Override
    public ExhibitorModuleDesignProvider getDesignProvider() {
        return (ExhibitorModuleDesignProvider) mDesignProvider;
    }

}
