package com.alsadex.modules.myvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.myvisit.lists.MyVisitListActivity;
import com.alsadex.modules.myvisit.notes.MyVisitNotesActivity;
import com.alsadex.modules.myvisit.report.MyReportActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.providers.AccountProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The report's test stops the server at its end, so it runs last. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyVisitModuleActivityTest {

    /**
     * One server for the whole class; the report test stops it, so no test may run after that one.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * The sign-in form's message; its presence shows the form is on screen.
     */
    private static final String CONNECT_MSG = "Connectez-vous avec l'e-mail de votre inscription pour retrouver vos favoris.";
    private static final String MARIE = "marie.durand@example.com";

    private final AppHost host = new AppHost();

    /** From the event's home, My visit's sign-in form filled and sent. */
    private void signIn(String login, String password) {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Ma visite");
        assertTrue(host.texts().contains(CONNECT_MSG));
        host.tap("type:Login=" + login);
        host.tap("type:Password=" + password);
        host.tap("Sign in");
    }

    @Test
    public void signingInSyncsTheVisitDownAndASyncAsksOnlyUntilToldNotTo() {
        signIn(MARIE, "visite2026");
        assertTrue(host.current() instanceof MyVisitModuleActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Exposants", "(2)", "Programme", "Intervenants", "(1)",
                "Produits", "Notes", "Locate")));
        // A successful sign-in stores an account under "account_code_visit" whose driver is
        // "demo-visit", and the visitor's card takes the server's name.
        assertEquals("demo-visit", AccountProvider.getInstance().getAccount("account_code_visit").getDriver());
        assertEquals("Marie Durand", NetworkingModuleProvider.getInstance().getMyVisitCard().getName());

        // The first sync asks before downloading; ticking "Do not ask again" and confirming clears
        // the provider's flag.
        host.tap("Synchronise my visit");
        assertTrue(host.texts().contains("Your visit saved on the server will now be downloaded to this device."));
        host.tap("Do not ask again");
        host.tap("OK");
        assertTrue(host.texts().contains("Exposants"));
        assertFalse(MyVisitModuleProvider.getInstance().shouldAskDownload());
        // With the flag cleared, a second sync goes straight through with no prompt, and the
        // counts stay unchanged.
        host.tap("Synchronise my visit");
        assertFalse(host.texts().contains("Do not ask again"));
        assertTrue(host.texts().containsAll(Arrays.asList("Exposants", "(2)")));
    }

    @Test
    public void aRefusedSignInShowsTheServersErrorAndKeepsTheForm() {
        // A wrong password shows the server's message as a toast, keeps the form, stores no
        // account, and the module still needs a connection.
        signIn(MARIE, "wrong");
        assertEquals("Identifiants incorrects.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.texts().contains(CONNECT_MSG));
        assertNull(AccountProvider.getInstance().getAccount("account_code_visit"));
        assertTrue(MyVisitModuleProvider.getInstance().needConnection());
    }

    @Test
    public void theFavouritesListTheSyncedItemsAndOpenTheirDetails() {
        signIn(MARIE, "visite2026");
        host.tap("Exposants");
        assertTrue(host.current() instanceof MyVisitListActivity);
        // Only exhibitors in the synced visit are listed; "Conseil & Formation" must not appear.
        assertTrue(host.texts().containsAll(Arrays.asList("ACME Robotique", "Logiciel Plus")));
        assertFalse(host.texts().contains("Conseil & Formation"));
        host.tap("Logiciel Plus");
        assertTrue(host.current() instanceof ExhibitorDetailsActivity);
        assertTrue(host.texts().contains("Logiciel Plus"));

        // Two backs return from the exhibitor details and the list to the module; the talk must be
        // listed before it is tapped.
        host.tap("back");
        host.tap("back");
        host.tap("Programme");
        List<String> texts = host.texts();
        assertTrue(texts.indexOf("Ouverture : la robotique de service") >= 0);
        host.tap("Ouverture : la robotique de service");
        assertTrue(host.current() instanceof ScheduleDetailsActivity);
    }

    /** Writes a note on ACME Robotique from its page, as the exhibitors module does. */
    private void noteOnAcme(String note) {
        host.tap("Exposants");
        host.tap("ACME Robotique");
        host.tap("Menu");
        host.tap("Write a note");
        host.tap("type:" + note);
        host.tap("Submit");
    }

    private static MvExhibitor acme() {
        // Exhibitor 1101 is ACME Robotique; its first visit record holds the notes, and null means
        // it is no longer in the visit.
        Exhibitor e = ExhibitorModuleProvider.getInstance().getEntity(1101);
        return e.getVisit().isEmpty() ? null : e.getVisit().get(0);
    }

    @Test
    public void myNotesAreListedRatedRewrittenRecordedAndDeleted() {
        signIn(MARIE, "visite2026");
        noteOnAcme("Robot R2 à revoir");
        host.tap("back");
        host.tap("back");
        host.tap("Notes");
        assertTrue(host.current() instanceof MyVisitNotesActivity);
        // The notes screen lists exactly its title, the section and the one noted exhibitor.
        assertEquals(Arrays.asList("Ma visite", "Exposants", "ACME Robotique"), host.texts());

        host.tap("ACME Robotique");
        // With only a text note stored, three actions are offered.
        assertTrue(host.texts().containsAll(Arrays.asList("Delete", "Details", "Write a note")));
        host.tap("Write a note");
        assertTrue(host.texts().contains("Robot R2 à revoir"));
        host.tap("type:Rappeler Claire Martin");
        host.tap("Submit");
        // Writing again replaces the earlier note rather than adding one.
        assertEquals("Rappeler Claire Martin", acme().getNoteM());

        host.tap("ACME Robotique");
        host.tap("Details");
        assertTrue(host.current() instanceof ExhibitorDetailsActivity);
        host.tap("Menu");
        host.tap("Rate");
        ((RatingBar) top().findViewById(R.id.visit_rating)).setRating(4);
        host.tap("Submit");
        host.tap("Menu");
        host.tap("Audio note");
        host.tap("Record");
        host.tap("Stop");
        host.tap("Submit");
        host.tap("back");
        // After back, the rating 4 and the audio file path are stored on the same visit record.
        assertEquals(Integer.valueOf(4), acme().getNote5());
        assertNotNull(acme().getNoteA());

        host.tap("ACME Robotique");
        // With a rating and an audio note added, five actions are offered.
        assertTrue(host.texts().containsAll(Arrays.asList("Delete", "Details", "Rate", "Audio note", "Write a note")));
        host.tap("Delete");
        assertTrue(host.texts().contains("No items"));
        assertNull(acme());
        host.tap("back");
        assertTrue(host.current() instanceof MyVisitModuleActivity);
        // Deleting removes ACME from the visit, so the exhibitor count falls from the 2 synced at
        // sign-in to 1.
        assertEquals(1, MyVisitModuleProvider.getInstance().getExhibitorCount());
    }

    /**
     * Returns the most recently added window, such as an open dialog; it throws if the host has no
     * windows.
     */
    private View top() {
        List<View> ws = host.windows();
        return ws.get(ws.size() - 1);
    }

    @Test
    public void theReportNeedsAMailThenPostsTheNotesRatingsAndAudioToTheServer() throws Exception {
        signIn(MARIE, "visite2026");
        noteOnAcme("Très bon contact");
        host.tap("Menu");
        host.tap("Audio note");
        host.tap("Record");
        host.tap("Stop");
        host.tap("Submit");
        // the microphone wrote the recording
        Files.write(new File(acme().getNoteA()).toPath(), new byte[] { 1, 2, 3, 4 });
        host.tap("back");
        host.tap("back");
        host.tap("Menu");
        host.tap("Send my report");
        assertTrue(host.current() instanceof MyReportActivity);
        assertTrue(host.texts().contains(MARIE));

        // The log's line count before sending; a rejected form must not add to it.
        int sent = lines().size();
        // An empty address and "marie@exemple" both get an error on the field and post nothing.
        host.tap("type:");
        host.tap("OK");
        assertNotNull(((EditText) host.current().findViewById(R.id.email)).getError());
        host.tap("type:marie@exemple");
        host.tap("OK");
        assertNotNull(((EditText) host.current().findViewById(R.id.email)).getError());
        assertEquals(sent, lines().size());

        host.tap("type:" + MARIE);
        // These taps choose what the report holds: exhibitors with their audio notes, and nothing
        // from the agenda.
        host.tap("Exposants");
        host.tap("Audio note");
        host.tap("OK");
        assertEquals("The report has been sent.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof MyVisitModuleActivity);
        List<String> lines = lines();
        // Exactly one new line, the report's request, is logged for a valid address.
        assertEquals(sent + 1, lines.size());
        String line = lines.get(sent);
        assertTrue(line, line.contains("\"mymail\":\"" + MARIE + ";true\""));
        // ACME 1101 carries the text note; exhibitor 1102 carries "0"; the audio part is named
        // after 1101 and has the four bytes written above.
        assertTrue(line, line.contains("\"exhibitors[1101][1]\":\"Très bon contact\""));
        assertTrue(line, line.contains("\"exhibitors[1102][0]\":\"0\""));
        assertTrue(line, line.contains("\"field\":\"exhibitors_1101\"") && line.contains("\"bytes\":4"));
        assertFalse(line, line.contains("agenda["));
        assertTrue(line, line.contains("\"success\""));

        // the platform is down: the user is told and the form stays
        host.tap("Menu");
        host.tap("Send my report");
        // The server is stopped after the form opens and before OK, so the post fails, an error
        // toast shows and the report screen stays.
        SERVER.stop();
        host.tap("OK");
        assertEquals("The report could not be sent.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof MyReportActivity);
    }

    /**
     * Reads every line the server logged for reports; before the first report the file does not
     * exist, so an empty list is returned.
     */
    private static List<String> lines() throws Exception {
        File log = new File(StandInServer.RECEIVED, "report.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }
}
