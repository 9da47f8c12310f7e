/*
 * Checks a server for an event data update and, when one is announced, downloads it and maps it
 * into local storage. It tracks a version number for each event in shared preferences.
 * getUpdateMessage must run first and return a message, because it stores the accepted message in
 * mUpdateMessage and launchUpdate then requests that message's file. Both methods raise
 * mIsRequestOrUpdateRunning on entry and lower it before returning or throwing, so
 * isRequestOrUpdateRunning reports whether either one is in progress. A separate "upnet_error"
 * preference records whether network errors should still be reported.
 */
package com.alsadex.providers;

import android.content.SharedPreferences;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.mappers.JsonMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.requesters.CheckUpdateRequester;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.UpdateRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;

public class UpdateProvider extends BasicProvider {

    /**
     * Cached instance shared by all callers of getInstance until resetSingleton clears it or
     * instanceNullOrOld rejects it.
     */
    private static UpdateProvider instance = null;
    /**
     * Event whose updates are checked and downloaded; it is fixed at construction.
     */
    private long mEventId;
    private boolean mIsRequestOrUpdateRunning;
    /**
     * Last message accepted by getUpdateMessage, whose file name launchUpdate requests; a failed
     * check leaves the previous value in place.
     */
    private UpdateMessage mUpdateMessage;

