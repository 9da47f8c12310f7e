package com.alsadex.modules.start.eventslist;

import static org.junit.Assert.assertTrue;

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
    }
}
