/*
 * Sends all logging through one method. That method drops everything when Application.isLog() is
 * off, maps out-of-range levels to DEBUG, appends the stack trace of any throwable and falls back
 * to a default tag. The shortcut methods only fix the level and tag. logReport logs an exception
 * and can also post it to the server on a new thread.
 */
package com.alsadex.utils;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.requesters.ErrorRequester;

/**
 * Logs through android.util.Log when Application.isLog() is on. Levels are the Log constants
 * (VERBOSE 2 ... ERROR 6); lower values are logged as DEBUG.
 */
public class LogManager {

    private static final String TAG = "Alsadex";

    public static void log(int level, String tag, String message) {
        log(level, tag, message, null);
    }

    public static void log(int level, String tag, String message, Throwable tr) {
        if (!Application.isLog()) {
            return;
        }
        // For example, 0 or 9 becomes DEBUG (3), while ASSERT (7) passes unchanged.
        if (level < Log.VERBOSE || level > Log.ASSERT) {
            level = Log.DEBUG;
        }
        // A null message becomes the text "null".
        String msg = String.valueOf(message);
        if (tr != null) {
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? TAG : tag, msg);
    }

    public static void logError(String message) {
        log(Log.ERROR, TAG, message);
    }

    public static void logError(String message, Throwable tr) {
        log(Log.ERROR, TAG, message, tr);
    }

    public static void logError(String tag, String message, Throwable tr) {
        log(Log.ERROR, tag, message, tr);
    }

    public static void logInformation(String message) {
        log(Log.INFO, TAG, message);
    }

    public static void logInformation(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void logWarning(String message) {
        log(Log.WARN, TAG, message);
    }

    public static void logWarning(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    /**
     * Logs the exception and, when report is true, sends it to the server (/api/error/mail) on a
     * background thread.
     */
    public static void logReport(final Exception e, boolean report) {
        // The local log obeys isLog, but the report below is sent whenever report is true, even
        // with logging off.
        logError("Report", e);
        if (report) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread so the caller doesn't wait for the request. A
                        // failure is only logged as a warning and never reaches the caller.
                        new ErrorRequester().request(Application.getEventId(), e.toString(), Log.getStackTraceString(e));
                    } catch (Exception ex) {
                        log(Log.WARN, TAG, "Error report not sent", ex);
                    }
                }
            }).start();
        }
    }
}
