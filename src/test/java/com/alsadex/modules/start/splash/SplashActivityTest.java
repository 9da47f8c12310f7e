/*
 * Launches the app without any event data and checks that the first activity is the splash, with
 * its image showing.
 */
package com.alsadex.modules.start.splash;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsTheSplashScreen() {
        // launch returns the activity that starts first.
        Activity splash = new AppHost().launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.findViewById(R.id.imageview_splash_fragment).isShown());
    }
}
