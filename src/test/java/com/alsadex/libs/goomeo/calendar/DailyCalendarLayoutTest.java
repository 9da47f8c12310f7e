/*
 * Checks how DailyCalendarLayout places a day's agenda events as child boxes of its first child,
 * with every time built in the Paris zone. The test shows the layout a day and six events, some on
 * the day before or running past midnight, then lets the main looper run. It reads each box's top
 * and bottom in pixels, the layout's scroll offset and the boxes' horizontal spread.
 */
package com.alsadex.libs.goomeo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.greendaodatabase.MyAgendaEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyCalendarLayoutTest {

    private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");

    /**
     * Clearing first zeroes seconds and milliseconds, so each event starts on a whole minute.
     */
    private static Date paris(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(PARIS);
        c.clear();
        c.set(2026, Calendar.JUNE, day, hour, minute);
        return c.getTime();
    }

    private static MyAgendaEvent event(long id, Date start, Date end) {
        return new MyAgendaEvent(id, 1L, "E" + id, null, start, end, null, null, null, null, null);
    }

    @Test
    public void eventsArePlacedByTheirHoursInTheDaysTimeZoneAndShareTheWidthWhenTheyOverlap() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DailyCalendarLayout layout = new DailyCalendarLayout(screen);
        Calendar day = Calendar.getInstance(PARIS);
        // The day is given as a mid-afternoon instant, so the layout has to find the day's bounds
        // itself.
        day.setTime(paris(11, 15, 0));
        layout.setCurrentTabDate(day);
        layout.setEvents(Arrays.asList(
                event(1, paris(11, 9, 30), paris(11, 10, 30)),
                event(2, paris(11, 10, 0), paris(11, 11, 0)),
                event(3, paris(11, 14, 0), paris(11, 15, 0)),
                event(4, paris(10, 9, 0), paris(10, 10, 0)),
                event(5, paris(11, 23, 0), paris(12, 1, 0)),
                event(6, paris(10, 23, 0), paris(11, 0, 0))));
        screen.setContentView(layout);
        // Idling runs the work posted to the main looper, such as layout and the initial scroll,
        // before positions are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup dayView = (ViewGroup) layout.getChildAt(0);
        // One hour is 60 dp in pixels, so 9:30 is 570 minutes, or 9.5 hours times this value.
        float hour = 60 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // the events of the day before, even one ending at midnight, are left out, the one past
        // midnight is cut at the day's end
        assertEquals(4, dayView.getChildCount());
        // Minutes since midnight for events 1, 2, 3 and 5, in child order; 1440 is the cut at the
        // day's end.
        int[][] expected = { { 570, 630 }, { 600, 660 }, { 840, 900 }, { 1380, 1440 } };
        for (int i = 0; i < 4; i++) {
            View box = dayView.getChildAt(i);
            assertEquals(expected[i][0] / 60f * hour, box.getTop(), 2);
            assertEquals(expected[i][1] / 60f * hour, box.getBottom(), 2);
        }
        // the view opens one hour above the first event
        assertEquals(8.5f * hour, layout.getScrollY(), 2);
        // 9:30 and 10:00 overlap: side by side; 14:00 has the whole width
        View first = dayView.getChildAt(0), second = dayView.getChildAt(1), alone = dayView.getChildAt(2);
        assertTrue(second.getLeft() >= first.getRight());
        assertEquals(first.getLeft(), alone.getLeft());
        // A box that shares its time with another gets about half the width.
        assertTrue(alone.getWidth() > first.getWidth() * 3 / 2);
    }
}
