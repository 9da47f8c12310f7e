/*
 * Answers questions about the device, the installed app and its surroundings by querying Android
 * system services, mostly through the context returned by
 * Application.getGoomeoApplicationContext() and sometimes through a Context the caller passes in.
 * Every method is static and stands alone: no state is kept between calls, and each call asks the
 * service again, so results follow the current screen, providers and installed packages. Several
 * methods turn a failure into a fallback value such as an empty string, 0, false or null.
 * isFineGPSEnabled instead reports failure by throwing OptionNotAvailableException. The display
 * helpers all read the metrics of the default display.
 */
package com.alsadex.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.OptionNotAvailableException;

import java.util.List;

/**
 * Classe qui contient toutes les informations propres au téléphone
 */
public class InformationsContent {

    /**
     * The two values returned by getScreenOrientation, which chooses between them by comparing the
     * default display's pixel width and height.
     */
    public enum Orientation {
        Portrait, Landscape;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneId() {

        ContentResolver cr = Application.getGoomeoApplicationContext().getContentResolver();
        TelephonyManager tm = (TelephonyManager) Application.getGoomeoApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id comes first; when it is null, empty or only whitespace, the
        // secure ANDROID_ID setting is returned instead.
        String id = tm.getDeviceId();

        if (id == null || id.trim().length() == 0)
            id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

        return id;
    }

    public static String getApplicationVersion() {

        PackageInfo pinfo;
        try {
            Context context = Application.getGoomeoApplicationContext();
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The versionName of this app's own package; if the package lookup throws
            // NameNotFoundException, the failure is logged and an empty string is returned.
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.log(Log.VERBOSE, "Application", "Erreur à la récupération de la version de l'application", e);
        }
        return "";
    }

    public static int getApplicationVersionCode() {

        PackageInfo pinfo;
        try {
            Context context = Application.getGoomeoApplicationContext();
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Same lookup as getApplicationVersion but returns versionCode, with 0 as the fallback
            // on NameNotFoundException.
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.log(Log.VERBOSE, "Application", "Erreur à la récupération de la version de l'application", e);
        }
        return 0;
    }

    public static String getScreenSize() {
        DisplayMetrics met = new DisplayMetrics();
        WindowManager mng = (WindowManager) Application.getGoomeoApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mng.getDefaultDisplay().getMetrics(met);

        // Width first, then height, in pixels: a 720 by 1280 display gives "720x1280".
        return Integer.toString(met.widthPixels) + "x" + Integer.toString(met.heightPixels);
    }

    public static String getScreenDensity() {
        DisplayMetrics met = new DisplayMetrics();
        WindowManager mng = (WindowManager) Application.getGoomeoApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mng.getDefaultDisplay().getMetrics(met);
        return String.valueOf(met.densityDpi);
    }

    public static boolean hasCamera() {

        boolean ret = Application.getGoomeoApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

        return ret;
    }

    public static boolean hasNFC(Context context) {
        // Below API level 14 the answer is false without asking for an adapter. Any exception from
        // getDefaultAdapter is printed and leaves the adapter null, which also gives false.
        if (Build.VERSION.SDK_INT >= 14) {
            NfcAdapter adapter = null;
            try {
                adapter = NfcAdapter.getDefaultAdapter(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adapter != null;
        }

        return false;
    }

    /**
     * Tells whether the device is a declared to be a tablet
     */
    public static boolean isTablet() {
        Context context = Application.getGoomeoApplicationContext();
        // The answer comes from the boolean resource R.bool.istablet, not from measuring the
        // screen, so it is whatever value the resources in use declare.
        return context.getResources().getBoolean(R.bool.istablet);
    }

    public static boolean hasContactApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // True when at least one activity can handle an ACTION_INSERT intent on the contacts URI.
        List<ResolveInfo> ri = context.getPackageManager().queryIntentActivities(intent, 0);

        return ri.size() > 0;
    }

    public static boolean hasCalendarApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // True when at least one activity accepts an ACTION_EDIT intent with the calendar event
        // item type.
        List<ResolveInfo> ri = context.getPackageManager().queryIntentActivities(intent, 0);
        return ri.size() > 0;
    }