    /**
     * Singleton
     */
    public static UpdateProvider getInstance(long eventId) {
        // Double-checked creation: eventId is used only when a new instance is built, so a call
        // with event 7 after one with event 3 still returns the event-3 provider while the cached
        // one stays valid.
        if (instanceNullOrOld(instance)) {
            synchronized (UpdateProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new UpdateProvider(eventId);
                }
            }
        }
        return instance;
    }

    public UpdateProvider(long eventId) {
        mEventId = eventId;
        mIsRequestOrUpdateRunning = false;

    }

    /**
     * Check if an Update is available
     *
     * @return UpdateMessage if yes, null otherwise
     * @throws GoomeoException
     */
    public UpdateMessage getUpdateMessage() throws GoomeoException {

        mIsRequestOrUpdateRunning = true;
        CheckUpdateRequester requester = new CheckUpdateRequester();

        // Request the update check JSON
        InputStream stream = null;
        UpdateMessage um = null;
        try {

            stream = requester.request(mEventId);
            JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.UPDATE);
            um = mapper.mapUpdateMessage(stream, mEventId);
        } catch (RequesterException e) {
            mIsRequestOrUpdateRunning = false;
            LogManager.log(Log.WARN, this.getClass().getName(), "RequesterException", e);
            return null;
        } catch (NetworkException e) {
            mIsRequestOrUpdateRunning = false;
            throw new GoomeoException(Application.getGoomeoApplicationContext().getString(R.string.warn_network), e);
        } catch (MapperException e) {
            LogManager.log(Log.WARN, this.getClass().getName(), "MapperException", e);
        }

        // A message is accepted only if file, message and size are all non-empty and no error is
        // set; for example, an empty size string makes the result null and leaves mUpdateMessage
        // unchanged.
        if (um != null
                && um.getFile() != null && um.getFile().length() > 0
                && um.getMessage() != null && um.getMessage().length() > 0
                && um.getSize() != null && um.getSize().length() > 0
                && um.getError() == null) {

            mUpdateMessage = um;
            mIsRequestOrUpdateRunning = false;
            return um;
        } else {
            mIsRequestOrUpdateRunning = false;
            return null;
        }

    }

    /**
     * Downloads the file named by the last accepted message, maps it into storage for this event
     * and records the new version. Returns true when the mapped version is positive and not older
     * than the stored one. Network and mapping failures throw GoomeoException, and a requester
     * failure returns false.
     */
    public boolean launchUpdate(StepByStepListener task) throws GoomeoException {

        mIsRequestOrUpdateRunning = true;

        SharedPreferences preference = Application.getPreferences();
        int versionStatement, newVersionStatement;
        // Defaults to 0 when no version is stored for this event, as after updateStatement.
        versionStatement = preference.getInt("version_" + mEventId, 0);

        ImageRessourceProvider iProv = new ImageRessourceProvider(Application.getGoomeoApplicationContext(),
                Application.isStandalone(), mEventId);

        UpdateRequester requester = new UpdateRequester();

        // Request the json update
        StreamAndLength is = null;
        try {
            is = requester.requestStreamAndLength(mEventId, mUpdateMessage.getFile());
        } catch (RequesterException e) {
            mIsRequestOrUpdateRunning = false;
            LogManager.log(Log.WARN, this.getClass().getName(), "RequesterException", e);
            return false;
        } catch (NetworkException e) {

            mIsRequestOrUpdateRunning = false;
            throw new GoomeoException(Application.getGoomeoApplicationContext().getString(R.string.warn_network), e);
        }

        // The listener gets its total step count before the first step is set, and is then handed
        // to the mapper so that mapping can report its own progress.
        task.setMaxSteps(4);

        // Map the json update data
        try {
            JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.EVENT);
            mapper.setImageRessourceLoader(iProv);
            mapper.setTasks(task);


            // The first step is sized by the stream length reported by the requester.
            Step mCurrentStep = new Step(Application.getGoomeoString(R.string.upd_msg_ins), is.getLength());
            task.setCurrentStep(mCurrentStep);

            newVersionStatement = mapper.map(is.getStream(), mEventId, true, is.getLength());

        } catch (MapperException e) {
            LogManager.log(Log.WARN, this.getClass().getName(), "MapperException", e);
            mIsRequestOrUpdateRunning = false;
            throw new GoomeoException(Application.getGoomeoString(R.string.err_init_data), e);
        }

        // Only a strictly newer version is written back; an equal or older one leaves the
        // preference untouched.
        if (newVersionStatement > versionStatement) {
            SharedPreferences.Editor edit = preference.edit();
            edit.putInt("version_" + mEventId, newVersionStatement);
            edit.commit();

        }

        mIsRequestOrUpdateRunning = false;
        // Example: with 3 stored, a mapped 5 is saved and returns true, a mapped 3 returns true
        // without writing, and a mapped 2 returns false; with 0 stored, a mapped 0 returns false.
        if (newVersionStatement >= versionStatement && newVersionStatement > 0)
            return true;
        else
            return false;
    }

    /**
     * Disable network error notification
     */
    public void stopNotifyNetworkError() {
        SharedPreferences prefs = Application.getPreferences();
        SharedPreferences.Editor edit = prefs .edit();
        // Once this is false, hasNotifyNetworkError returns false until the key is written again.
        edit.putBoolean("upnet_error", false);
        edit.commit();
    }

    /**
     * @return If need to notify network error while update
     */
    public boolean hasNotifyNetworkError() {
        SharedPreferences prefs = Application.getPreferences();
        // Defaults to true, so network errors are reported until stopNotifyNetworkError has run.
        return prefs.getBoolean("upnet_error", true);
    }

    /**
     * @return True if Update running, false otherwise
     */
    public boolean isRequestOrUpdateRunning() {
        return mIsRequestOrUpdateRunning;
    }

    /**
     * Clears only this class's cached instance; the next getInstance builds a new one with the
     * eventId it is given.
     */
    public static void resetSingleton() {
        instance = null;
    }

    /**
     * Removes both stored version keys for the application's current event, so the next
     * launchUpdate compares against 0 and accepts any positive mapped version.
     */
    public static void updateStatement() {
        SharedPreferences pref = Application.getPreferences();
        SharedPreferences.Editor edit = pref.edit();
        edit.remove("version_" + Application.getEventId());
        edit.remove("version_adv_" + Application.getEventId());
        edit.commit();
    }

}
