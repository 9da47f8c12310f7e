/*
 * Process-wide handler for uncaught exceptions. It logs the error, resets the application's
 * providers, then schedules a relaunch of the splash screen and kills the process, so the app
 * restarts from a fresh state.
 */
package com.alsadex.exception;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alsadex.Application;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.utils.LogManager;

public class GoomeoExceptionHandler implements Thread.UncaughtExceptionHandler {
    private java.lang.Thread.UncaughtExceptionHandler defaultUEH;

    public GoomeoExceptionHandler() {
        // Captures whatever handler was installed before this one, so it must be built before
        // itself being installed as the default.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogManager.logError("Caught error", e);

        Application.resetAllProviders();

        // Schedule a restart on the splash screen, then kill the process
        PendingIntent myActivity = PendingIntent.getActivity(Application.getGoomeoApplicationContext(),
                0, new Intent(Application.getGoomeoApplicationContext(), SplashActivity.class),
                PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager)Application.getGoomeoApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The restart fires 15000 ms (15 s) after now on the elapsed-realtime clock and wakes the
        // device if it is asleep. FLAG_ONE_SHOT lets the intent be used once.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 15000, myActivity );
        // The alarm lives in the system service, so it survives this exit and relaunches the app.
        System.exit(2);
    }
}
