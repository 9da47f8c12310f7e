package com.alsadex.modules.myagenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;

import com.alsadex.dispatchers.modules.MyAgendaModuleDispatcher;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsActivity;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaModuleActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * The login form's help text; its presence is how the tests tell they are on the form.
     */
    private static final String HELP = "Saisissez le numéro de votre badge et votre code PIN pour retrouver vos rendez-vous.";

    private final AppHost host = new AppHost();

    /** From the event's home, the agenda's login form filled with badge B1001 and the pin. */
    private void signIn(String pin) {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Mon agenda");
        assertTrue(host.texts().contains(HELP));
        host.tap("type:Numéro de badge=B1001");
        host.tap("type:Code PIN=" + pin);
        host.tap("OK");
    }

    @Test
    public void signingInStoresTheAgendaAndShowsItsCalendarWithTheMenuOpen() {
        signIn("4321");
        assertTrue(host.current() instanceof MyAgendaModuleActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList(
                "Jun 10, 2026", "Jun 11, 2026", "Log out", "Mes rendez-vous", "Conférences réservées")));
        // The accepted PIN stores the agenda with two groups, matching the two group entries shown
        // in the menu.
        assertEquals(2, MyAgendaModuleProvider.getInstance().getGroups().size());
    }

    @Test
    public void aRefusedSignInShowsTheServersErrorAndKeepsTheForm() {
        signIn("1111");
        // PIN 1111 is refused: the server's message is shown as a toast, the form stays, and the
        // provider reports no connection.
        assertEquals("Identifiants incorrects.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.texts().contains(HELP));
        assertFalse(MyAgendaModuleProvider.getInstance().canConnect());
    }

    @Test
    public void theCalendarPagesThroughTheDaysSwitchesGroupAndLogsOut() {
        signIn("4321");
        // Signing in leaves the menu open, so back first closes it before a day is tapped.
        host.tap("back");
        host.tap("Jun 10, 2026");
        ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewPager_myagenda_module);
        // Jun 10 is the first day, so the pager sits on page 0.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(host.texts().contains("Déjeuner d'affaires"));

        host.tap("Menu");
        // Choosing the other group swaps the listed events: its conference appears and the lunch
        // of the first group is gone.
        host.tap("Conférences réservées");
        assertTrue(host.texts().contains("Financer sa transformation numérique"));
        assertFalse(host.texts().contains("Déjeuner d'affaires"));

        host.tap("Menu");
        // Logging out returns to the login form and the provider no longer reports a connection.
        host.tap("Log out");
        assertTrue(host.texts().contains(HELP));
        assertFalse(MyAgendaModuleProvider.getInstance().canConnect());
    }

    @Test
    public void anEventOpensItsDetailsAndGoesToThePhonesCalendar() {
        signIn("4321");
        host.tap("back");
        host.tap("Jun 10, 2026");
        host.tap("Déjeuner d'affaires");
        assertTrue(host.current() instanceof MyAgendaEventDetailsActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList(
                "Restaurant du salon", "From Jun 10, 2026, 12:30 PM to 1:30 PM", "Luc Peeters", "Avec l'équipe Logiciel Plus.")));

        host.tap("Menu");
        host.tap("Add to calendar");
        // The last outgoing intent is the calendar insertion built by "Add to calendar".
        Intent sent = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_EDIT, sent.getAction());
        assertEquals("Déjeuner d'affaires", sent.getStringExtra(CalendarContract.Events.TITLE));
        // clear() zeroes seconds and milliseconds, so the expected start is exactly 12:30 on 10
        // June 2026 in Paris.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
        start.clear();
        start.set(2026, Calendar.JUNE, 10, 12, 30);
        // Both sides are divided by 60000, so the times are compared in whole minutes; a missing
        // extra reads as 0 and fails.
        assertEquals(start.getTimeInMillis() / 60000,
                sent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);
    }

    @Test
    public void anEventWhoseTargetIsTheMenuGoesHomeWithoutItsDetails() {
        signIn("4321");
        // An event built in memory; the test name says its target is the menu, so it has no
        // details screen to open.
        MyAgendaEvent menu = new MyAgendaEvent(9L, 1L, "Menu", null, null, null, null, null, null, "1", "menu");
        // dispatch returns true when it handled the event; settle lets the navigation finish
        // before the current activity is checked, and that activity is the failure message.
        assertTrue(new MyAgendaModuleDispatcher(host.current()).dispatch(menu));
        host.settle();
        assertTrue(String.valueOf(host.current()), host.current() instanceof HomeActivity);
    }
}
