/*
 * Walks the first run from the events list into event 1001's home. It then checks that the event's
 * data and its version were stored locally.
 */
package com.alsadex.modules.start.eventslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.start.home.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void firstRunGoesThroughTheEventsListToTheEventsHome() {
        AppHost host = new AppHost();
        assertTrue(Events.openHome(host, Events.LYON, Events.LYON_PASSWORD) instanceof HomeActivity);
        assertTrue(host.texts().contains("Exposants"));
        // the event's document is in the database, at its version
        assertEquals(Events.LYON, Application.getDaoSession().getInfoEventDao().load(1001L).getName());
        // The event's document brings three exhibitors.
        assertEquals(3, Application.getDaoSession().getExhibitorDao().count());
        // The version is stored under "version_1001"; the default of 0 would mean no version was
        // saved.
        assertEquals(1, Application.getPreferences().getInt("version_1001", 0));
    }
}
