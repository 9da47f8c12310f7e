/*
 * Drives the exhibitors module through the shared AppHost. Each test starts at the event's home,
 * taps its way down to an exhibitor list or to an exhibitor's details, and then checks what
 * results: the texts shown, the dialog on top, the intents sent outside the app, and the visit row
 * stored in the database. The class rule serves the event data to every test. Marking a visit
 * needs a sign-in, so the tests fill the sign-in form before any visit row can be read back.
 */
package com.alsadex.modules.exhibitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.greendaodatabase.MvExhibitorDao;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.map.viewer.MapViewerActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsModuleActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * The link text that opens the documentation request dialog on the details screen. It is kept
     * as a constant because the last test taps it twice.
     */
    private static final String DDEDOC = "Recevez la documentation de l'exposant par e-mail.";

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh host and
     * starts its navigation from nothing.
     */
    private final AppHost host = new AppHost();

    /** From the event's home, the exhibitors of the sub-category Technologies > Logiciels. */
    private void openSoftware() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Exposants");
        host.tap("Technologies");
        host.tap("Logiciels");
    }

    @Test
    public void categoriesOpenTheirSubCategoriesThenTheirExhibitorsUnderStickyHeaders() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Exposants");
        assertTrue(host.current() instanceof ExhibitorsModuleActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Technologies", "Services")));
        host.tap("Technologies");
        assertTrue(host.texts().containsAll(Arrays.asList("Logiciels", "Matériel")));
        host.tap("Matériel");
        // ACME is highlighted: it goes under the "*" header
        assertTrue(host.texts().containsAll(Arrays.asList("*", "ACME Robotique", "Hall 1 - A12")));
        // Only exhibitors of the chosen sub-category are listed, so the software exhibitor of the
        // sibling sub-category must be absent.
        assertFalse(host.texts().contains("Logiciel Plus"));
    }

    @Test
    public void theSlideMenuSortsByHallCountryAndTheEventsExtras() {
        openSoftware();
        assertTrue(host.texts().containsAll(Arrays.asList("L", "Logiciel Plus", "Hall 1 - B04")));
        // Each pair is a slide menu entry and a header expected after sorting by it. The last pair
        // returns to alphabetical order, where the header is the initial letter "L".
        String[][] sorts = { { "Hall", "HALL 1" }, { "Country", "BELGIQUE" }, { "Secteur", "Logiciel" },
                { "Alphabetical", "L" } };
        for (String[] sort : sorts) {
            host.tap("Menu");
            host.tap(sort[0]);
            // The sort's name is the failure message, so a failing run shows which sort lost the
            // header.
            assertTrue(sort[0], host.texts().containsAll(Arrays.asList(sort[1], "Logiciel Plus")));
        }
    }

    /** Records an audio note from the shown details of Logiciel Plus; its visit row after. */
    private MvExhibitor recordAudioNote() {
        // This helper expects the details of exhibitor 1102 to be shown with the user already
        // signed in. The taps open the audio dialog, start and stop a recording, and submit it.
        host.tap("Menu");
        host.tap("Audio note");
        host.tap("Record");
        host.tap("Stop");
        host.tap("Submit");
        // The visit row is looked up by the exhibitor's entity id 1102, and unique() gives the
        // single matching row.
        return Application.getDaoSession().getMvExhibitorDao().queryBuilder()
                .where(MvExhibitorDao.Properties.EntId.eq(1102L)).unique();
    }

    @Test
    public void detailsAreMarkedFavouriteRatedNotedRecordedSharedAndAddedToContacts() {
        openSoftware();
        host.tap("Logiciel Plus");
        assertTrue(host.current() instanceof ExhibitorDetailsActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Logiciel Plus", "Luc Peeters", "Suite Planif 3",
                "Karim Benali", "Planifier un salon avec le numérique", "Logiciels")));

        // the event's visit needs a sign-in: the star asks for it, then comes on
        host.tap("Favourite");
        // The sign-in form only appears because the star was tapped without a session. Once signed
        // in, the star action goes on and flips.
        host.tap("type:Login=paul.martin@example.com");
        host.tap("type:Password=salon2026");
        host.tap("Sign in");
        assertTrue(((FlipImageView) host.current().findViewById(R.id.checkBox_star)).isFlipped());

        host.tap("Menu");
        host.tap("Rate");
        ((RatingBar) dialogView(R.id.visit_rating)).setRating(4);
        host.tap("Submit");
        host.tap("Menu");
        host.tap("Write a note");
        host.tap("type:Très bon contact");
        host.tap("Submit");
        // The same visit row then carries all four marks: the favourite, the rating, the written
        // note and the audio path.
        MvExhibitor mv = recordAudioNote();
        assertTrue(mv.getFavorite());
        assertEquals(Integer.valueOf(4), mv.getNote5());
        assertEquals("Très bon contact", mv.getNoteM());
        // Only the parent folder is compared, so the audio file's name is left to the following
        // test.
        assertEquals(new File(host.current().getFilesDir(), "audio"), new File(mv.getNoteA()).getParentFile());

        host.tap("Menu");
        host.tap("Add to contacts");
        // The most recent intent sent outside the app is the contact insert.
        Intent contact = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Logiciel Plus SPRL", contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        host.tap("Menu");
        host.tap("Share");
        // The last outside intent wraps the share in EXTRA_INTENT, as a chooser does, so the share
        // text is read from the inner intent.
        Intent share = host.outside().get(host.outside().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Logiciel Plus Hall 1 B04 #"));

        // the map card opens the map on the exhibitor's booth
        View row = textIn(host.current().findViewById(R.id.linearLayout_details), "Hall 1");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        host.settle();
        assertTrue(host.current() instanceof MapViewerActivity);
        // The map is opened for exhibitor 1102 alone.
        assertArrayEquals(new long[] { 1102 }, host.current().getIntent().getLongArrayExtra("mv_exh_ids"));
        host.tap("back");

        // the list shows the favourite read back from the visit
        host.tap("back");
        // The second back leaves the details. The list star comes back flipped because it is read
        // from the stored visit.
        assertTrue(((FlipImageView) host.current().findViewById(R.id.checkBox_star)).isFlipped());
    }

    @Test
    public void anAudioNoteRecordedBeforeAnyOtherMarkIsNamedAfterItsExhibitor() {
        openSoftware();
        host.tap("Logiciel Plus");
        host.tap("Menu");
        host.tap("Audio note");
        host.tap("type:Login=paul.martin@example.com");
        host.tap("type:Password=salon2026");
        host.tap("Sign in");
        MvExhibitor mv = recordAudioNote();
        // The file name starts with the exhibitor class name followed by "_1102_". The full path
        // is the failure message.
        assertTrue(mv.getNoteA(), new File(mv.getNoteA()).getName().startsWith(Exhibitor.class.getName() + "_1102_"));
    }

    @Test
    public void theDocumentationFormRefusesABadMailAndShowsTheServersAnswers() {
        openSoftware();
        host.tap("Logiciel Plus");
        host.tap(DDEDOC);
        host.tap("type:E-mail=marie.durand");
        host.tap("Validate");
        EditText mail = (EditText) dialogView(R.id.edittext_ddedoc_mail);
        // The dialog stays open with the error set on the mail field, so the next typed mail goes
        // into the same field.
        assertEquals("Invalid e-mail address", String.valueOf(mail.getError()));

        // a mail the form lets through but the server refuses: its error reaches the user
        host.tap("type:E-mail=marie@example.f");
        host.tap("Validate");
        // The server's refusal text is shown to the user as received.
        assertTrue(host.texts().contains("Adresse e-mail invalide : marie@example.f"));
        host.tap("OK");

        host.tap(DDEDOC);
        // Reopening the dialog fills the field with the last mail entered.
        assertTrue(host.texts().contains("marie@example.f"));
        host.tap("type:E-mail=marie.durand@example.com");
        host.tap("Validate");
        assertTrue(host.texts().contains("La documentation de Logiciel Plus sera envoyée à marie.durand@example.com."));
    }

    private static View textIn(View v, String text) {
        // This is a depth-first search that returns the first TextView whose whole text equals the
        // given text, or null when none does. The loop checks instanceof on every pass, so leaves
        // are never cast to ViewGroup.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = textIn(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view of the dialog on top. */
    private View dialogView(int id) {
        // The last window in the host's list is the one on top.
        return host.windows().get(host.windows().size() - 1).findViewById(id);
    }
}
