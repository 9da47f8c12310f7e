/*
 * Binds the exhibitor details screen to the exhibitor module's singleton data provider and design
 * provider. The getters cast the inherited mProvider and mDesignProvider fields to the exhibitor
 * types that the init methods return.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;

public class ExhibitorDetailsModel extends ModuleModel {

    @Override
    public ExhibitorModuleProvider initProvider() {
        return ExhibitorModuleProvider.getInstance();
    }

    @Override
    public ExhibitorModuleProvider getProvider() {
        // This cast succeeds only if mProvider holds the ExhibitorModuleProvider instance returned
        // by initProvider.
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
