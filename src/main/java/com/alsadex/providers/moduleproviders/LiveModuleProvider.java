/*
 * Decides which live tabs (news and Twitter) the event shows, their titles and their order, all
 * from SharedPreferences keyed by the current event id plus a suffix constant. The has* methods
 * check for a stored non-empty name, and the get*Name methods fall back to a string resource when
 * none is stored. getOrderedTypes combines presence and stored order into the list of tab types.
 * One instance is shared through getInstance.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractPojo;

import java.util.ArrayList;

public class LiveModuleProvider extends ModuleProvider {

    private static LiveModuleProvider instance = null;

    /**
     * Paths of the web pages behind each tab.
     */
    public static final String URL_TWITTER = "/webview/live/twitter";
    public static final String URL_NEWS = "/webview/live/news";

    /**
     * Key suffixes: the full preference key is the event id followed by the suffix, e.g. event id
     * 12 with NEWS_NAME gives 12_news_name.
     */
    public static final String WALL_NAME = "_wall_name";
    public static final String NEWS_NAME = "_news_name";
    public static final String WALL_ORDER = "_wall_order";
    public static final String NEWS_ORDER = "_news_order";
    public static final String TWITTER_NAME = "_twitter_name";
    public static final String TWITTER_ORDER = "_twitter_order";

    public static LiveModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (LiveModuleProvider.class) {
                if (instanceNullOrOld(instance)) instance = new LiveModuleProvider();
            }
        }
        return instance;
    }

    protected LiveModuleProvider() {
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    @Override
    public String getMenuId() {
        return "live";
    }

    public boolean hasTwitter() {
        SharedPreferences prefs = Application.getPreferences();
        String name = prefs.getString(Application.getEventId() + TWITTER_NAME, null);
        // A tab exists only if a non-empty name was stored for it.
        return (name != null && name.length() > 0);
    }

    public boolean hasNews() {
        SharedPreferences prefs = Application.getPreferences();
        String name = prefs.getString(Application.getEventId() + NEWS_NAME, null);
        return (name != null && name.length() > 0);
    }

    public String getNewsName() {
        SharedPreferences prefs = Application.getPreferences();
        String name = prefs.getString(Application.getEventId() + NEWS_NAME, null);

        // Falls back to the localized default title when no name is stored.
        if (name == null || name.length() <= 0) {
            name = Application.getGoomeoApplicationContext().getString(R.string.live_news);
        }

        return name;
    }

    public int getNewsOrder() {
        SharedPreferences prefs = Application.getPreferences();
        // A missing order defaults to 0.
        return prefs.getInt(Application.getEventId() + NEWS_ORDER, 0);
    }

    public String getTwitterName() {
        SharedPreferences prefs = Application.getPreferences();
        String name = prefs.getString(Application.getEventId() + TWITTER_NAME, null);

        if (name == null || name.length() <= 0) {
            // Same fallback as the news title, using the Twitter string resource.
            name = Application.getGoomeoApplicationContext().getString(R.string.live_twitter);
        }

        return name;
    }

    public int getTwitterOrder() {
        SharedPreferences prefs = Application.getPreferences();
        return prefs.getInt(Application.getEventId() + TWITTER_ORDER, 0);
    }

    public ArrayList<String> getOrderedTypes() {
        // SparseArray keeps its keys sorted, so reading by index gives the tabs in ascending
        // order. The keys are doubled so that equal orders keep both tabs, news first.
        SparseArray<String> list = new SparseArray<>();
        ArrayList<String> types = new ArrayList<>();

        // Twitter
        if (hasTwitter()) {
            // E.g. Twitter order 1 and news order 1 give keys 3 and 2, so news comes first, while
            // news order 2 gives key 4 and puts Twitter first.
            list.put(getTwitterOrder() * 2 + 1, "twitter");
        }

        // News
        if (hasNews()) {
            list.put(getNewsOrder() * 2, "news");
        }

        // Finitions
        for (int i = 0; i < list.size(); i++) {
            types.add(list.get(list.keyAt(i)));
        }

        return types;
    }
}
