/*
 * Robolectric tests of the day pages built by MyAgendaDaysAdapter for an agenda group, with dates
 * set in the event's zone. Helpers store a group and its events straight into the greenDAO
 * session, and can move the event's own start and end. One test checks which page the calendar
 * opens on relative to today; the other sets the default zone to Tokyo to check that page titles
 * and each page's event list follow Paris days, restoring the zone afterwards.
 */
package com.alsadex.modules.myagenda.adapters;

import static org.junit.Assert.assertEquals;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.greendaodatabase.MyAgendaGroup;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day pages of an agenda group, on event 1001 (Europe/Paris, 10-11 June 2026). */
@RunWith(RobolectricTestRunner.class)
public class MyAgendaDaysAdapterTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");

    /**
     * Opening the event's home stores its info row and session, which eventDates and group rely
     * on; the host itself is discarded.
     */
    @Before
    public void openTheEvent() {
        Events.openHome(new AppHost(), Events.LYON, Events.LYON_PASSWORD);
    }

    /**
     * clear() resets every field first, so the date is exactly that minute of June 2026 in Paris
     * with zero seconds.
     */
    private static Date paris(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(PARIS);
        c.clear();
        c.set(2026, Calendar.JUNE, day, hour, minute);
        return c.getTime();
    }

    /** 10:00 in Paris, that many days from today. */
    private static Date fromToday(int days, int hour) {
        Calendar c = Calendar.getInstance(PARIS);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    /** Stores a group whose events are given as start, end, start, end... in that order. */
    private static MyAgendaGroup group(long id, Date... times) {
        MyAgendaGroup group = new MyAgendaGroup(id, "G" + id);
        Application.getDaoSession().getMyAgendaGroupDao().insert(group);
        for (int i = 0; i < times.length; i += 2) {
            Application.getDaoSession().getMyAgendaEventDao().insert(new MyAgendaEvent(id * 10 + i, id,
                    "E" + (id * 10 + i), null, times[i], times[i + 1], null, null, null, null, null));
        }
        return group;
    }

    private static void eventDates(Date start, Date end) {
        // unique() expects exactly one stored event info row.
        InfoEvent info = Application.getDaoSession().getInfoEventDao().queryBuilder().unique();
        info.setStart(start);
        info.setEnd(end);
        Application.getDaoSession().getInfoEventDao().update(info);
    }

    /**
     * Spans the event from 9:00 on firstDay to 18:00 on lastDay, stores one event at 10:00-11:00
     * on each end day, and returns the title of the page the adapter picks as nearest.
     */
    private static String nearest(long id, int firstDay, int lastDay) {
        eventDates(fromToday(firstDay, 9), fromToday(lastDay, 18));
        MyAgendaDaysAdapter adapter = new MyAgendaDaysAdapter(null,
                group(id, fromToday(firstDay, 10), fromToday(firstDay, 11), fromToday(lastDay, 10), fromToday(lastDay, 11)), null);
        return String.valueOf(adapter.getPageTitle(adapter.getNearestItem()));
    }

    private static String day(int daysFromToday) {
        return DateUtils.getSchedulerDate(fromToday(daysFromToday, 12), PARIS);
    }

    @Test
    public void theCalendarOpensOnTodayElseTheNextDayElseTheLastDay() {
        // Span -1..1 contains today, so today's page; span 2..3 is all ahead, so day 2, the next
        // day; span -3..-2 is all past, so day -2, the last day.
        assertEquals(day(0), nearest(1, -1, 1));
        assertEquals(day(2), nearest(2, 2, 3));
        assertEquals(day(-2), nearest(3, -3, -2));
    }

    private static List<String> titles(MyAgendaDaysAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(String.valueOf(adapter.getPageTitle(i)));
        return titles;
    }

    private static List<String> names(MyAgendaDaysAdapter adapter, int page) {
        List<String> names = new ArrayList<String>();
        // Each page fragment carries its events as a parcelable list under "key_list_events".
        List<MyAgendaEvent> events = adapter.getItem(page).getArguments().getParcelableArrayList("key_list_events");
        for (MyAgendaEvent event : events) names.add(event.getName());
        return names;
    }

    @Test
    public void thePagesAreTheDaysOfTheEventsTimeZoneWithTheirEventsWhateverThePhonesZone() {
        // The default zone is switched to Tokyo and restored in finally, so a failure cannot leak
        // the zone into later tests.
        TimeZone phone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // 9:30 in Paris is 16:30 in Tokyo, when the last page (18:00 in Paris) is the next day there
            MyAgendaDaysAdapter adapter = new MyAgendaDaysAdapter(null, group(1, paris(11, 9, 30), paris(11, 10, 30)), null);
            // The event's span from the server gives the two titles; the event on the 11th lands
            // on page 1 although it is already the afternoon in Tokyo.
            assertEquals(Arrays.asList("Jun 10, 2026", "Jun 11, 2026"), titles(adapter));
            assertEquals(Arrays.asList("E10"), names(adapter, 1));

            // 0:30 in Paris is still the day before in UTC, stored before an event of that day
            adapter = new MyAgendaDaysAdapter(null, group(2, paris(12, 0, 30), paris(12, 1, 30), paris(11, 9, 30), paris(11, 10, 30)), null);
            // The event at 0:30 on the 12th lies outside the event's span and adds a third page;
            // E20 is stored first yet sits alone on page 2, while E22 stays on the 11th.
            assertEquals(Arrays.asList("Jun 10, 2026", "Jun 11, 2026", "Jun 12, 2026"), titles(adapter));
            assertEquals(Arrays.asList("E20"), names(adapter, 2));

            // a one-day event and agenda: one page
            eventDates(paris(10, 9, 0), paris(10, 18, 0));
            adapter = new MyAgendaDaysAdapter(null, group(3, paris(10, 11, 0), paris(10, 12, 0)), null);
            assertEquals(Arrays.asList("Jun 10, 2026"), titles(adapter));
        } finally {
            TimeZone.setDefault(phone);
        }
    }
}
