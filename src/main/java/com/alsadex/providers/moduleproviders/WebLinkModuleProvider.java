/*
 * Holds the web link set for the current event and serves it through a lazily created singleton.
 * The link is read once from shared preferences under "weblink_" plus the event id. resetSingleton
 * clears the instance, so the next getInstance call reads the preference again.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;

public class WebLinkModuleProvider extends ModuleProvider {

    private static WebLinkModuleProvider instance = null;

    private String mLink;

    public static WebLinkModuleProvider getInstance() {
        // Checked again inside the class lock so two threads that both saw a null or old instance
        // don't each build one.
        if (instanceNullOrOld(instance)) {
            synchronized (WebLinkModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new WebLinkModuleProvider();
                }
            }
        }
        return instance;
    }

    protected WebLinkModuleProvider() {
        SharedPreferences prefs = Application.getPreferences();
        // An empty string comes back when no link is stored for this event id.
        mLink = prefs.getString("weblink_" + Application.getEventId(), "");
    }

    @Override
    public String getMenuId() {
        return "weblink";
    }

    public String getLink() {
        return mLink;
    }

    @Override
    public AbstractPojo getEntity(long id) {
        // Returns null for every id.
        return null;
    }

    public static void resetSingleton() {
        instance = null;
    }
}
