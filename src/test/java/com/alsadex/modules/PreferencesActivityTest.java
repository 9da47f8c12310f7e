/*
 * Clears personal data, then the cache, from the settings of an opened event. The first step
 * removes a stored exhibitor favourite. The second sends the app back through the splash to a home
 * whose data is loaded again at version 1, which brings back the exhibitor row deleted by hand.
 */
package com.alsadex.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.start.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void clearingPersonalDataThenTheCacheRestartsOnFreshData() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        DaoSession db = Application.getDaoSession();
        // insert returns the generated key of the MvExhibitor row, kept to check later that
        // clearing personal data removed it.
        long favourite = db.getMvExhibitorDao().insert(new MvExhibitor(null, 1001L, null, null, null, true, false, 1101L));
        // local data gone stale
        db.getExhibitorDao().deleteByKey(1101L);

        host.tap("Menu");
        host.tap("Settings");
        host.tap("Clear personal data");
        host.tap("OK");
        assertEquals("Personal data cleared", ShadowToast.getTextOfLatestToast());
        // load gives null once the row has been deleted.
        assertNull(db.getMvExhibitorDao().load(favourite));

        host.tap("Clear the cache");
        host.tap("OK");
        assertTrue(host.current() instanceof SplashActivity);
        host.tap("Accept");
        // The update offer depends on the server's data, so it is declined only when it shows,
        // keeping version 1 in place.
        if (host.texts().contains("Update available")) host.tap("Later");
        assertTrue(host.current() instanceof HomeActivity);
        assertEquals(1, Application.getPreferences().getInt("version_1001", 0));
        // Exhibitor 1101 was deleted locally before clearing, so finding it again shows the data
        // was reloaded rather than kept.
        assertNotNull(db.getExhibitorDao().load(1101L));
    }
}
