/*
 * Checks push registration through the server's request logs. It counts the lines already in
 * push.log and nopush.log, opens the home and waits for the next push line with the GCM token and
 * event 1001. Then it switches push off in Settings, expects a nopush line and notif_status false,
 * and switches it on again, expecting a further push line and notif_status true.
 */
package com.alsadex.ecommercema;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void theHomeRegistersForPushAndTheSettingsSwitchItOffAndOn() throws Exception {
        // The counts are taken first because the logs may already hold lines; await reads only the
        // line written after them.
        int pushes = lines("push").size(), nopushes = lines("nopush").size();
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        String sent = await("push", pushes);
        // The token sent must equal regId in the app's "com.google.android.gcm" preferences, which
        // gives "none" when nothing was stored.
        assertTrue(sent.contains("\"token\":\"" + registrationId() + "\""));
        assertTrue(sent.contains("\"idEvent\":\"1001\"") && sent.contains("\"success\""));

        host.tap("Menu");
        host.tap("Settings");
        host.tap("Push notifications");
        String off = await("nopush", nopushes);
        // idPhone must be the ANDROID_ID that AppHost puts into the secure settings.
        assertTrue(off.contains("\"idPhone\":\"a15dec0de2026001\"") && off.contains("\"success\""));
        assertFalse(Application.getPreferences().getBoolean("notif_status", true));

        host.tap("Push notifications");
        // The first registration already added one push line, so the new line is expected at
        // pushes + 1.
        String on = await("push", pushes + 1);
        assertTrue(on.contains("\"token\":\"" + registrationId() + "\""));
        assertTrue(Application.getPreferences().getBoolean("notif_status", false));
    }

    private static String registrationId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE)
                .getString("regId", "none");
    }

    /** The line the server writes after the first {@code known} ones (the requests run on their own threads). */
    private static String await(String name, int known) throws Exception {
        // Polls up to 100 times with 100 ms between tries, so about 10 seconds, then fails.
        for (int i = 0; i < 100; i++) {
            List<String> lines = lines(name);
            // With known lines already present, index known is the first new line. For example,
            // with 2 old lines the third is returned.
            if (lines.size() > known) return lines.get(known);
            Thread.sleep(100);
        }
        throw new AssertionError("nothing received on " + name);
    }

    private static List<String> lines(String name) throws Exception {
        // Each channel has its own name.log under RECEIVED. A missing file counts as no lines yet,
        // so the first await simply keeps polling.
        File log = new File(StandInServer.RECEIVED, name + ".log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }
}
