/*
 * Drives the running app through three NFC deliveries in a fixed order, each depending on the home
 * opened for the event first. A tag URL for the open event lands on a speaker's details. A vCard
 * MIME record starts the encounter details screen and stores the contact as an encounter. A URL
 * naming another event starts the splash screen, carrying that event's id and an NFC flag.
 */
package com.alsadex.libs.goomeo.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefRecord;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.alsadex.modules.start.splash.SplashActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NFCIntakeActivityTest {

    /**
     * JUnit starts SERVER once before the first test of the class and stops it after the last, so
     * every test here shares it.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void aTagOpensItsSpeakerACardBecomesAnEncounterAndAnotherEventsTagGoesThroughTheSplash() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // The URL carries gevt, gemodule and gedata. Here gemodule=speaker leads to
        // SpeakerDetailsActivity, and gedata=1401 arrives as the key_speaker_id extra checked
        // below.
        host.tap("nfc:http://v3.events.example/1001/?gevt=1001&gemodule=speaker&gedata=1401");
        assertTrue(host.current() instanceof SpeakerDetailsActivity);
        assertEquals(1401L, host.current().getIntent().getLongExtra("key_speaker_id", 0));

        // A minimal vCard with CRLF line ends. Only its EMAIL line is checked, against the
        // encounter stored last.
        String vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Martin;Paul\r\nFN:Paul Martin\r\nEMAIL:paul.martin@example.com\r\nEND:VCARD\r\n";
        // TNF_MIME_MEDIA with type text/vcard and an empty record id. The payload is the card's
        // UTF-8 bytes.
        host.deliver(AppHost.ndef(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/vcard".getBytes(StandardCharsets.US_ASCII),
                new byte[0], vcard.getBytes(StandardCharsets.UTF_8))));
        // Read from the application's shadow, which records activities started from the app's
        // contexts rather than from one activity.
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EncounterDetailsActivity.class.getName(), card.getComponent().getClassName());
        // The new encounter is expected at the end of loadAll's list, so the check takes the final
        // element instead of searching by address.
        List<Encounter> met = Application.getDaoSession().getEncounterDao().loadAll();
        assertEquals("paul.martin@example.com", met.get(met.size() - 1).getMail());

        // gevt=1002 is not the open event, so the app starts the splash rather than an exhibitor
        // screen; key_event carries 1002 and key_nfc is true.
        host.deliver(AppHost.ndef("http://v3.events.example/1002/?gevt=1002&gemodule=exhibitor&gedata=2101"));
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1002L, splash.getLongExtra("key_event", 0));
        assertTrue(splash.getBooleanExtra("key_nfc", false));
    }
}
