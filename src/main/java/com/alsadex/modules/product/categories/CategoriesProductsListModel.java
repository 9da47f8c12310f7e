/*
 * Model for the categories list, tying it to the shared product data provider and product design
 * provider singletons. The init methods supply the instances, and the getters cast the fields
 * ModuleModel keeps, so the fragment receives product-specific types.
 */
package com.alsadex.modules.product.categories;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;

public class CategoriesProductsListModel extends ModuleModel {

    @Override
    public ProductModuleProvider initProvider() {
        return ProductModuleProvider.getInstance();
    }

    @Override
    public ProductModuleProvider getProvider() {
        return (ProductModuleProvider) mProvider;
    }

    @Override
    public ProductModuleDesignProvider initDesignProvider() {
        return ProductModuleDesignProvider.getInstance();
    }

    @Override
    public ProductModuleDesignProvider getDesignProvider() {
        return (ProductModuleDesignProvider) mDesignProvider;
    }

}
