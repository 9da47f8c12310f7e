/*
 * Design for the events list screen. It keeps every default from DesignProvider except the action
 * bar title, which becomes the application's name string. It holds its own singleton, separate
 * from the base class's.
 */
package com.alsadex.providers.designproviders;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;

public class EventsListDesignProvider extends DesignProvider {

    private static EventsListDesignProvider instance = null;

    /**
     * Singleton
     */
    public static EventsListDesignProvider getInstance() {

        if (instanceNullOrOld(instance))
        {
            synchronized(EventsListDesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    instance = new EventsListDesignProvider();
                }

            }
        }
        return instance;
    }

    protected EventsListDesignProvider() {
    }

    @Override
    public String getActionBarTitle() {
        return Application.getGoomeoString(R.string.global_app_name);
    }

    /**
     * Clears only this class's instance, not DesignProvider's.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
