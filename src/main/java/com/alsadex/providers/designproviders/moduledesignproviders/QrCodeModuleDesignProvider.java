/*
 * Serves the QR code module's action bar title and module title from the qr_title string resource,
 * and otherwise relies entirely on inherited ModuleDesignProvider behaviour.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;

public class QrCodeModuleDesignProvider extends ModuleDesignProvider {

    private static QrCodeModuleDesignProvider instance = null;

    public static QrCodeModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (QrCodeModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new QrCodeModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Loads no design row and assigns no fields, so every inherited member keeps what the
     * superclass constructor set.
     */
    protected QrCodeModuleDesignProvider() {
    }

    @Override
    public String getActionBarTitle() {
        // Read from the application context on every call, so a resource change is picked up
        // without resetting the singleton.
        return Application.getGoomeoApplicationContext().getString(R.string.qr_title);
    }

    @Override
    public String getModuleTitle() {
        return Application.getGoomeoApplicationContext().getString(R.string.qr_title);
    }

    public static void resetSingleton() {
        instance = null;
    }

}
