/*
 * Checks AddCalendarAction for a session timed in the event's Paris zone while the phone's default
 * zone is New York. With no activity for the calendar edit intent, a click starts nothing. Once
 * one is registered, the intent carries the location, and begin and end times that are the same
 * clock hours in New York. The default zone is put back after each test.
 */
package com.alsadex.modules.basic.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.alsadex.Application;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A session of an event in Paris added to the calendar of a phone set to New York. */
@RunWith(RobolectricTestRunner.class)
public class AddCalendarActionTest {

    /**
     * Captured when JUnit builds the instance, before the test changes the default zone, so
     * phoneBack can restore it for later tests.
     */
    private final TimeZone phone = TimeZone.getDefault();

    @After
    public void phoneBack() {
        TimeZone.setDefault(phone);
    }

    /**
     * Gives a fixed day at the given hour and minute in the given zone; clear zeroes the seconds
     * and milliseconds. On that day, 14:00 in Paris and 14:00 in New York are six hours apart.
     */
    private static Date at(String zone, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
        c.clear();
        c.set(2026, Calendar.JUNE, 10, hour, minute);
        return c.getTime();
    }

    @Test
    public void theEventsHoursAreKeptOnThePhonesClockAndNothingGoesWithoutACalendarApp() {
        Application.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // A plain Activity built through Robolectric, enough to start intents from and to reach
        // its package manager shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddCalendarAction action = new AddCalendarAction(activity, "Atelier", "Bras X5", "Salle 3",
                at("Europe/Paris", 14, 0), at("Europe/Paris", 15, 30));

        action.onClick();
        // No activity resolves the edit intent yet, so the click starts nothing instead of
        // failing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "com.android.calendar";
        calendar.activityInfo.name = "com.android.calendar.EditEventActivity";
        // Registers an activity for ACTION_EDIT on the calendar event item type, so the second
        // click resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event"), calendar);
        action.onClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android.cursor.item/event", sent.getType());
        assertEquals("Salle 3", sent.getStringExtra("eventLocation"));
        // Compared in whole minutes. The 14:00 Paris start is expected as 14:00 New York, so the
        // event's clock hours are carried onto the phone's zone rather than kept as the same
        // instant.
        assertEquals(at("America/New_York", 14, 0).getTime() / 60000, sent.getLongExtra("beginTime", 0) / 60000);
        assertEquals(at("America/New_York", 15, 30).getTime() / 60000, sent.getLongExtra("endTime", 0) / 60000);
    }
}
