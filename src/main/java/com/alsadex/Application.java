package com.alsadex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoExceptionHandler;
import com.alsadex.greendaodatabase.DaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.LogManager;

import java.lang.ref.WeakReference;
import java.util.TimeZone;

/**
 * Application: holds the settings of the build (res/values/settings.xml), the app-wide state and
 * the single greenDAO database. Everything is static, so it is ready once onCreate has run, before
 * any activity or service is created.
 */
public class Application extends android.app.Application {

    private static final String DB_NAME = "alsadex-db";

    private static Context sContext;

    // Settings
    private static String sCurrentHost;
    private static boolean sStandalone;
    private static String sChapeauId;
    private static String sDemoUrl;
    private static String sHashedKey;
    private static String sPushId;
    private static String sPushKey;
    private static String sContactMail;
    private static String sContactSite;
    private static boolean sLog;

    // State
    private static volatile long sEventId;
    private static volatile TimeZone sTimeZone = TimeZone.getDefault();
    private static volatile boolean sAskedUpdate;
    private static volatile boolean sAdvUpdate;
    private static final Bundle sBundleMap = new Bundle();
    private static WeakReference<Context> sLastContext;
    // Raised by resetAllProviders; a provider built under an older value is stale.
    private static volatile int sProvidersGeneration;

    // Database
    private static DaoMaster.DevOpenHelper sHelper;
    private static DaoMaster sDaoMaster;
    private static DaoSession sDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        sCurrentHost = getString(R.string.settings_server_host);
        sStandalone = getResources().getBoolean(R.bool.settings_standalone);
        sChapeauId = getString(R.string.settings_chapeau_id);
        sDemoUrl = getString(R.string.settings_demo_url);
        sHashedKey = Encrypt.MD5(getString(R.string.settings_api_key));
        sPushId = getString(R.string.settings_push_id);
        sPushKey = getString(R.string.settings_push_key);
        sContactMail = getString(R.string.settings_contact_mail);
        sContactSite = getString(R.string.settings_contact_site);
        sLog = getResources().getBoolean(R.bool.settings_log);
        // Standalone apps start on their own event; umbrella apps on none until one is chosen.
        sEventId = Long.parseLong(getString(R.string.settings_event_id));
        // A new start offers updates again and builds its providers afresh, even in a process
        // that ran the app before (as the tests do).
        sAskedUpdate = false;
        sProvidersGeneration++;

        // The open helper's onUpgrade reads preferences and the event id, set above.
        openDatabase();

        Thread.setDefaultUncaughtExceptionHandler(new GoomeoExceptionHandler());
    }

    /************************ Context and resources ************************/

    public static Context getGoomeoApplicationContext() {
        return sContext;
    }

    public static String getGoomeoString(int resId) {
        return sContext.getString(resId);
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    public static Resources getRessources() {
        return sContext.getResources();
    }

    public static String getApplicationPackageName() {
        return sContext.getPackageName();
    }

    /**
     * Drawable id for the given name, 0 when there is none.
     */
    public static int getRessourceByName(String name) {
        return sContext.getResources().getIdentifier(name, "drawable", getApplicationPackageName());
    }

    public static Bundle getBundleMap() {
        return sBundleMap;
    }

    /****************************** Settings *******************************/

    public static boolean isStandalone() {
        return sStandalone;
    }

    public static String getCurrentHost() {
        return sCurrentHost;
    }

    public static String getDemoUrl() {
        return sDemoUrl;
    }

    public static String getHashedKey() {
        return sHashedKey;
    }

    public static String getChapeauId() {
        return sChapeauId;
    }

    public static String getPushId() {
        return sPushId;
    }

    public static String getPushKey() {
        return sPushKey;
    }

    public static String getContactMail() {
        return sContactMail;
    }

    public static String getContactSite() {
        return sContactSite;
    }

    public static boolean isLog() {
        return sLog;
    }

    /******************************** State ********************************/

    public static long getEventId() {
        return sEventId;
    }

    public static void setEventId(long eventId) {
        sEventId = eventId;
    }

    public static TimeZone getTimeZone() {
        return sTimeZone;
    }

    public static void setTimeZone(TimeZone timeZone) {
        sTimeZone = timeZone;
    }

    public static boolean getAskedUpdate() {
        return sAskedUpdate;
    }

    public static void setAskedUpdate(boolean askedUpdate) {
        sAskedUpdate = askedUpdate;
    }

    public static boolean getAdvUpdate() {
        return sAdvUpdate;
    }

    public static void setAdvUpdate(boolean advUpdate) {
        sAdvUpdate = advUpdate;
    }

    public static void setLastContext(Context context) {
        sLastContext = new WeakReference<Context>(context);
    }

    /**
     * Makes every cached provider stale: the next getInstance() builds a new one, even when the
     * event id has not changed (see BasicProvider.instanceNullOrOld).
     */
    public static void resetAllProviders() {
        sProvidersGeneration++;
    }

    public static int getProvidersGeneration() {
        return sProvidersGeneration;
    }

    /****************************** Database *******************************/

    private static void openDatabase() {
        sHelper = new DaoMaster.DevOpenHelper(sContext, DB_NAME, null);
        SQLiteDatabase db = sHelper.getWritableDatabase();
        sDaoMaster = new DaoMaster(db);
        // the providers read entities through partial SELECTs: no identity cache may keep those
        sDaoSession = sDaoMaster.newSession(IdentityScopeType.None);
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    public static DaoMaster getDaoMaster() {
        return sDaoMaster;
    }

    /**
     * Absolute path of the SQLite file behind getDaoSession().
     */
    public static String getDbPath() {
        return sContext.getDatabasePath(DB_NAME).getPath();
    }

    /**
     * Re-opens the session on the database file, which may have been replaced, and tells whether
     * it holds the current event. Never throws.
     */
    public static synchronized boolean testDatabase() {
        try {
            if (sHelper != null) {
                sHelper.close();
            }
            openDatabase();
            // Providers built on the previous file are stale.
            resetAllProviders();
            return sDaoSession.getInfoEventDao().load(getEventId()) != null;
        } catch (Exception e) {
            LogManager.logError("Database not usable", e);
            return false;
        }
    }
}
