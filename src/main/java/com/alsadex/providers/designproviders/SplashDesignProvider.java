/*
 * Design for the splash screen. It inherits every default look from DesignProvider unchanged and
 * differs only in holding its own singleton instance, which the first getInstance creates and
 * resetSingleton clears.
 */
package com.alsadex.providers.designproviders;

public class SplashDesignProvider extends DesignProvider {

    private static SplashDesignProvider instance = null;

    /**
     * Singleton
     */
    public static SplashDesignProvider getInstance() {

        if (instanceNullOrOld(instance))
        {
            synchronized(SplashDesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    instance = new SplashDesignProvider();
                }

            }
        }
        return instance;
    }

    protected SplashDesignProvider() {
    }
    public static void resetSingleton() {
        instance = null;
    }
}
