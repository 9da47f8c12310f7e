/*
 * Opens event 1001's two web link modules and checks, through Robolectric's WebView shadow, which
 * URL each one loads. A link followed inside the page stays in the view, and back in the module
 * goes back through the WebView's history. The menu's Refresh and Open in browser are checked too,
 * and a second back leaves the module for the home.
 */
package com.alsadex.modules.weblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebLinkModuleActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * Both modules load pages under this base, named by their link: "weblink" and "wwwlink".
     */
    private static final String PAGES = "http://127.0.0.1:8089/pages/1001/";

    private final AppHost host = new AppHost();

    /**
     * The view is looked up on the current activity at each call, so after navigating it belongs
     * to the activity now shown.
     */
    private WebView webView() {
        return (WebView) host.current().findViewById(R.id.webview);
    }

    @Test
    public void bothLinksShowTheirPageReloadOpenInTheBrowserAndGoBackThroughTheHistory() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Le mot de l'organisateur");
        assertTrue(host.current() instanceof WebLinkModuleActivity);
        assertEquals(PAGES + "weblink", shadowOf(webView()).getLastLoadedUrl());

        // a link followed in the page stays in the view (the engine keeps both pages in its
        // history); back goes back to the first page
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), PAGES + "partner");
        // The page link is loaded in the same WebView, not handed to another app.
        assertEquals(PAGES + "partner", shadowOf(webView()).getLastLoadedUrl());
        // These two history entries make the shadow able to go back, so the back tap below has a
        // page to return to.
        shadowOf(webView()).pushEntryToHistory(PAGES + "weblink");
        shadowOf(webView()).pushEntryToHistory(PAGES + "partner");
        host.tap("back");
        assertTrue(host.current() instanceof WebLinkModuleActivity);
        // Back calls goBack once and stays in the module instead of closing it.
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());

        host.tap("Menu");
        host.tap("Refresh");
        // Refresh loads the module's own page again.
        assertEquals(PAGES + "weblink", shadowOf(webView()).getLastLoadedUrl());
        host.tap("Menu");
        host.tap("Open in browser");
        Intent browser = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Open in browser sends the module's page in a VIEW intent.
        assertEquals(PAGES + "weblink", browser.getDataString());
        host.tap("back");
        // Back now closes the module and returns to the home.
        assertTrue(host.current() instanceof HomeActivity);

        host.tap("Site du salon");
        assertTrue(host.current() instanceof WebLinkBisModuleActivity);
        // The second module loads the "wwwlink" page and opens it in the browser in the same way.
        assertEquals(PAGES + "wwwlink", shadowOf(webView()).getLastLoadedUrl());
        host.tap("Menu");
        host.tap("Open in browser");
        assertEquals(PAGES + "wwwlink", host.outside().get(host.outside().size() - 1).getDataString());
    }
}
