/*
 * Enters event 1001's home through Events.openHome, runs three searches from it and checks which
 * result tabs and texts each one shows. The tap names prefixed with "search:" are passed to
 * AppHost.tap as written. One query opens a speaker's details from its tab. Another matches only a
 * speaker, and the last matches nothing.
 */
package com.alsadex.modules.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * As a ClassRule, this one server wraps the whole class run, not each test method.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Test
    public void aSearchFromTheHomeGivesATabForEachKindFoundAndATapOpensTheDetails() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("search:robot");
        assertTrue(host.current() instanceof SearchActivity);
        assertTrue(host.texts().containsAll(asList("Search: robot", "Exposants", "Programme", "Intervenants", "Produits",
                "ACME Robotique", "Ouverture : la robotique de service")));

        host.tap("Intervenants");
        // Tapping the speakers tab moves the search pager to page index 2.
        assertEquals(2, ((ViewPager) host.current().findViewById(R.id.viewPager_search_module)).getCurrentItem());
        host.tap("Sophie Lambert");
        assertTrue(host.current() instanceof SpeakerDetailsActivity);
        assertTrue(host.texts().contains("Responsable innovation"));

        // only the kinds with results get a tab; none at all shows the empty text
        host.tap("back");
        // The first back left the speaker's details; this one leaves the search, so the next query
        // starts again from the home.
        host.tap("back");
        host.tap("search:Benali");
        assertTrue(host.texts().containsAll(asList("Search: Benali", "Intervenants", "Karim Benali")));
        // "Benali" matches only a speaker, so no exhibitor tab is built.
        assertFalse(host.texts().contains("Exposants"));
        host.tap("back");
        host.tap("search:introuvable");
        // A query that matches nothing shows "No items" in place of any tab.
        assertTrue(host.texts().contains("No items"));
    }
}
