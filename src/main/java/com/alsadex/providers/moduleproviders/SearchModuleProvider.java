/*
 * Search menu provider: cached through getInstance like the other providers, it reports the
 * "search" menu id and no entities of its own.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.entities.AbstractPojo;

public class SearchModuleProvider extends ModuleProvider {
    private static SearchModuleProvider instance = null;

    public static SearchModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (SearchModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new SearchModuleProvider();
                }
            }
        }
        return instance;
    }

    protected SearchModuleProvider() {
        super();
    }

    @Override
    public AbstractPojo getEntity(long id) {
        // Returns null for every id, since search results are looked up through the other module
        // providers.
        return null;
    }


    @Override
    public String getMenuId() {
        return "search";
    }

    public static void resetSingleton(){
        instance = null;
    }
}
