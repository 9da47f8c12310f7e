/*
 * Fills the database through the DaoSession with three speakers over events 1001 and 1002 and one
 * session of event 1001. It then makes 1001 the current event and queries the speaker and schedule
 * provider singletons. The ids helper turns each result list into ids, so the asserts check both
 * which rows are found and their order.
 */
package com.alsadex.modules.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a search finds among the speakers and sessions of the current event. */
@RunWith(RobolectricTestRunner.class)
public class SearchMatchingTest {

    /**
     * Runs before each test; both tables are emptied first so that only these rows can match.
     */
    @Before
    public void twoEvents() {
        DaoSession db = Application.getDaoSession();
        db.getSpeakerDao().deleteAll();
        db.getScheduleItemDao().deleteAll();
        db.getSpeakerDao().insert(new Speaker(1L, 1001L, "Sophie Lambert", 0, null, null, "ACME Robotique",
                "Responsable innovation", null, null, null, null, null, null, null, null));
        db.getSpeakerDao().insert(new Speaker(2L, 1001L, "Karim Benali", 0, "Conçoit des robots", null, "Logiciel Plus",
                null, null, null, null, null, null, null, null, null));
        db.getSpeakerDao().insert(new Speaker(3L, 1002L, "Luc Lambert", 0, null, null, null,
                null, null, null, null, null, null, null, null, null));
        db.getScheduleItemDao().insert(new ScheduleItem(10L, 1001L, "Atelier", "Bras X5", null, null, null, "Salle 3", null, null));
        Application.setEventId(1001);
        // The reset comes after setEventId, so the provider instances the test gets below are
        // obtained after the switch to event 1001.
        Application.resetAllProviders();
    }

    /**
     * Maps each found row to its id, reading it as a Speaker and otherwise as a ScheduleItem; a
     * row of any other type would throw ClassCastException.
     */
    private static List<Long> ids(List<? extends Object> found) {
        List<Long> out = new ArrayList<Long>();
        for (Object o : found) out.add(o instanceof Speaker ? ((Speaker) o).getId() : ((ScheduleItem) o).getId());
        return out;
    }

    @Test
    public void anyFieldMatchesWhateverItsCaseOnlyInTheCurrentEventSortedByName() {
        SpeakerModuleProvider speakers = SpeakerModuleProvider.getInstance();
        // Upper-case "LAMBERT" finds Sophie Lambert but not Luc Lambert, whose row belongs to
        // event 1002.
        assertEquals(asList(1L), ids(speakers.findSpeakers("LAMBERT")));
        // "acme" matches the company field "ACME Robotique".
        assertEquals(asList(1L), ids(speakers.findSpeakers("acme")));
        // "robot" hits Karim Benali through "Conçoit des robots" and Sophie Lambert through "ACME
        // Robotique". Sorted by name, that gives 2 before 1.
        assertEquals(asList(2L, 1L), ids(speakers.findSpeakers("robot")));
        // Luc exists only in event 1002, so the current event has no match.
        assertFalse(speakers.hasSpeakers("Luc"));

        SchedulerModuleProvider sessions = SchedulerModuleProvider.getInstance();
        assertEquals(asList(10L), ids(sessions.findScheduleItems("salle 3")));
        assertTrue(sessions.hasScheduleItems("x5"));
        // A speaker's name does not match any session.
        assertFalse(sessions.hasScheduleItems("Lambert"));
    }
}
