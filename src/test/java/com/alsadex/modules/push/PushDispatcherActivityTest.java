/*
 * Checks how push messages become notifications and what tapping them opens. In the first test, a
 * push received while the event home is open posts a notification with the push's message text.
 * Tapping that notification opens the speaker details for the idtarget id. In the second test, a
 * push for another event leaves the current event unchanged when it arrives. The notification's
 * saved intent, passed to PushDispatcherActivity, then starts HomeActivity for that event and
 * switches the current event. Both tests read the most recent notification through latest().
 */
package com.alsadex.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.alsadex.modules.start.home.HomeActivity;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDispatcherActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void aPushShowsItsMessageAndTheTappedNotificationOpensItsSpeaker() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // The push is written as a query string; module and idtarget choose the screen, and msge
        // is the text to show.
        host.tap("push:module=speaker&idtarget=1401&msge=Rencontre avec Sophie Lambert à 15 h");
        assertEquals("Rencontre avec Sophie Lambert à 15 h", latest().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        host.tap("notification");
        assertTrue(host.current() instanceof SpeakerDetailsActivity);
        assertEquals(1401L, host.current().getIntent().getLongExtra("key_speaker_id", 0));
    }

    @Test
    public void aPushForAnotherEventSwitchesEventWhenTappedNotWhenReceived() {
        AppHost host = new AppHost();
        Application.setEventId(1001);
        host.push("idevent=1002&msge=Bienvenue au forum");
        // Receiving the push alone must not change the event the app is on.
        assertEquals(1001, Application.getEventId());

        // Robolectric keeps the intent wrapped in the notification's PendingIntent; creating the
        // dispatcher with that intent replays the tap.
        Intent tapped = shadowOf(latest().contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushDispatcherActivity.class, tapped).create();
        // Takes the first activity start recorded since the queue was last drained, which here is
        // the one the dispatcher made.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1002L, home.getLongExtra("key_event", 0));
        assertEquals(1002, Application.getEventId());
    }

    /**
     * Returns the notification posted last; if none was posted, get(-1) throws and the test fails.
     */
    private static Notification latest() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.get(all.size() - 1);
    }
}
