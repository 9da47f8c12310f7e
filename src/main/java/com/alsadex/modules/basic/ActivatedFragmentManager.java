/*
 * Tracks foreground sessions of the current event: activities call increment() as they come up and
 * decrement() as they go away, and the time from the first increment until the app leaves the
 * foreground is sent as one stats session. The singleton is rebuilt whenever the application's
 * event id changes, and startDate is static, so an open session survives that rebuild. After a
 * return from the background, increment() either starts an update check or relaunches the restart
 * splash, depending on the event's splash settings. Foreground detection reads the top running
 * task and the screen state.
 */
package com.alsadex.modules.basic;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.tasks.UpdaterTask;
import com.alsadex.modules.basic.splash.RestartSplashActivity;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.SplashProvider;
import com.alsadex.utils.LogManager;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class ActivatedFragmentManager {
    /**
     * Event id captured at construction; compared with Application.getEventId() to decide whether
     * the singleton is stale.
     */
    private long mEventId;
    private UpdaterTask mUpdateTask;
    /**
     * Session start shared by all instances; null means no open session. The first increment sets
     * it, and decrement clears it once it is sent.
     */
    private static Timestamp startDate = null;
    private StatsManager mStats;
    private SplashProvider mSplashs;
    /**
     * Set when decrement sees the app go to the background, so the next increment treats the call
     * as a resume rather than a switch between activities.
     */
    private boolean mPause;
    private static ActivatedFragmentManager instance = null;


    public static ActivatedFragmentManager getInstance() {
        // Double-checked creation: a new instance also replaces the old one when the event id has
        // changed, for example from 12 to 15, and not only when none exists.
        if (instanceNullOrOld(instance)) {
            synchronized (StatsManager.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ActivatedFragmentManager();
                }
            }
        }
        return instance;
    }

    protected static boolean instanceNullOrOld(ActivatedFragmentManager instance) {
        return instance == null || instance.getCurrentId() != Application.getEventId();
    }

    public ActivatedFragmentManager() {
        mPause = false;
        mEventId = Application.getEventId();
        mStats = StatsManager.getInstance();
        mSplashs = SplashProvider.getInstance(Application.getGoomeoApplicationContext(), Application.getEventId());
    }

    public long getCurrentId() {
        return mEventId;
    }

    public void increment(boolean nfcLaunch) {
        if (Application.getEventId() > 0) {
            // A session is opened only when none is open, so moving between activities in one
            // visit does not reset the clock.
            if (startDate == null) {
                startDate = new Timestamp(Calendar.getInstance().getTime().getTime());
            }
            if (mPause) {
                // A resume opens a fresh session, because the previous one was already sent when
                // the app paused.
                startDate = new Timestamp(Calendar.getInstance().getTime().getTime());
                mPause = false;

                //check if display reload
                if (mSplashs.getEvent() != null) {
                    // The update check runs unless the event has spreload set and a non-empty
                    // splash image. In that case the restart splash is shown instead, except when
                    // it is already launched or the launch came from NFC.
                    if (!(mSplashs.getEvent().getSpreload() != null && mSplashs.getEvent().getSpreload() && mSplashs.getEvent().getSpimg() != null && mSplashs.getEvent().getSpimg().length() > 0)) {    //si pas de spreload, on update
                        this.checkUpdate(mEventId);
                    } else if (!RestartSplashActivity.LAUNCHED && !nfcLaunch) {
                        //RESTART SPLASH
                        Context c = Application.getGoomeoApplicationContext();
                        Intent i = new Intent(c, RestartSplashActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(i);
                    }
                }
            }
            LogManager.logInformation("Stats", "Activités lancées (increment)");
        }
    }

    public void decrement() {
        if (Application.getEventId() > 0) {
            // Only a real move to the background closes the session; a decrement from one activity
            // finishing while another takes over leaves it open.
            if (isApplicationSentToBackground(Application.getGoomeoApplicationContext())) {
                mPause = true;
                Application.setAskedUpdate(false);
                if (startDate != null) {
                    mStats.sendStats(startDate);
                    // Clearing it after sending stops a later decrement from sending the same
                    // session twice.
                    startDate = null;
                }
                //Stats XITI
                XitiManager.getInstance(Application.getGoomeoApplicationContext()).sendAllOffline();
            }
            LogManager.logInformation("Stats", "Activités lancées (decrement)");
        }
    }

    /**
     * Returns true when the top task belongs to another package, or when the screen is off. The
     * NFC root activity on top counts as still being in the app. Returns false when no task is
     * reported.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName()) && !topActivity.getClassName().equals("com.android.nfc.NfcRootActivity")) {
                return true;
            } else {
                //On vérifie si l'écran est éteins
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean isScreenOff = !powerManager.isScreenOn();
                if (isScreenOff) {
                    return true;
                }
            }
        }
        return false;
    }

    public void checkUpdate(long evtId) {
        // A new task replaces the current one unless that one is still PENDING, that is, not yet
        // started; a running or finished task is replaced.
        if (mUpdateTask == null || mUpdateTask.getStatus() != AsyncTask.Status.PENDING) {
            mUpdateTask = new UpdaterTask();
            mUpdateTask.checkUpdate(evtId);
        }
    }

    /**
     * Dropping the instance makes the next getInstance build a new one; the splash provider
     * singleton is reset along with it.
     */
    public static void resetSingleton() {
        instance = null;
        SplashProvider.resetSingleton();
        LogManager.logInformation("Stats", "Reset Activated Fragment");
    }

    /**
     * True only when the screen is on and the top activity belongs to this app but is not
     * EventsListActivity, meaning an event screen is in front.
     */
    public static boolean isOneEventRunning() {
        ActivityManager am = (ActivityManager) Application.getGoomeoApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;


            //On vérifie si l'écran est éteins
            PowerManager powerManager = (PowerManager) Application.getGoomeoApplicationContext().getSystemService(Context.POWER_SERVICE);
            boolean isScreenOff = !powerManager.isScreenOn();
            //Si l'écran est éteins, c'est qu'il n'y a pas d'app en fond
            if (isScreenOff) {
                return false;
            }

            if (topActivity.getPackageName().equals(Application.getGoomeoApplicationContext().getPackageName())
                    && !topActivity.getClassName().equals(EventsListActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }


}
