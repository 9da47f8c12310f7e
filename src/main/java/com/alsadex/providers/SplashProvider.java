/*
 * Supplies the splash screen with the current event's partner image, link and display time, its
 * disclaimer and its password state, all read from one InfoEvent. The event is loaded from the
 * database by id, given directly, or loaded later with loadEvent, and each of these ways has its
 * own cached instance. Several getters handle a missing event, but getPartnerTime,
 * getPartnerSplash, getPassword and the disclaimer getters use it without a null check.
 * resetSingleton drops all three instances so the next calls rebuild them.
 */
package com.alsadex.providers;

import android.content.Context;
import android.graphics.Bitmap;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.greendaodatabase.InfoEventDao;
import com.alsadex.utils.InformationsContent;

/**
 * SplashProvider
 * <p/>
 * Splash data provider singleton object
 */
public class SplashProvider extends BasicProvider {

    /**
     * Splash duration in milliseconds; getSplashTime always returns it.
     */
    private static final int MIN_SPLASH_TIME = 1000;

    /**
     * Partner display time in milliseconds, used when the event has no sptime value.
     */
    private static final int MIN_PARTNER_TIME = 3000;

    private InfoEvent mEvent;
    private Context mContext;

    /**
     * One cached instance per constructor form; each getInstance overload checks only its own
     * slot, so the three can hold different events.
     */
    private static SplashProvider instance1 = null;
    private static SplashProvider instance2 = null;
    private static SplashProvider instance3 = null;

    public static SplashProvider getInstance(Context c, long eventId) {
        if (instanceNullOrOld(instance1)) {
            synchronized (SplashProvider.class) {
                if (instanceNullOrOld(instance1)) {
                    instance1 = new SplashProvider(c, eventId);
                }
            }
        }
        return instance1;
    }

    public static SplashProvider getInstance(Context c) {
        if (instanceNullOrOld(instance2)) {
            synchronized (SplashProvider.class) {
                if (instanceNullOrOld(instance2)) {
                    instance2 = new SplashProvider(c);
                }
            }
        }
        return instance2;
    }

    public static SplashProvider getInstance(Context c, InfoEvent infoEvent) {
        if (instanceNullOrOld(instance3)) {
            synchronized (SplashProvider.class) {
                if (instanceNullOrOld(instance3)) {
                    instance3 = new SplashProvider(c, infoEvent);
                }
            }
        }
        return instance3;
    }


    /**
     * Constructor with current event id
     */
    protected SplashProvider(Context ctx, long evtId) {
        loadEvent(evtId);
        mContext = ctx;
    }

    /**
     * mEvent stays null until loadEvent is called, so isInit reports false before then.
     */
    protected SplashProvider(Context ctx) {
        mContext = ctx;
    }

    protected SplashProvider(Context ctx, InfoEvent event) {
        mContext = ctx;
        mEvent = event;
    }

    public void loadEvent(long evtId) {
        DaoSession daoSession = Application.getDaoSession();
        InfoEventDao infoDAO = daoSession.getInfoEventDao();
        // load returns null when no row has this id, which leaves the provider uninitialized.
        mEvent = infoDAO.load(evtId);
    }

    /**
     * @return true if partner is valid
     */
    public boolean hasPartner() {
        return mEvent != null && mEvent.getSpimg() != null && mEvent.getSpimg().length() != 0;
    }

    /**
     * @return true if partner link is valid
     */
    public boolean hasPartnerClick() {
        return mEvent != null && mEvent.getSplink() != null && mEvent.getSplink().length() != 0;
    }

    /**
     * @return partner time
     */
    public int getPartnerTime() {
        // sptime is in seconds, so 5 gives 5000 ms; without it the 3000 ms default applies.
        return mEvent.getSptime() != null ? mEvent.getSptime() * 1000 : MIN_PARTNER_TIME;
    }

    /**
     * @return splash screen time
     */
    public int getSplashTime() {
        return MIN_SPLASH_TIME;
    }

    /**
     * Retrieve partner splash matching the current event
     *
     * @param mIsStandAlone
     * @return partner splash (bitmap), null if not found
     */
    public Bitmap getPartnerSplash(boolean mIsStandAlone) {
        // Splash images are resolved through an image provider scoped to this event and to
        // standalone mode or not.
        ImageRessourceProvider imgP = new ImageRessourceProvider(mContext, ImageRessourceProvider.ResType.Splash, mIsStandAlone, mEvent.getId());
        // spimg holds one link or a comma-separated pair; with two or more, the first is used in
        // portrait and the second otherwise, so "a,b" in landscape loads b.
        String[] links = mEvent.getSpimg().split(",");
        Bitmap splash = null;
        if (links.length == 1) {
            splash = imgP.getRessource(links[0]);
        }
        if (links.length > 1) {
            if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait) {
                splash = imgP.getRessource(links[0]);
            } else {
                splash = imgP.getRessource(links[1]);
            }
        }
        return splash;
    }

    public boolean isInit() {
        return mEvent != null;
    }

    public InfoEvent getEvent() {
        return mEvent;
    }

    public String getPartnerClick() {
        return mEvent != null ? mEvent.getSplink() : null;
    }

    public boolean hasDisclaimer() {
        return mEvent != null && mEvent.getDiscontent() != null && mEvent.getDiscontent().length() > 0;
    }

    public void setEnteredPassword(String password) {
        // The entry is stored under key_entered_password_<id> for the current application event
        // id, and hasPassword compares against that same key.
        Application.getPreferences().edit().putString(String.format(fKEY_ENTERED_PASSWORD, Application.getEventId()), password).commit();
    }

    public boolean hasPassword() {
        // True only while the event has a non-empty password that differs from the saved entry,
        // which reads as an empty string when absent; once the correct password is saved, it
        // returns false.
        return mEvent != null && mEvent.getPassword() != null && mEvent.getPassword().length() > 0 && !Application
                .getPreferences()
                .getString(String.format(fKEY_ENTERED_PASSWORD, Application.getEventId()), "")
                .equals(mEvent.getPassword());
    }

    private static final String fKEY_ENTERED_PASSWORD = "key_entered_password_%d";

    public String getPassword() {
        return mEvent.getPassword();
    }

    public String getDisclaimerContent() {
        return mEvent.getDiscontent();
    }

    public String getDisclaimerTitle() {
        return mEvent.getDistitle();
    }

    public static void resetSingleton() {
        // All three slots are cleared, so each getInstance overload rebuilds its provider on its
        // next call.
        instance1 = null;
        instance2 = null;
        instance3 = null;
    }
}
