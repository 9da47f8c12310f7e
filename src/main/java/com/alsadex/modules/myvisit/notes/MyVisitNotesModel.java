/*
 * Ties the notes screen to the shared MyVisitModuleProvider and MyVisitModuleDesignProvider
 * singletons. The init and get methods return the same instances, so this class caches nothing
 * itself.
 */
package com.alsadex.modules.myvisit.notes;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

public class MyVisitNotesModel extends ModuleModel {
    @Override
    public MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    @Override
    public MyVisitModuleProvider getProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    @Override
    public MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    public MyVisitModuleDesignProvider getDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }
}
