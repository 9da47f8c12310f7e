package com.alsadex.providers;

import com.alsadex.Application;

/**
 * Base of every provider. A provider belongs to the event that was current when it was built;
 * subclasses keep it in a singleton and rebuild it when instanceNullOrOld says so.
 */
public class BasicProvider {

    private static BasicProvider instance = null;

    private final long mCurrentId;
    private final int mGeneration;

    /**
     * Singleton
     */
    public static BasicProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (BasicProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new BasicProvider();
                }
            }
        }
        return instance;
    }

    protected BasicProvider() {
        mCurrentId = Application.getEventId();
        mGeneration = Application.getProvidersGeneration();
    }

    /**
     * True when there is no instance yet, when it was built for another event, or when
     * Application.resetAllProviders() was called after it was built.
     */
    protected static boolean instanceNullOrOld(BasicProvider instance) {
        return instance == null || instance.getCurrentId() != Application.getEventId()
                || instance.mGeneration != Application.getProvidersGeneration();
    }

    /**
     * Event id captured at construction.
     */
    public long getCurrentId() {
        return mCurrentId;
    }

    /**
     * Loads the provider's data. Called off the UI thread; nothing to load here.
     */
    public void initData() {
    }
}
