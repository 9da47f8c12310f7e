package com.alsadex.host;

import java.util.Map;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener: a test's app ends with its test, as the app's process would. The adverts that
 * it left rotating end, and are waited for, before the next test's app starts and installs its own
 * uncaught-exception handler, which would end the JVM on an error of theirs.
 */
public class ProcessEnd extends RunListener {

    @Override
    public void testFinished(Description description) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (endAdverts() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Interrupts the threads that rotate adverts; true when one was still at it. */
    static boolean endAdverts() {
        boolean rotating = false;
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().endsWith("$AdvertsTask")) {
                    e.getKey().interrupt();
                    rotating = true;
                    break;
                }
            }
        }
        return rotating;
    }
}
