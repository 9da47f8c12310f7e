/*
 * Checks which day page a DaysAdapter opens on for an event that runs on Paris time while the
 * phone's default zone is UTC. Each test date is built from a Paris wall-clock time. The helper
 * nearest gives every day one 9:30 session and reads getNearestItem. The adapter picks today's
 * page if there is one, else the next day's, else the last. With no days it picks page 0 and has
 * no pages. A second test checks that back on a day's root page is left to the screen.
 */
package com.alsadex.modules.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alsadex.Application;
import com.alsadex.entities.ScheduleDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day a programme opens on, for a programme in Europe/Paris on a phone set to UTC. */
@RunWith(RobolectricTestRunner.class)
public class DaysAdapterTest {

    private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");
    private final TimeZone phone = TimeZone.getDefault();

    @Before
    public void eventInParis() {
        // UTC is set as the phone zone so that Paris and the default zone differ.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application.setEventId(1001);
        Application.setTimeZone(PARIS);
    }

    @After
    public void phoneBack() {
        TimeZone.setDefault(phone);
    }

    private static Date paris(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(PARIS);
        // clear() zeroes every field first, so the seconds and milliseconds are 0 and the instants
        // are exact.
        c.clear();
        c.set(2026, Calendar.JUNE, day, hour, minute);
        return c.getTime();
    }

    /** The page opened on a given moment, for days that each hold a 9:30 session. */
    private static int nearest(Date now, int... days) {
        List<ScheduleDate> dates = new ArrayList<ScheduleDate>();
        for (int day : days) dates.add(new ScheduleDate(paris(day, 9, 30), 1));
        return new DaysAdapter(null, dates, now, 0L, null).getNearestItem();
    }

    @Test
    public void itOpensOnTodayElseTheNextDayElseTheLastOne() {
        // Day 1 comes before both days, so the next day, at index 0, is chosen.
        assertEquals(0, nearest(paris(1, 12, 0), 10, 11));
        // At 18:00 on day 10 the session is over, but that day is still today, so the page stays
        // at 0.
        assertEquals(0, nearest(paris(10, 18, 0), 10, 11));
        // half past midnight in Paris is still the day before in UTC: the event's day counts
        assertEquals(1, nearest(paris(11, 0, 30), 10, 11));
        // Day 11 falls between days 10 and 12, so the next day, day 12 at index 1, is chosen.
        assertEquals(1, nearest(paris(11, 12, 0), 10, 12));
        // Day 20 comes after every day, so the last page, index 1, is chosen.
        assertEquals(1, nearest(paris(20, 12, 0), 10, 11));
        DaysAdapter none = new DaysAdapter(null, Collections.<ScheduleDate>emptyList(), paris(10, 12, 0), 0L, null);
        assertEquals(0, none.getNearestItem());
        assertEquals(0, none.getCount());
    }

    @Test
    public void backAtADaysRootIsLeftToTheScreenAndThePageIsStillBuilt() {
        DaysAdapter days = new DaysAdapter(null, Collections.singletonList(new ScheduleDate(paris(10, 9, 30), 1)),
                paris(10, 12, 0), 0L, null);
        assertNotNull(days.getItem(0));
        // Marks page 0 as current, so that backPressed acts on that page's root.
        days.setCurrentPosition(0);
        assertFalse(days.backPressed());
        assertNotNull(days.getItem(0));
    }
}
