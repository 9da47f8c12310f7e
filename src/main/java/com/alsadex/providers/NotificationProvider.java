/*
 * Posts the status-bar notifications shown while event data is being initialized or updated, and
 * when that work ends. The single instance keeps the NotificationManager taken from the first
 * context passed to getInstance. notifyInitializing must run before setProgress, because it
 * creates the builder that setProgress updates and posts again under the same id.
 * notifyInitSuccess posts the result under a second id, and cancelInitNotif removes both.
 */
package com.alsadex.providers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.modules.start.splash.SplashActivity;

public class NotificationProvider {

    private static NotificationProvider instance = null;

    /**
     * The base id comes from the package name hash, and the ids below add 1 and 2 to it, so the
     * three are distinct for a given app.
     */
    protected final int NOTIFICATION = Application.getApplicationPackageName().hashCode();

    // Specific ID for the init
    protected final int NOTIFICATION_INITIALIZING = Application.getApplicationPackageName().hashCode() + 1;
    protected final int NOTIFICATION_INITIALIZED = Application.getApplicationPackageName().hashCode() + 2;

    protected NotificationManager mManager = null;
    /**
     * Builder for the ongoing progress notification; it is null until notifyInitializing creates
     * it, and setProgress reuses it.
     */
    private NotificationCompat.Builder mInitializingBuilder;


    private NotificationProvider(final Context context) {
        mManager = getNotificationManager(context);
    }

    /**
     * Later calls ignore their context and return the instance bound to the first one.
     */
    public static NotificationProvider getInstance(final Context context) {
        if (instance == null) {
            synchronized (NotificationProvider.class) {
                if (instance == null) {
                    instance = new NotificationProvider(context);
                }
            }
        }
        return instance;
    }

    public void setProgress(int progress) {
        // Values above 100 are clamped, so 130 shows a full bar and 100%; a negative value clears
        // the percentage text but keeps the last bar, and the notification is posted again in both
        // cases.
        if (progress >= 0) {
            mInitializingBuilder.setProgress(100, Math.min(progress, 100), false);
            mInitializingBuilder.setContentInfo(Math.min(progress, 100) + "%");
        } else {
            mInitializingBuilder.setContentInfo(null);
        }
        mManager.notify(NOTIFICATION_INITIALIZING, mInitializingBuilder.build());
    }

    private PendingIntent getPendingIntent(final Context context) {
        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping either notification opens the splash activity as a launcher entry; SINGLE_TOP
        // reuses it if it is already at the top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, notificationIntent, 0);
    }

    protected NotificationManager getNotificationManager(final Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Show an ongoing notification while the event data is being
     * initialized or updated.
     */
    public void notifyInitializing(Context context, boolean mIsInit) {

        // A new builder is made on each call; mIsInit chooses the first-load text over the update
        // text for both the ticker and the title.
        mInitializingBuilder = new NotificationCompat.Builder(context);
        mInitializingBuilder.setSmallIcon(R.drawable.icon).
                setTicker(context.getString(mIsInit ? R.string.load_init_data : R.string.upd_msg_ins)).
                setOngoing(true).
                setContentText(context.getString(R.string.global_please_wait)).
                setContentIntent(getPendingIntent(context));

        mInitializingBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        mInitializingBuilder.setContentTitle(context.getString(!mIsInit ? R.string.upd_msg_ins : R.string.load_init_data));

        // Indeterminate progress until the first update
        mInitializingBuilder.setProgress(100, 0, true);
        Notification notification = mInitializingBuilder.build();

        // Posting under the same id replaces any earlier progress notification.
        mManager.notify(NOTIFICATION_INITIALIZING, notification);
    }

    public void cancelInitNotif() {
        mManager.cancel(NOTIFICATION_INITIALIZING);
        mManager.cancel(NOTIFICATION_INITIALIZED);
    }

    /**
     * Show a notification with the result of the initialization or update
     * of the event data.
     */
    public void notifyInitSuccess(Context context, boolean success, boolean mIsInit) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The ticker and the title pick one of four strings: first load or update, each with
        // success or failure.
        builder.setSmallIcon(R.drawable.icon).
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)).
                setTicker(context.getString(mIsInit ? (success ? R.string.init_success : R.string.init_failed) : (success ? R.string.upd_success : R.string.upd_failed)));


        Notification notification = builder.setContentTitle(context.getString(mIsInit ? (success ? R.string.init_success : R.string.init_failed) : (success ? R.string.upd_success : R.string.upd_failed))).
                setAutoCancel(true).
                setContentIntent(getPendingIntent(context)).
                setContentText(success ? context.getString(R.string.global_touch_notif) : "").
                build();

        // The result uses its own id and does not remove the progress notification;
        // cancelInitNotif does that.
        mManager.notify(NOTIFICATION_INITIALIZED, notification);

        // On verifie que l'utilisateur est bien dans une activity, auquel cas, on enleve au bout de 2sec
        // la notification.
        if (!ActivatedFragmentManager.isApplicationSentToBackground(context)) {
            // When the app is in the foreground, the result is removed after 2000 ms on the main
            // looper, which works from any calling thread; in the background it stays until
            // tapped.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mManager.cancel(NOTIFICATION_INITIALIZED);
                }
            }, 2000);


        }
    }
}