    public static Orientation getScreenOrientation() {
        Display getOrient = ((WindowManager) Application.getGoomeoApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics met = new DisplayMetrics();

        getOrient.getMetrics(met);

        // A square display, where width equals height, counts as Portrait.
        return met.widthPixels > met.heightPixels ? Orientation.Landscape : Orientation.Portrait;
    }

    public static DisplayMetrics getMetrics() {
        Display getOrient = ((WindowManager) Application.getGoomeoApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics met = new DisplayMetrics();
        getOrient.getMetrics(met);
        return met;
    }

    public static Display getDisplay() {
        // Shared by getScreenWidth, getScreenHeight and getNotificationSize, so each of them reads
        // the same default display.
        Display display = ((WindowManager) Application.getGoomeoApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static int getNotificationSize() {
        final DisplayMetrics metrics = InformationsContent.getMetrics();
        final Display display = getDisplay();
        int myHeight = 0;
        // Subtracts a fixed pixel amount chosen by density from the display height: 24 for low, 32
        // for medium and 48 for high. For example, a medium-density display 800 pixels high gives
        // 768. Any other density, such as extra-high, matches only the default branch and returns
        // 0.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                Log.i("display", "low");
                myHeight = display.getHeight() - 24;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Log.i("display", "medium/default");
                myHeight = display.getHeight() - 32;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Log.i("display", "high");
                myHeight = display.getHeight() - 48;
                break;
            default:
                Log.i("display", "Unknown density");
                break;
        }

        return myHeight;
    }

    /**
     * Get if a coarse GPS or WiFi service is available on the device.
     *
     * @return True if the GPS or WiFi service is available.
     */
    public static boolean hasCoarseGPS() {
        // Returns true whenever getting the location service and asking for the network provider
        // complete without an exception. The provider object that comes back is not checked.
        try {
            LocationManager lMan = (LocationManager) Application.getGoomeoApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // just to check that there is a coarse gps(WiFi/Network)
            final LocationProvider lPro = lMan.getProvider(LocationManager.NETWORK_PROVIDER);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Get if the fine GPS provider is available on the device.
     *
     * @return True if the GPS provider is available.
     */
    private static boolean hasFineGPS() {

        // Same pattern as hasCoarseGPS, applied to the GPS provider.
        try {
            LocationManager lMan = (LocationManager) Application.getGoomeoApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // just to check that there is a fine gps
            final LocationProvider lPro = lMan.getProvider(LocationManager.GPS_PROVIDER);

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Gets the last coarse location if any using the current location provider
     * and in a certain delay.
     *
     * @param delayMillis
     *            The delay
     * @return The {@link Location}
     */
    public static Location getLastCoarseLocationWithDelay(long delayMillis) {
        Location loc = null;
        try {

            LocationManager lMan = (LocationManager) Application.getGoomeoApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            final LocationProvider lPro = lMan.getProvider(LocationManager.NETWORK_PROVIDER);

            // A missing network provider or a missing last fix both give null.
            if (lPro == null)
                return loc;

            loc = lMan.getLastKnownLocation(lPro.getName());

            if (loc == null)
                return loc;

            // The fix is returned only if its timestamp is strictly later than now minus
            // delayMillis. With a delay of 60000, a fix 30 seconds old is returned and one 90
            // seconds old gives null. Any exception also gives null.
            final long time = System.currentTimeMillis() - delayMillis;

            if (loc.getTime() > time)
                return loc;

            return null;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Gets the last fine location if any using the current location provider and
     * in a certain delay.
     *
     * @param delayMillis
     *            The delay in milliseconds
     * @return The {@link Location}
     */
    public static Location getLastFineLocationWithDelay(long delayMillis) {
        Location loc = null;
        try {

            LocationManager lMan = (LocationManager) Application.getGoomeoApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Same freshness rule as getLastCoarseLocationWithDelay, but it reads the last fix
            // from the GPS provider.
            final LocationProvider lPro = lMan.getProvider(LocationManager.GPS_PROVIDER);

            if (lPro == null)
                return loc;

            loc = lMan.getLastKnownLocation(lPro.getName());

            if (loc == null)
                return loc;

            final long time = System.currentTimeMillis() - delayMillis;

            if (loc.getTime() > time)
                return loc;

            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean isFineGPSEnabled() throws OptionNotAvailableException {
        try {
            LocationManager lMan = (LocationManager) Application.getGoomeoApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            final LocationProvider lPro = lMan.getProvider(LocationManager.GPS_PROVIDER);

            // The result is the provider's enabled flag. Any exception while getting the service
            // or querying the GPS provider is turned into OptionNotAvailableException, so callers
            // must handle that case apart from a plain false.
            return lMan.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception ex) {
            throw new OptionNotAvailableException();
        }
    }

    /**
     * @param context
     * @return <code>true</code> if and only if Google Maps application is installed on
     *         this device, false otherwise
     */
    /**
     * Detect if Google Maps is installed or not on your device
     */
    public static boolean hasGoogleMaps(Context context) {
        try {
            PackageManager p = context.getPackageManager();
            // Only checks that the package is installed: getApplicationInfo throws
            // NameNotFoundException when it is absent, which gives false.
            p.getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean hasOpenGL2(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion holds the major OpenGL ES version in its upper 16 bits and the minor
        // version in its lower 16 bits, so 0x20000 means 2.0. A device reporting 0x30000 passes
        // this check and the one in hasOpenGL1.
        return configurationInfo.reqGlEsVersion >= 0x20000 ? true : false;

    }

    @SuppressWarnings("deprecation")
    public static boolean hasOpenGL1(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // The same check as hasOpenGL2 with the lower threshold 0x10000, which means version 1.0.
        return configurationInfo.reqGlEsVersion >= 0x10000 ? true : false;

    }

}
