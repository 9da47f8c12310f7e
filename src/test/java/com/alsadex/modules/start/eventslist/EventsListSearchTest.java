/*
 * Checks the events list's filtering in two ways: the "search:" tap, and typing into the list's
 * own field and pressing enter. Back clears the filter. A query starting with "@" goes to the demo
 * URL. shownEvents keeps only the two event names, so each assert compares which events are listed
 * and in what order.
 */
package com.alsadex.modules.start.eventslist;

import static org.junit.Assert.assertEquals;

import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsListSearchTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void searchFiltersTheListThenBackShowsEveryEvent() {
        AppHost host = openList();
        host.tap("search:lyon");
        // "lyon" keeps only the Lyon event.
        assertEquals(Arrays.asList(Events.LYON), shownEvents(host));
        // the list's own search field
        host.tap("type:bord");
        host.tap("enter");
        assertEquals(Arrays.asList(Events.BORDEAUX), shownEvents(host));
        host.tap("back");
        // Back drops the filter, and both events are listed again in their first order.
        assertEquals(Arrays.asList(Events.LYON, Events.BORDEAUX), shownEvents(host));
    }

    @Test
    public void searchStartingWithAtAsksTheDemoUrl() {
        AppHost host = openList();
        // both names hold "Alsadex"; the demo URL lists only the demo event
        host.tap("search:@alsadex");
        // The plain name match would keep both events, so only Bordeaux here shows the demo URL's
        // answer was used.
        assertEquals(Arrays.asList(Events.BORDEAUX), shownEvents(host));
    }

    /**
     * Launching and then settling lets the app get past its start and show the events list.
     */
    private static AppHost openList() {
        AppHost host = new AppHost();
        host.launch();
        host.settle();
        return host;
    }

    /**
     * retainAll keeps the screen order and drops every text that is not one of the two event
     * names.
     */
    private static List<String> shownEvents(AppHost host) {
        List<String> texts = host.texts();
        texts.retainAll(Arrays.asList(Events.LYON, Events.BORDEAUX));
        return texts;
    }
}
