/*
 * A settings screen built from the preferences XML. It shows the phone id, the app version and the
 * current event's data version, and offers push toggling and two clear actions. Push goes through
 * GCM only when checkDevice succeeds; otherwise the checkbox is shown unchecked and disabled. Each
 * clear button asks for confirmation, then runs a ClearTask subclass whose run clears data in the
 * background behind a progress dialog the user cannot cancel. Clearing the cache finishes with
 * CACHE_CLEARED, while clearing personal data stays open with NO_CHANGES and shows a toast.
 * onStart and onStop raise and lower a shared ActivatedFragmentManager counter.
 */
package com.alsadex.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.utils.InformationsContent;

public class PreferencesActivity extends PreferenceActivity {

    /**
     * Set once in onCreate from the result of checkDevice and read later by the push change
     * listener.
     */
    private boolean mIsGCMAvailable;
    /**
     * Lets the nested anonymous classes use this activity as the Context, since inside them this
     * refers to the listener or the task.
     */
    private Activity mActivity;

    /**
     * These are result codes passed to setResult; the caller can tell from CACHE_CLEARED that
     * cached data was removed.
     */
    public static final int NO_CHANGES = 0;
    public static final int CACHE_CLEARED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        addPreferencesFromResource(R.xml.preferences);
        final SharedPreferences prefs = Application.getPreferences();
        final String phoneId = InformationsContent.getPhoneId();
        final String version = InformationsContent.getApplicationVersion();

        // Push counts as on when nothing has been stored yet.
        final boolean push = prefs.getBoolean("notif_status", true);
        // The data version key is per event: event 42 reads "version_42", and the value defaults
        // to 0.
        final int dataVersion = prefs.getInt("version_" + Application.getEventId(), 0);

        final Preference phone_id = findPreference("phone_id");
        final Preference appVersion = findPreference("version");
        final Preference evtVersion = findPreference("data_version");
        final CheckBoxPreference pushActivate = (CheckBoxPreference) findPreference("notif_activate");
        Preference clearCacheButton = findPreference("clear_cache");
        Preference clearMvButton = findPreference("clear_mv");

        phone_id.setSummary(phoneId);
        appVersion.setSummary(version);
        evtVersion.setSummary(String.valueOf(dataVersion));

        // checkDevice throws UnsupportedOperationException on devices without support. In that
        // case the stored push choice is left untouched and only the checkbox is disabled.
        try {
            GCMRegistrar.checkDevice(this);
            pushActivate.setChecked(push);
            mIsGCMAvailable = true;
        } catch (UnsupportedOperationException e) {
            mIsGCMAvailable = false;
            pushActivate.setChecked(false);
            pushActivate.setEnabled(false);
        }

        pushActivate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                // Without GCM nothing is registered or saved, yet the listener still returns true
                // and accepts the new value.
                if (mIsGCMAvailable) {
                    final SharedPreferences.Editor prefsEditor = prefs.edit();

                    if ((Boolean) newValue) {
                        // active
                        GCMRegistrar.register(PreferencesActivity.this, Application.getPushId());
                    } else {
                        // inactive
                        GCMRegistrar.unregister(PreferencesActivity.this);
                    }

                    // notif_status is the key onCreate reads on the next visit. commit writes it
                    // synchronously.
                    prefsEditor.putBoolean("notif_status", (Boolean) newValue);
                    prefsEditor.commit();
                }

                // Returning true lets the checkbox take the new checked state.
                return true;
            }
        });

        clearCacheButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(PreferencesActivity.this);
                alert.setMessage(R.string.settings_data_cache_clear_confirm);
                alert.setNegativeButton(Application.getGoomeoString(R.string.global_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton(Application.getGoomeoString(R.string.global_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // removeCache runs in run, off the click handler. onEnd then sets the
                        // result and finishes the activity once run returns.
                        new ClearTask() {
                            @Override
                            protected Void run() {
                                InitProvider.getInstance().removeCache();
                                return null;
                            }

                            @Override
                            protected void onEnd() {
                                super.onEnd();
                                setResult(CACHE_CLEARED);
                                finish();
                            }

                        }.goomeoExecute();
                    }
                });
                alert.create().show();
                return true;
            }

        });

        clearMvButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(final Preference preference) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(PreferencesActivity.this);
                alert.setMessage(R.string.settings_data_personal_clear_confirm);
                alert.setNegativeButton(Application.getGoomeoString(R.string.global_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton(Application.getGoomeoString(R.string.global_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ClearTask() {
                            @Override
                            protected Void run() {
                                MyVisitModuleProvider.getInstance().removeCache();
                                return null;
                            }

                            @Override
                            protected void onEnd() {
                                super.onEnd();
                                // The activity stays open here; only the toast confirms the
                                // clearing.
                                setResult(NO_CHANGES);
                                Toast toast = Toast.makeText(mActivity, Application.getGoomeoString(R.string.global_cache_cleared),
                                        Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        }.goomeoExecute();
                    }
                });
                alert.create().show();
                return true;
            }

        });

    }


    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the increment in onStart, so each visible period adds and removes exactly one
        // count.
        ActivatedFragmentManager.getInstance().decrement();

    }

    @Override
    protected void onStart() {
        super.onStart();

        ActivatedFragmentManager.getInstance().increment(false);

    }

    /**
     * A base task that shows the dialog in onPreExecute, sends doInBackground to run, and in
     * onPostExecute calls onEnd and then dismisses the dialog. Subclasses implement run and may
     * override onEnd, calling super first.
     */
    abstract
    class ClearTask extends GoomeoAsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute, so it exists only once the task has started.
         */
        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(PreferencesActivity.this);
            mDialog.setMessage(Application.getGoomeoString(R.string.global_loading));
            // The dialog cannot be cancelled, so the user cannot leave the dialog while clearing
            // is in progress.
            mDialog.setCancelable(false);
            mDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onEnd runs before the dismiss, so in the cache case finish is called while the
            // dialog is still showing.
            onEnd();
            mDialog.dismiss();

        }

        @Override
        protected Void doInBackground(Void... params) {
            return run();
        }

        /**
         * An empty default hook; subclasses add their own completion steps here.
         */
        protected void onEnd() {

        }

        /**
         * Does the clearing work; the returned Void is passed to onPostExecute and is always null
         * in the subclasses shown.
         */
        protected abstract Void run();
    }
}
