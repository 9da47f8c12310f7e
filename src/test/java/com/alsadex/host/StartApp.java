package com.alsadex.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as a device would (README: the start command). The user's taps come as
 * -Dtaps="text|text|back": each is the text of a shown view, "back", "type:..." to fill the
 * shown text field, "enter" for the keyboard's action key, or "search:..." for the device's search
 * box. Every screen is written as a PNG under target/screens with its texts.
 * Named so that surefire does not take it for a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        AppHost host = new AppHost();
        host.launch();
        host.snapshot();
        host.settle();
        host.snapshot();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split("\\|")) {
            if (tap.trim().isEmpty()) continue;
            System.out.println("[tap] " + tap);
            host.tap(tap.trim());
            if (host.current() == null) {
                System.out.println("[host] the app has closed");
                return;
            }
            host.snapshot();
        }
    }
}
