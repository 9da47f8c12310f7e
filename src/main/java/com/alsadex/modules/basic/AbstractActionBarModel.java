/*
 * Supplies the shared BasicProvider and DesignProvider instances to the base model, and reads the
 * action bar title from the stored design provider.
 */
package com.alsadex.modules.basic;

import com.alsadex.providers.BasicProvider;
import com.alsadex.providers.designproviders.DesignProvider;

public abstract class AbstractActionBarModel extends AbstractBasicModel {

    @Override
    public BasicProvider initProvider() {
        return BasicProvider.getInstance();
    }

    @Override
    public DesignProvider initDesignProvider() {
        return DesignProvider.getInstance();
    }

    public String getActionBarTitle() {
        return mDesignProvider.getActionBarTitle();
    }

    @Override
    public DesignProvider getDesignProvider() {
        return mDesignProvider;
    }

}
