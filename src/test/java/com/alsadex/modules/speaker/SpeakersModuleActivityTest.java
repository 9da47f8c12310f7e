/*
 * Goes from event 1001's home to the speakers list and checks its order. It then opens a speaker's
 * details and adds the speaker to the contacts through the menu. Last, it taps the star, which
 * leads to the sign-in of the visit module. Intents that leave the app are read from
 * host.outside(), and the newest one is the last in the list.
 */
package com.alsadex.modules.speaker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.ContactsContract;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.myvisit.MyVisitModuleActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakersModuleActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private final AppHost host = new AppHost();

    @Test
    public void theSpeakersListOpensASpeakerWithHisSessionsAddsHimToContactsAndAsksASignInForTheStar() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Intervenants");
        assertTrue(host.current() instanceof SpeakersModuleActivity);
        // the highlighted speaker first under "*", then the others by their first letter
        List<String> list = host.texts();
        // In the collected texts each name comes before its section label: Sophie Lambert before
        // "*", Jean Dupuis before "J" and Karim Benali before "K". The labels themselves run *, J,
        // K.
        assertTrue(list.indexOf("Sophie Lambert") < list.indexOf("*") && list.indexOf("*") < list.indexOf("Jean Dupuis")
                && list.indexOf("Jean Dupuis") < list.indexOf("J") && list.indexOf("J") < list.indexOf("Karim Benali")
                && list.indexOf("Karim Benali") < list.indexOf("K"));

        host.tap("Sophie Lambert");
        assertTrue(host.current() instanceof SpeakerDetailsActivity);
        // The details page shows the biography heading, the email, two sessions, the company and a
        // product.
        assertTrue(host.texts().containsAll(asList("Biography", "s.lambert@acme-robotique.example",
                "Ouverture : la robotique de service", "Atelier : programmer un bras robotisé",
                "ACME Robotique", "Bras articulé X5")));

        host.tap("Menu");
        host.tap("Add to contacts");
        // The contact insert is the most recent intent sent out of the app.
        Intent contact = host.outside().get(host.outside().size() - 1);
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Sophie Lambert", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("s.lambert@acme-robotique.example", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // event 1001 keeps the visit behind a sign-in: the star asks for it, with the speaker to bookmark
        host.current().findViewById(R.id.checkBox_star).performClick();
        // settle lets the navigation started by the star finish before the current activity is
        // checked.
        host.settle();
        assertTrue(host.current() instanceof MyVisitModuleActivity);
        // The sign-in screen receives the speaker's id, 1401, as the only entry to bookmark.
        assertArrayEquals(new long[] { 1401 }, host.current().getIntent().getLongArrayExtra("key_speakers_to_bookmark"));
    }
}
