/*
 * Model for the QR code module: it has a design provider but no data provider.
 */
package com.alsadex.modules.qrcode;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.QrCodeModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class QrCodeModel extends ModuleModel {

    @Override
    public QrCodeModuleDesignProvider initDesignProvider() {
        // Both design methods return QrCodeModuleDesignProvider.getInstance(), so initialising and
        // reading give the same result.
        return QrCodeModuleDesignProvider.getInstance();
    }

    @Override
    public QrCodeModuleDesignProvider getDesignProvider() {
        return QrCodeModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleProvider initProvider() {
        // No module provider is supplied: both provider methods return null.
        return null;
    }

    @Override
    public ModuleProvider getProvider() {
        return null;
    }
}
