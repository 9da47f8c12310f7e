/*
 * Makes a screen visit inside event 1001 and then leaves the app. It polls the log file written
 * under StandInServer.RECEIVED until a new line appears. That line must carry the event id and the
 * badge screen's code. The test then waits until the provider holds no stats rows for 1001.
 */
package com.alsadex.modules.stats;

import static org.junit.Assert.assertTrue;

import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsTaskTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void theScreensStatsArePostedWhenTheAppIsLeftAndTheSentRowsDeleted() throws Exception {
        // Counts the log's lines before the test, so the first new line is found at index known
        // even if earlier runs wrote to the file.
        int known = lines().size();
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Mon badge");
        host.tap("Cancel");
        // the first stay is sent when the app is first left
        host.tap("home");
        String sent = null;
        // Polls up to 100 times at 100 ms intervals, about 10 s, until a line appears past the old
        // count.
        for (int i = 0; i < 100 && sent == null; i++) {
            List<String> lines = lines();
            if (lines.size() > known) sent = lines.get(known);
            else Thread.sleep(100);
        }
        // The line itself is the failure message, or "null" when nothing arrived.
        assertTrue(String.valueOf(sent), sent != null && sent.contains("\"idEvent\":\"1001\"") && sent.contains("code:BADGE,date:"));
        // Deletion can come after the post, so this waits up to 50 × 100 ms for the rows to be
        // gone.
        for (int i = 0; i < 50 && !StatsModuleProvider.getInstance().getStats(1001).isEmpty(); i++) Thread.sleep(100);
        assertTrue(StatsModuleProvider.getInstance().getStats(1001).isEmpty());
    }

    /**
     * Before any post the log file doesn't exist yet, so an empty list is returned.
     */
    private static List<String> lines() throws Exception {
        File log = new File(StandInServer.RECEIVED, "stats.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }
}
