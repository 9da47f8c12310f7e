/*
 * Checks the volume-key sequence that opens MooBoxActivity, the three pages with one thumbnail
 * each, paging by thumbnail tap, and Back returning to the home.
 */
package com.alsadex.extras.moobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.start.home.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MooBoxActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void volumeUpDownUpOpensTheMooBoxWhoseThumbnailsPageThroughIt() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // Up, up is not the sequence, so the home stays on top.
        host.tap("key:volume_up,volume_up");
        assertTrue(host.current() instanceof HomeActivity);
        host.tap("key:volume_up,volume_down,volume_up");
        assertTrue(host.current() instanceof MooBoxActivity);

        ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewpager_moobox);
        ViewGroup thumbs = (ViewGroup) host.current().findViewById(R.id.indicators_moobox);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, thumbs.getChildCount());
        // Picks the page after the current one, wrapping around. For example, from page 2 it picks
        // (2+1)%3 = 0, so it always differs from the current page.
        int other = (pager.getCurrentItem() + 1) % 3;
        thumbs.getChildAt(other).performClick();
        // Settling lets the pager's change finish before its current item is read.
        host.settle();
        assertEquals(other, pager.getCurrentItem());

        host.tap("back");
        assertTrue(host.current() instanceof HomeActivity);
    }
}
