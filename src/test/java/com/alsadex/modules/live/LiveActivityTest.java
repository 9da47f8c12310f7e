/*
 * Checks the live module's tabs and the pages their web views post to, using a shadow that records
 * each posted URL in POSTED. The second test drives LiveModuleProvider directly, through
 * preferences keyed by the event id, to show how tab order and names decide the list of types.
 */
package com.alsadex.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.PostingWebView;
import com.alsadex.host.StandInServer;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class LiveActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private static final String HOST = "http://127.0.0.1:8089";

    @Test
    public void liveShowsNewsThenTwitterAsTheServersPagesAndRefreshes() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // POSTED is cleared after the home opens, so only the live module's own posts are counted.
        PostingWebView.POSTED.clear();
        host.tap("En direct");
        assertTrue(host.current() instanceof LiveActivity);
        assertEquals(Arrays.asList("Actualités", "Twitter"), host.texts().subList(1, 3));
        TypesAdapter tabs = (TypesAdapter) ((ViewPager) host.current().findViewById(R.id.viewPager_media_module)).getAdapter();
        assertEquals(Arrays.asList("news", "twitter"), Arrays.asList(tabs.getType(0), tabs.getType(1)));
        assertEquals(2, PostingWebView.POSTED.size());
        for (String post : PostingWebView.POSTED) {
            // Each post goes to the news or the twitter page of the local server and carries event
            // id 1001.
            assertTrue(post, post.startsWith(HOST + "/webview/live/news?") || post.startsWith(HOST + "/webview/live/twitter?"));
            assertTrue(post, post.contains("&idEvent=1001&"));
        }

        host.tap("Menu");
        host.tap("Refresh");
        // Refresh posts both pages again: 2 + 2 = 4.
        assertEquals(4, PostingWebView.POSTED.size());
    }

    @Test
    public void theTabsFollowTheirOrderEqualOrdersKeepBothAndANamelessOneIsLeftOut() {
        // With event id 7, the provider reads the preference keys prefixed "7_".
        Application.setEventId(7);
        Application.getPreferences().edit().putString("7_news_name", "News").putString("7_twitter_name", "Tweets")
                .putInt("7_news_order", 2).putInt("7_twitter_order", 1).commit();
        LiveModuleProvider live = LiveModuleProvider.getInstance();
        // The lower order comes first: twitter (1) before news (2).
        assertEquals(Arrays.asList("twitter", "news"), live.getOrderedTypes());
        Application.getPreferences().edit().putInt("7_news_order", 0).putInt("7_twitter_order", 0).commit();
        // Equal orders of 0 keep both types, with news first.
        assertEquals(Arrays.asList("news", "twitter"), live.getOrderedTypes());
        // An empty name drops twitter while news stays.
        Application.getPreferences().edit().putString("7_twitter_name", "").commit();
        assertEquals(Arrays.asList("news"), live.getOrderedTypes());
    }
}
