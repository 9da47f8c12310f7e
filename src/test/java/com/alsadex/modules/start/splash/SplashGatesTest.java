/*
 * Drives the gates between the events list and an event's home. A wrong password stops with a
 * toast, and a declined disclaimer ends the splash. A download that fails shows the app's error.
 * Each test checks which activity is current afterwards, and two also check which preferences were
 * written.
 */
package com.alsadex.modules.start.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.utils.Encrypt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The event's password and disclaimer, and a download that fails, on the way into an event. */
@RunWith(RobolectricTestRunner.class)
public class SplashGatesTest {

    /**
     * Unlike the other classes, this is a per-test Rule, so the server that
     * failedDownloadShowsTheAppsError stops is not the one used by the other tests.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void wrongPasswordKeepsTheEventClosed() {
        AppHost host = new AppHost();
        // "lyon2025" is not the event's password.
        Events.openHome(host, Events.LYON, "lyon2025");
        assertEquals(Application.getGoomeoString(R.string.global_password_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof SplashActivity);
        assertTrue(host.texts().contains("Password"));
        // Cancel on the password prompt goes back to the events list.
        host.tap("Cancel");
        assertTrue(host.current() instanceof EventsListActivity);
    }

    @Test
    public void declinedDisclaimerFinishesTheSplash() {
        // an earlier entry stored the password, so this one asks for the disclaimer
        Application.getPreferences().edit()
                .putString("key_entered_password_1001", Encrypt.MD5(Events.LYON_PASSWORD)).commit();
        // With the password's MD5 already stored under key_entered_password_1001, tapping the
        // event skips the password prompt.
        AppHost host = new AppHost();
        host.launch();
        host.settle();
        host.tap(Events.LYON);
        host.tap("Decline");
        assertTrue(host.current() instanceof EventsListActivity);
        // Declining leaves disclaimer_1001 unset, so the next entry asks for it again.
        assertFalse(Application.getPreferences().getBoolean("disclaimer_1001", false));
    }

    @Test
    public void failedDownloadShowsTheAppsError() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.settle();
        // The server is stopped after the list has loaded and before the event is tapped, so only
        // the event's download fails.
        server.stop();
        host.tap(Events.BORDEAUX);
        assertTrue(host.texts().contains(Application.getGoomeoString(R.string.err_init_data)));
        host.tap("OK");
        assertTrue(host.current() instanceof EventsListActivity);
        // No version is saved for event 1002 when its download fails.
        assertFalse(Application.getPreferences().contains("version_1002"));
    }
}
