/*
 * Opens event 1001's home in each test and checks its parts. The dashboard is paged into grids,
 * and the loader threads for the button icons must end. A tap on a button opens its module. The
 * home bar, the first-run showcase, the top buttons, the slide menu and the About screen are
 * checked as well. Intents that leave the app are read as the last entry of host.outside(). The
 * two helpers find views and threads that plain tap names can't reach.
 */
package com.alsadex.modules.start.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.PreferencesActivity;
import com.alsadex.modules.about.AboutActivity;
import com.alsadex.modules.confi.ConfiActivity;
import com.alsadex.modules.exhibitor.ExhibitorsModuleActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void dashboardPagesHoldTheButtonsAndATapOpensItsModule() throws Exception {
        AppHost host = new AppHost();
        Activity home = Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);

        // 15 buttons on 3 lines of 4: a page of 12, then a page of 3
        ViewPager pages = (ViewPager) home.findViewById(R.id.viewflow_home_event);
        // Twelve buttons fill the first page and the other three go on a second, so the adapter
        // holds 2 pages.
        assertEquals(2, pages.getAdapter().getCount());
        List<Integer> sizes = new ArrayList<>();
        // Only the pages the pager has already attached as children are counted; here both pages
        // are expected to be there.
        for (int i = 0; i < pages.getChildCount(); i++) {
            sizes.add(((GridView) pages.getChildAt(i).findViewById(R.id.gridview_home_event_dashboard)).getCount());
        }
        assertEquals(Arrays.asList(12, 3), sizes);
        // the threads loading the buttons' icons end once the icons are in
        long end = System.currentTimeMillis() + 15000;
        while (iconLoaders() > 0 && System.currentTimeMillis() < end) Thread.sleep(200);
        // The wait above polls every 200 ms for at most 15 s, so this assert fails only if loader
        // threads are still alive after that time.
        assertEquals(0, iconLoaders());

        host.tap("Exposants");
        assertTrue(host.current() instanceof ExhibitorsModuleActivity);
        host.tap("back");
        host.tap("Site du salon");
        assertTrue(host.current() instanceof WebLinkBisModuleActivity);
    }

    /**
     * Counts the live threads whose class name ends with ButtonsLoader$PhotosLoader. It matches by
     * name because the test has no reference to that class.
     */
    private static long iconLoaders() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("ButtonsLoader$PhotosLoader")).count();
    }

    @Test
    public void homeBarOpensAboutAndTheMenuTopButtonsTheirModules() {
        AppHost host = new AppHost();
        Activity home = Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);

        // the first-run showcase sits over the menu button until it is dismissed
        View showcase = home.findViewById(R.id.showcase);
        assertTrue(showcase.isShown());
        // Tapping OK dismisses the showcase, so it is no longer shown.
        host.tap("OK");
        assertFalse(showcase.isShown());

        host.tap("About");
        assertTrue(host.current() instanceof AboutActivity);
        host.tap("back");
        host.tap("Menu");
        assertTrue(host.texts().contains("Settings"));
        // Menu is tapped again to close the menu opened above before the top buttons are used.
        host.tap("Menu");

        // a top button without an icon of its own shows ic_top_<module>
        ImageView votes = (ImageView) described(home, "Votes");
        // Votes has no icon of its own, yet its top button still holds a drawable.
        assertNotNull(votes.getDrawable());
        host.tap("Votes");
        assertTrue(host.current() instanceof ConfiActivity);
        // The module is told it was started from a top button.
        assertTrue(host.current().getIntent().getBooleanExtra("key_launched_with_top", false));
        assertTrue(host.texts().contains("Votes"));
        host.tap("back");
        host.tap("Scanner");
        assertTrue(host.current() instanceof QrCodeActivity);
    }

    /**
     * Searches the whole decor view by content description and returns the first match. With no
     * match, get(0) throws IndexOutOfBoundsException.
     */
    private static View described(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void slideMenuOpensSettingsTheStoreAndBackChangesEvent() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);

        host.tap("Menu");
        host.tap("Rate the app");
        Intent store = host.outside().get(host.outside().size() - 1);
        // Rate the app opens the store's details URI for the app's package.
        assertEquals("market://details?id=com.alsadex.ecommercema", store.getDataString());

        host.tap("Menu");
        host.tap("Settings");
        assertTrue(host.current() instanceof PreferencesActivity);
        host.tap("back");
        assertTrue(host.current() instanceof HomeActivity);
        // Back from the home leaves the event and returns to the events list.
        host.tap("back");
        assertTrue(host.current() instanceof EventsListActivity);
    }

    @Test
    public void aboutMailsTheContactAndOpensItsSite() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);

        host.tap("About");
        // The About screen shows the bar that holds its two buttons.
        assertTrue(host.current().findViewById(R.id.okCancelBar).isShown());
        host.tap("Contact us");
        Intent mail = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Contact us sends a SENDTO intent with the contact's mailto URI.
        assertEquals("mailto:contact@example.com", mail.getDataString());
        host.tap("Website");
        Intent site = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Website opens the site's URL in a VIEW intent.
        assertEquals("http://127.0.0.1:8089", site.getDataString());
    }
}
