/*
 * Web link menu provider that exposes a per-event link read from shared preferences. The link is
 * read once when the provider is built, so getLink keeps returning that value until resetSingleton
 * and getInstance create a new provider.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;

public class WebLinkBisModuleProvider extends ModuleProvider {

    private static WebLinkBisModuleProvider instance = null;

    public static WebLinkBisModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (WebLinkBisModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new WebLinkBisModuleProvider();
                }
            }
        }

        return instance;
    }

    private String mLink;

    protected WebLinkBisModuleProvider() {
        SharedPreferences prefs = Application.getPreferences();
        // The key includes the current event id. An empty string is used when no link is stored,
        // so getLink never returns null.
        mLink = prefs.getString("wwwlink_"+Application.getEventId(), "");
    }

    @Override
    public String getMenuId() {
        return "wwwlink";
    }

    public String getLink() {
        return mLink;
    }

    @Override
    public AbstractPojo getEntity(long id) {
        // Returns null for every id, since this module has no database entities.
        return null;
    }

    public static void resetSingleton(){
        instance = null;
    }
}
