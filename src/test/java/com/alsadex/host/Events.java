package com.alsadex.host;

import android.app.Activity;

/** Goes from the launcher to an event's home dashboard the way a user does. */
public final class Events {

    public static final String LYON = "Salon Alsadex Lyon 2026";
    public static final String LYON_PASSWORD = "lyon2026";
    public static final String BORDEAUX = "Forum Alsadex Bordeaux 2026";

    private Events() {
    }

    /**
     * Launches the app, taps the event in the events list, gives its password if one is asked, and
     * answers "Later" when the home offers an update of the event data.
     */
    public static Activity openHome(AppHost host, String event, String password) {
        openHomeAsOffered(host, event, password);
        if (host.texts().contains("Update available")) host.tap("Later");
        return host.current();
    }

    /** The same, leaving an offered update on screen. */
    public static Activity openHomeAsOffered(AppHost host, String event, String password) {
        host.launch();
        host.settle();
        host.tap(event);
        // on a loaded machine the download can outlast the host's 8 s of an unchanged screen
        for (int i = 0; i < 10 && (host.texts().contains("Downloading images...")
                || host.texts().contains("Loading the event data...")); i++) host.settle();
        if (password != null && host.texts().contains("Password")) {
            host.tap("type:" + password);
            host.tap("OK");
        }
        return host.current();
    }
}
