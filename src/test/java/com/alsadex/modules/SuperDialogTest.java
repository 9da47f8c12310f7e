/*
 * Opens event 1001's home at the point where a SuperDialog offers an update, then checks both
 * answers. Accepting maps version 2, including exhibitor 1104, and ends on a new home. Declining
 * keeps version 1, and a fresh update check made straight afterwards does not bring the offer
 * back.
 */
package com.alsadex.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.modules.start.home.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperDialogTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void anAcceptedUpdateRestartsTheHomeOnTheNewData() {
        AppHost host = new AppHost();
        Events.openHomeAsOffered(host, Events.LYON, Events.LYON_PASSWORD);
        // openHomeAsOffered stops while the offer dialog is the current screen.
        assertTrue(host.current() instanceof SuperDialog);
        assertTrue(host.texts().contains("Update available"));

        host.tap("Update");
        assertTrue(host.current() instanceof HomeActivity);
        // version_1001 holds the data version stored for event 1001, now 2.
        assertEquals(2, Application.getPreferences().getInt("version_1001", 0));
        // the update adds exhibitor 1104
        assertNotNull(Application.getDaoSession().getExhibitorDao().load(1104L));
    }

    @Test
    public void aDeclinedUpdateIsNotOfferedAgainAtOnce() {
        AppHost host = new AppHost();
        Events.openHomeAsOffered(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Later");
        assertTrue(host.current() instanceof HomeActivity);

        // the check a new home makes
        ActivatedFragmentManager.getInstance().checkUpdate(1001);
        host.settle();
        assertTrue(host.current() instanceof HomeActivity);
        assertFalse(host.texts().contains("Update available"));
        // Still version 1, so the declined update was neither applied nor offered again.
        assertEquals(1, Application.getPreferences().getInt("version_1001", 0));
    }
}
