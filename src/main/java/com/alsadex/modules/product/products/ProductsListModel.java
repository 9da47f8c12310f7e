/*
 * Model for the products list, returning the product data provider and product design provider
 * singletons. Unlike the other product models, its getters ask the singletons directly rather than
 * casting the fields ModuleModel stores.
 */
package com.alsadex.modules.product.products;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;

public class ProductsListModel extends ModuleModel {

    @Override
    public ProductModuleProvider initProvider() {
        return ProductModuleProvider.getInstance();
    }

    @Override
    public ProductModuleProvider getProvider() {
        return ProductModuleProvider.getInstance();
    }

    @Override
    public ProductModuleDesignProvider initDesignProvider() {
        return ProductModuleDesignProvider.getInstance();
    }

    @Override
    public ProductModuleDesignProvider getDesignProvider() {
        return ProductModuleDesignProvider.getInstance();
    }
}
