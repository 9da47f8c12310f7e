/*
 * Walks through the programme module with AppHost. openTheFirstDay goes from the event home to the
 * programme, checks that there is one tab per day and which tab opens by the real clock, and then
 * selects the first day. The first test descends from categories to subcategories to sessions and
 * uses back to climb. It then switches the menu sort to place, which groups sessions under their
 * room. The second test opens a session's details and follows a speaker. It sends an ACTION_EDIT
 * calendar intent with the title, place and times, and taps the star, which opens
 * MyVisitModuleActivity with the session id to bookmark.
 */
package com.alsadex.modules.scheduler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.myvisit.MyVisitModuleActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchedulerModuleActivityTest {

    /**
     * As a class rule, the server starts once and is shared by both tests.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");

    private final AppHost host = new AppHost();

    /**
     * Returns the instant of a Paris wall-clock time in the fixed month, with seconds and
     * milliseconds zeroed by clear().
     */
    private static Date paris(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(PARIS);
        c.clear();
        c.set(2026, Calendar.JUNE, day, hour, minute);
        return c.getTime();
    }

    /** From the home, the programme shown on its first day (10 June). */
    private void openTheFirstDay() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Programme");
        assertTrue(host.current() instanceof SchedulerModuleActivity);
        ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewPager_scheduler_module);
        // a tab a day, opened on today's day, else the next one, else the last one
        assertEquals(2, pager.getAdapter().getCount());
        // The expected tab depends on the real clock: before midnight Paris at the start of the
        // second day, the first tab (0) is current; after that, the last tab (1) is.
        assertEquals(new Date().before(paris(11, 0, 0)) ? 0 : 1, pager.getCurrentItem());
        // Taps the first day's tab by its label, so the rest of the test runs on that day whatever
        // the real date is.
        host.tap("Jun 10, 2026");
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aDayGoesThroughItsCategoriesToItsSessionsSortedByHourOrByPlace() {
        openTheFirstDay();
        assertTrue(host.texts().containsAll(asList("Conférences", "Ateliers")));
        host.tap("Conférences");
        assertTrue(host.texts().containsAll(asList("Keynotes", "Tables rondes")));
        host.tap("Tables rondes");
        // The time is shown with an "h" straight after the formatted hour.
        assertTrue(host.texts().containsAll(asList("Planifier un salon avec le numérique", "11:00 AMh")));
        // The subcategory list is replaced by the sessions, not shown alongside them.
        assertFalse(host.texts().contains("Keynotes"));

        // back goes up one level in the day, then leaves the categories
        host.tap("back");
        assertTrue(host.texts().containsAll(asList("Keynotes", "Tables rondes")));
        // A second back leaves the subcategories and returns to the day's categories, where
        // another category can be tapped.
        host.tap("back");
        host.tap("Ateliers");
        assertTrue(host.texts().contains("Atelier : programmer un bras robotisé"));
        // When sorted by hour, the place appears once, as part of the session's row.
        assertEquals(1, Collections.frequency(host.texts(), "Salle 3"));

        host.tap("Menu");
        host.tap("Place");
        assertTrue(host.current() instanceof SchedulerModuleActivity);
        // sorted by place, the sessions go under their room
        assertEquals(2, Collections.frequency(host.texts(), "Salle 3"));
        // Sorted by place, the session rows no longer show the hour label.
        assertFalse(host.texts().contains("2:00 PMh"));
    }

    @Test
    public void aSessionShowsItsSpeakersExhibitorsAndPlaceGoesToTheCalendarAndAsksASignInForTheStar() {
        openTheFirstDay();
        host.tap("Ateliers");
        host.tap("Atelier : programmer un bras robotisé");
        assertTrue(host.current() instanceof ScheduleDetailsActivity);
        assertTrue(host.texts().containsAll(asList("Salle 3", "From Jun 10, 2026, 2:00 PM to 3:30 PM", "Hall 2",
                "Sophie Lambert", "ACME Robotique", "Bras articulé X5", "Ateliers")));

        host.tap("Sophie Lambert");
        assertTrue(host.current() instanceof SpeakerDetailsActivity);
        host.tap("back");

        host.tap("Menu");
        host.tap("Add to calendar");
        // Takes the most recent intent sent outside the app, which is the calendar request.
        Intent sent = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_EDIT, sent.getAction());
        assertEquals("vnd.android.cursor.item/event", sent.getType());
        assertEquals("Atelier : programmer un bras robotisé", sent.getStringExtra("title"));
        assertEquals("Salle 3", sent.getStringExtra("eventLocation"));
        // The times are compared in whole minutes (divided by 60000), so second and millisecond
        // differences are ignored; the expected start is 14:00 Paris time.
        assertEquals(paris(10, 14, 0).getTime() / 60000, sent.getLongExtra("beginTime", 0) / 60000);
        assertEquals(paris(10, 15, 30).getTime() / 60000, sent.getLongExtra("endTime", 0) / 60000);

        host.current().findViewById(R.id.checkBox_star).performClick();
        // Lets the screen started by the star become current before the test checks it.
        host.settle();
        assertTrue(host.current() instanceof MyVisitModuleActivity);
        // The bookmark extra holds exactly one id, the session's 1503.
        assertArrayEquals(new long[] { 1503 }, host.current().getIntent().getLongArrayExtra("key_schedulers_to_bookmark"));
    }
}
