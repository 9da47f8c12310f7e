/*
 * Shows a splash screen, makes sure the current event's data is initialised, optionally shows a
 * sponsor image, then passes the user through password and disclaimer checks before opening the
 * home screen or the events list. onActivityCreated picks the SplashProvider that later steps
 * read. onResume then starts InitEventTask when the event is not yet initialised, plus
 * GeneralSplashTask, which waits out the splash time and blocks on the init and partner-load
 * tasks. Its onPostExecute runs the password/disclaimer gate and then checkInit, which either runs
 * SplashPartnersTask to open HomeActivity or opens EventsListActivity or an error dialog. The
 * tasks talk through the fragment's fields (bitmaps, task references, bound service), and the
 * fragment's model registers every task.
 */
package com.alsadex.modules.start.splash;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.libs.goomeo.tasks.AbstractStepByStepTask;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.tasks.OnCancelDownloadClickListener;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.ExceptionDialog;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.services.InitUpdateService;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.LogManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Implements View.OnClickListener so that the sponsor image can act as a link once
 * GeneralSplashTask has shown it.
 */
public class SplashFragment extends AbstractBasicFragment implements View.OnClickListener {

    /**
     * launchTasks starts work only while this is null, so later onResume calls do not start a
     * second splash sequence.
     */
    protected GeneralSplashTask mTask;

    private SplashProvider mSplashProvider;
    /**
     * Default or event-specific splash bitmap; it is recycled and set to null before HomeActivity
     * is launched or the sponsor image replaces it.
     */
    private Bitmap mSplash;
    private LoadPartnersTask mLoadTask;
    /**
     * Written on a background thread by LoadPartnersTask and read on the main thread after
     * GeneralSplashTask has waited for that task with get().
     */
    private Bitmap mSplashPartner;
    /**
     * Set once the sponsor image is on screen; onResume then skips launchTasks, and
     * onConfigurationChanged redraws the sponsor image instead of the splash.
     */
    private boolean mIsPartner;
    /**
     * Read from the "key_first" extra and true when the extra is absent; combined with
     * Application.isStandalone() it selects which branch each method takes.
     */
    private boolean mIsFirstActivity;
    private InitProvider mInitProvider;
    protected ImageView mImageView;
    private InitEventTask mInitEventTask;
    /**
     * Assigned by the ServiceConnection callback and polled by InitEventTask.doInBackground until
     * it becomes non-null.
     */
    private InitUpdateService mInitService;
    /**
     * Holds the return value of bindService, so doUnbindService only unbinds a connection that was
     * actually established.
     */
    private boolean mIsBound;
    private ServiceConnection mServiceConnection;

    // INIT
    private LinearLayout mLinearLayoutInit;
    /**
     * Panel widgets for the init progress UI, shown and updated only by InitEventTask.
     */
    private ProgressBar mProgressBarInit;
    private TextView mTextViewInit;
    private Button mButtonInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.splash_fragment, container, false);

        // The default of true means an activity started without this extra behaves as the first
        // activity.
        mIsFirstActivity = getActivity().getIntent().getBooleanExtra("key_first", true);

        // Splash
        mSplash = new ImageRessourceProvider(getActivity(), ImageRessourceProvider.ResType.Splash, true,
                Application.getEventId()).getRessource("file://");

        // Splash event
        if (getActivity().getIntent().hasExtra("key_img_splash_port")
                && getActivity().getIntent().getStringExtra("key_img_splash_port") != null) {
            // An intent carrying a portrait splash path overrides the default splash, loaded for
            // the event from "key_evt_id" (0 when that extra is absent).
            ImageRessourceProvider provider = new ImageRessourceProvider(getActivity(),
                    ImageRessourceProvider.ResType.Splash, false,
                    getActivity().getIntent().getLongExtra("key_evt_id", 0));
            mSplash = provider.getRessource(getActivity().getIntent().getStringExtra("key_img_splash_port"));
        }

        mImageView = (ImageView) v.findViewById(R.id.imageview_splash_fragment);
        mProgressBarInit = (ProgressBar) v.findViewById(R.id.progressBar_splash_fragment_init);
        mTextViewInit = (TextView) v.findViewById(R.id.textView_splash_fragment_init);
        mLinearLayoutInit = (LinearLayout) v.findViewById(R.id.linearLayout_splah_fragment_init);
        mButtonInit = (Button) v.findViewById(R.id.button_splash_fragment_init);

        // Runs after the view lookups, because setSplash writes into mImageView.
        setSplash();
        return v;
    }

    /**
     * Skips null or recycled bitmaps, because drawing a recycled Bitmap throws at draw time.
     */
    private void setSplash() {
        if (mSplash != null && !mSplash.isRecycled()) {
            mImageView.setImageDrawable(new BitmapDrawable(getResources(), mSplash));
        }
    }

    private void setSplashPart() {
        if (mSplashPartner != null && !mSplashPartner.isRecycled()) {
            mImageView.setImageDrawable(new BitmapDrawable(getResources(), mSplashPartner));
        }
    }

    /**
     * Chooses the SplashProvider three ways: standalone uses the app's event id; non-standalone
     * and not first uses the intent's InfoEvent, falling back to the app's id; non-standalone
     * first activity uses a provider with no event.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Application.isStandalone()) {
            mSplashProvider = SplashProvider.getInstance(getActivity(), Application.getEventId());
        } else if (!Application.isStandalone() && !mIsFirstActivity) {
            InfoEvent event = getActivity().getIntent().getParcelableExtra("key_event");
            if (event == null) {
                mSplashProvider = SplashProvider.getInstance(getActivity(), Application.getEventId());
            } else {
                // Later code reads Application.getEventId() (InitEventTask's fallback, loadEvent
                // calls), so this keeps the global id in step with the intent's event.
                Application.setEventId(event.getId());
                LogManager.logInformation("ID EVENT " + event.getId());
                mSplashProvider = SplashProvider.getInstance(getActivity(), event);
            }
        } else {
            mSplashProvider = SplashProvider.getInstance(getActivity());
        }

        // Built here, before onResume, because launchTasks calls isInitialized on it.
        mInitProvider = new InitProvider();
    }

    /**
     * The typed text is hashed with Encrypt.MD5 and compared with the provider's stored value. On
     * a match the hash is saved and checkInit continues the flow. On a mismatch only a toast
     * appears and the dialog stays open. The negative button finishes the activity.
     */
    private void testPassword() {
        CustomDialog dialog = CustomDialog.newInstance(getString(R.string.global_password),
                R.layout.dialog_password);
        dialog.setNegativeListener(new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.setPositiveListener(new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                EditText et = (EditText) dialog.findViewById(R.id.passwd);
                String passwordResponse = Encrypt.MD5(et.getText().toString());
                if (passwordResponse.equals(mSplashProvider.getPassword())) {
                    mSplashProvider.setEnteredPassword(passwordResponse);
                    dialog.dismiss();
                    checkInit();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.global_password_invalid),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // A non-cancelable dialog means back or an outside touch cannot skip the check; only the
        // two buttons close it.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "passwordDialog");
    }

    /**
     * Accepting stores a per-event flag and continues to checkInit; declining finishes the
     * activity.
     */
    private void showDisclaimer() {
        CustomDialog dialog = CustomDialog.newInstance(mSplashProvider.getDisclaimerTitle(),
                mSplashProvider.getDisclaimerContent());
        dialog.setCancelable(false);
        dialog.setPositiveLabel(getActivity().getString(R.string.global_accept));
        dialog.setNegativeLabel(getActivity().getString(R.string.global_decline));
        dialog.setNegativeListener(new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.setPositiveListener(new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                SharedPreferences prefs;
                SharedPreferences.Editor edit;
                prefs = Application.getPreferences();
                edit = prefs.edit();
                // Same key that GeneralSplashTask.onPostExecute reads with a default of false, so
                // an accepted disclaimer is not shown again for that event id.
                edit.putBoolean("disclaimer_" + mSplashProvider.getEvent().getId(), true);
                // commit writes synchronously, so the flag is stored before checkInit moves on.
                edit.commit();
                dialog.dismiss();
                checkInit();

            }
        });
        dialog.show(getFragmentManager(), "passwordDialog");
    }

    /**
     * Starts the init task (if needed) before GeneralSplashTask, because GeneralSplashTask's
     * doInBackground blocks on mInitEventTask when it is set.
     */
    private void launchTasks() {
        if (mTask == null) {

            if (!Application.isStandalone() && !mIsFirstActivity) {
                // In multi-event mode, init runs when either the provider's event or the
                // provider's current id (when positive) is not yet initialised.
                if ((mSplashProvider.getEvent() != null && !mInitProvider.isInitialized(mSplashProvider.getEvent().getId()))
                        || (mSplashProvider.getCurrentId() > 0 && !mInitProvider.isInitialized(mSplashProvider.getCurrentId()))) {
                    mInitEventTask = new InitEventTask();
                    mModel.addTask(mInitEventTask);
                    mInitEventTask.goomeoFastExecute();
                }
            }

            if (Application.isStandalone()) {
                // In standalone mode, init runs when no event could be loaded or the app's event
                // id is not initialised.
                if (mSplashProvider.getEvent() == null || !mInitProvider.isInitialized(Application.getEventId())) {
                    mInitEventTask = new InitEventTask();
                    mModel.addTask(mInitEventTask);
                    mInitEventTask.goomeoFastExecute();
                }
            }
            // Always created on the first call, whether or not init was started.
            mTask = new GeneralSplashTask();
            mModel.addTask(mTask);
            mTask.goomeoExecute();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The condition reduces to "standalone, or not the first activity"; in the multi-event
        // first-activity case the image is not redrawn.
        if (Application.isStandalone() || (!Application.isStandalone() && !mIsFirstActivity)) {
            if (mIsPartner) {
                setSplashPart();
            } else {
                setSplash();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the partner link with ACTION_VIEW; a parse or start failure, for example no app
        // able to handle the Uri, is logged at WARN and the splash stays.
        String partnerClick = mSplashProvider.getPartnerClick();
        if (partnerClick != null && partnerClick.length() > 0) {
            try {

                Uri myBlogUri = Uri.parse(mSplashProvider.getPartnerClick());
                Intent returnIt = new Intent(Intent.ACTION_VIEW, myBlogUri);
                startActivity(returnIt);
            } catch (Exception e) {
                LogManager.log(Log.WARN, getClass().getName(), e.getMessage(), e);
            }
        }

    }

    /**
     * In standalone mode this reloads the event first. If the provider reports it is initialised,
     * the sponsor step runs. If not, in multi-event first-activity mode the events list opens with
     * the NFC extras forwarded. Otherwise an error dialog finishes the activity when clicked.
     */
    private void checkInit() {
        if (Application.isStandalone()) {
            mSplashProvider.loadEvent(Application.getEventId());
        }
        if (mSplashProvider.isInit()) {
            SplashPartnersTask taskPart = new SplashPartnersTask();
            mModel.addTask(taskPart);
            taskPart.goomeoExecute();
        } else if (!Application.isStandalone() && mIsFirstActivity) {
            Intent intent = new Intent(getActivity(), EventsListActivity.class);
            // Forwarded as a long, 0 when the incoming intent has no "key_event".
            intent.putExtra("key_event", getActivity().getIntent().getLongExtra("key_event", 0));
            intent.putExtra("key_nfc_data", getActivity().getIntent().getStringExtra("key_nfc_data"));
            intent.putExtra("key_nfc_type", getActivity().getIntent().getSerializableExtra("key_nfc_type"));
            startActivity(intent);
            getActivity().finish();
        } else {
            try {
                // Any exception while building or showing the dialog is logged at INFO and not
                // rethrown, so the splash stays on screen without a dialog.
                ExceptionDialog dialog = ExceptionDialog.newInstance(null,
                        Application.getGoomeoString(R.string.global_error_launching));
                dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
                dialog.show(getFragmentManager(), "exception_dialog");
            } catch (Exception e) {
                LogManager.log(Log.INFO, "Splash", e.getMessage(), e);
            }
        }
    }

    /**
     * Left empty: views are looked up directly in onCreateView.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View v) {

    }

    /**
     * Returns 0 because onCreateView inflates splash_fragment itself.
     */
    @Override
    public int getFragmentLayoutResource() {
        return 0;
    }

    /**
     * The model created here collects every task through addTask, and cancelAllTasks stops all of
     * them on init failure.
     */
    @Override
    public AbstractBasicModel initModel() {
        return new SplashModel();
    }

    /**
     * Unbinds only while the init task is still live; a failure is printed and not rethrown so
     * destruction completes.
     */
    @Override
    public void onDestroy() {
        // Si une initialisation est en cours, on se désabonne du service
        super.onDestroy();
        if (mInitEventTask != null && !mInitEventTask.isCancelled()) {
            try {
                mInitEventTask.doUnbindService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tasks are stopped only when the activity is really finishing, so a configuration change does
     * not cut the splash sequence short.
     */
    @Override
    public void onPause() {
        // S'il y a rotation d'écran, on empêche l'arret de la tache
        if (getActivity().isFinishing()) {
            // Si l'activité va vraiment s'arrêter, on arrête la tache
            super.onPause();
        } else {
            // Si c'est juste une rotation d'écran, on ne stoppe pas la tache
            super.onPauseWithoutStopTasks();
        }
    }

    /**
     * While init is running, this rebinds the service and hands it the current task, so
     * notification buttons reach this fragment. The tasks are then started unless the sponsor
     * image is already showing.
     */
    @Override
    public void onResume() {
        if (mInitEventTask != null && !mInitEventTask.isCancelled() && mInitService != null) {
            // Mise à jour de l'activité pour les cliques sur les boutons de la
            // notification
            try {
                mInitEventTask.doBindService();
                mInitService.setCurrentTask(mInitEventTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!mIsPartner) {
            launchTasks();
        }

        super.onResume();
    }

    // --------------------------- Async tasks --------------------------- //
    /**
     * Lance les initialisations de l'événements si nécessaire.
     */
    class InitEventTask extends AbstractStepByStepTask<Void, Long, Boolean> {

        /**
         * Set by notifyDownloads and read by the cancel button's click handler.
         */
        private OnCancelDownloadClickListener cancelDownloadClickListener;

        /**
         * Slides the init panel in with indeterminate progress; if the animation cannot be loaded
         * the panel just appears without it.
         */
        @Override
        protected void onPreExecute() {
            Animation animation = null;
            try {
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_top);
            } catch (Exception e) { }
            if (animation != null) {
                mLinearLayoutInit.startAnimation(animation);
            }
            mLinearLayoutInit.setVisibility(View.VISIBLE);
            mProgressBarInit.setIndeterminate(true);
            super.onPreExecute();
        }

        /**
         * Picks the provider's event id, or the app's when the provider has no event. It binds to
         * InitUpdateService and waits for the connection callback, then runs the init
         * synchronously on this background thread. A GoomeoException shows an error and cancels
         * every task; any other exception finishes the activity and cancels every task; both
         * return false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // On initialise l'event du splashProvider, ou à défaut
                // l'event courant de l'application
                long event;
                if (mSplashProvider.getEvent() != null) {
                    event = mSplashProvider.getEvent().getId();
                } else {
                    event = Application.getEventId();
                }

                // Created here so onServiceConnected can publish the service instance into
                // mInitService for the polling loop below.
                mServiceConnection = new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        mInitService = ((InitUpdateService.LocalBinder) service).getService();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        mInitService = null;
                    }
                };
                doBindService();
                Thread.currentThread();
                try {
                    // onServiceConnected arrives on the main thread, so this background thread
                    // checks every 50 ms until the field is set.
                    while (mInitService == null) {
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                // Passes this task so the service can report steps, progress and download state
                // back through onNewStep, onProgressUpdate and notifyDownloads.
                Boolean success = mInitService.startInit(this, event, true);

                return success;
            } catch (GoomeoException e) {
                showErrorAndFinish(null, e.getMessage());
                mModel.cancelAllTasks();
            } catch (Exception e) {
                getActivity().finish();
                mModel.cancelAllTasks();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // False logs err_init_data, shows it and cancels all tasks; null cancels all tasks
            // silently; true leaves tasks running. In every case the panel is then hidden.
            if (result == null || !result) {
                if (result != null && !result) {
                    LogManager.log(Log.WARN, getClass().getName(),
                            Application.getGoomeoString(R.string.err_init_data));
                    showErrorAndFinish(null, Application.getGoomeoString(R.string.err_init_data));
                    mModel.cancelAllTasks();
                } else {
                    mModel.cancelAllTasks();
                }
            }

            Animation animation = null;
            try {
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
            } catch (Exception e) { }
            if (animation != null) {
                mLinearLayoutInit.startAnimation(animation);
            }
            mLinearLayoutInit.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

        /**
         * Désabonner l'activité du service de mise à jour
         */
        private void doUnbindService() {
            // Does nothing unless bindService succeeded; clearing the flag makes repeated calls
            // harmless.
            if (mIsBound) {
                // Détachement de l'existance du service
                getActivity().unbindService(mServiceConnection);
                mIsBound = false;
            }
        }

        /**
         * Abonner l'activité au service de mise à jour
         */
        private void doBindService() {
            Intent intent = new Intent(getActivity(), InitUpdateService.class);
            // BIND_AUTO_CREATE creates the service if it is not running; the returned success flag
            // is kept for doUnbindService.
            mIsBound = getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            mProgressBarInit.setIndeterminate(false);
            mProgressBarInit.setMax(100);
            // Converts an iteration count to a percentage in long arithmetic before the cast, e.g.
            // 30 of 120 iterations gives 30*100/120 = 25; a non-positive count shows 0 instead of
            // dividing by zero.
            mProgressBarInit.setProgress(mStep.getNbIter() > 0 ? (int) (values[0] * 100 / mStep.getNbIter()) : 0);
            super.onProgressUpdate(values);
        }

        @Override
        public void onNewStep(final Step step) {

            mButtonInit.setVisibility(View.GONE);

            // Affichage du nom du step
            if (step.getNbIter() < 0) {
                mProgressBarInit.setIndeterminate(true);
            }
            if (step.getName() != null) {

                mTextViewInit.setText("" + step.getName());
                mTextViewInit.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the panel's layout from shifting between steps.
                mTextViewInit.setVisibility(View.INVISIBLE);

            }

            if (step.getNbIter() < 0) {
                mProgressBarInit.setIndeterminate(true);
            } else {
                mProgressBarInit.setIndeterminate(false);
                mProgressBarInit.setMax(100);
                mProgressBarInit.setProgress(0);
                mTextViewInit.setText("" + step.getName());
            }
        }

        @Override
        public void notifyDownloads(final boolean started, OnCancelDownloadClickListener cancelClick) {
            try {
                // View updates are posted to the UI thread; when started is false the button stays
                // visible but disabled.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (started) {

                            mButtonInit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (cancelDownloadClickListener != null)
                                        cancelDownloadClickListener.onCancelDownloadsClick();
                                }
                            });
                            mButtonInit.setVisibility(View.VISIBLE);
                            mButtonInit.setEnabled(true);
                        } else {
                            mButtonInit.setEnabled(false);
                        }
                        // The click handler reads this field when the button is clicked, so it
                        // uses the newest listener even though it is assigned after
                        // setOnClickListener.
                        cancelDownloadClickListener = cancelClick;
                    }
                });
            } catch (NullPointerException npe) {
                // The fragment may no longer be attached to an activity; nothing to update.
            }
        }
    }

    /**
     * Charger les données concernant les partenaires
     */
    class LoadPartnersTask extends GoomeoAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Only fills the shared field; GeneralSplashTask learns of completion through
            // waitLoadTask's get() call.
            mSplashPartner = mSplashProvider.getPartnerSplash(Application.isStandalone());
            return null;
        }

    }

    /**
     * Affiche le splash partenaire puis lance l'accueil
     */
    class SplashPartnersTask extends GoomeoAsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            XitiManager.getInstance(getActivity()).sendPage("15", "Sponsor");
        }
        
        @Override
        protected Boolean doInBackground(Void... params) {
            // The sponsor image is held for getPartnerTime() milliseconds only when it is shown;
            // an interrupt returns false.
            if (mIsPartner) {
                Thread.currentThread();
                try {
                    Log.i(getClass().toString(), "sp time " + mSplashProvider.getPartnerTime());
                    Thread.sleep(mSplashProvider.getPartnerTime());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On false, HomeActivity is not launched and the activity still finishes. On true, the
            // view is set to plain white before each bitmap is recycled so it never draws a
            // recycled bitmap.
            if (result) {
                if (mSplash != null && !mSplash.isRecycled()) {
                    mImageView.setImageDrawable(new ColorDrawable((0xffffffff)));
                    mSplash.recycle();
                    mSplash = null;
                }
                if (mSplashPartner != null && !mSplashPartner.isRecycled()) {
                    mImageView.setImageDrawable(new ColorDrawable((0xffffffff)));
                    mSplashPartner.recycle();
                    mSplashPartner = null;
                }
                mImageView.invalidate();
                System.gc();
                // Both this log and the intent extra call getEvent().getId(), so this step
                // requires the provider to have an event loaded.
                LogManager.logInformation("test", "Fin splash id :" + mSplashProvider.getEvent().getId()); 
                // Lancement de l'activité principale
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("key_event", mSplashProvider.getEvent().getId());
                intent.putExtra("key_nfc_data", getActivity().getIntent().getStringExtra("key_nfc_data"));
                intent.putExtra("key_nfc_type", getActivity().getIntent().getSerializableExtra("key_nfc_type"));
                // FLAG_ACTIVITY_NEW_TASK starts HomeActivity in a new task stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Finishes the splash activity whether or not HomeActivity was started.
            getActivity().finish();

        }

    }

    /**
     * Simple Splash sans event Chargement des données
     */
    class GeneralSplashTask extends GoomeoAsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread so the partner image loads during the splash delay when the
            // event is already known.
            initLoadTask();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Thread.currentThread();
            try {
                Thread.sleep(mSplashProvider.getSplashTime());

            } catch (InterruptedException e) {

                if (mInitEventTask != null && mInitEventTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mInitEventTask.cancel(true);
                }

                e.printStackTrace();
            }

            if (mLoadTask != null) {
                waitLoadTask();
            }
            // On s'assure que l'init à correctement chargé les données
            if (mInitEventTask != null) {
                waitInitTask();

                // Une fois l'init terminé, on charge le provider Splash
                mSplashProvider.loadEvent(Application.getEventId());

                // Si on a un partenaire, on va tenter de le charger
                if (mLoadTask == null) {
                    initLoadTask();

                    // L'asynctask a été initialisée, on attend son résultat
                    if (mLoadTask != null) {
                        waitLoadTask();
                    }
                }
            }

            return null;
        }

        private void initLoadTask() {
            // Si on a un partenaire, on va tenter de le charger
            if (mSplashProvider.getEvent() != null && mSplashProvider.hasPartner()) {
                XitiManager.getInstance(getActivity()).sendPage("15", "Splash");
                mLoadTask = new LoadPartnersTask();
                mModel.addTask(mLoadTask);
                mLoadTask.goomeoExecute();
            }
        }

        /**
         * Attendre fin de la tache. 
         */
        private void waitLoadTask() {
            // get blocks this background thread until the load finishes. Every failure is logged
            // at level 4 (Log.INFO) and swallowed, so the splash continues without a sponsor
            // image.
            if (mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    mLoadTask.get();
                } catch (InterruptedException e) {
                    LogManager
                            .log(4, getClass().getName(), "InterruptedException", e);
                } catch (ExecutionException e) {
                    LogManager
                            .log(4, getClass().getName(), "ExecutionException", e);
                } catch (CancellationException e) {
                    LogManager
                            .log(4, getClass().getName(), "ExecutionException", e);
                } catch (Exception e) {
                    LogManager
                            .log(4, getClass().getName(), "ExecutionException", e);
                }
            }
        }

        /**
         * Attendre fin de la tache. 
         */
        private void waitInitTask() {
            // Blocks until InitEventTask returns; failures, including cancellation, are only
            // logged, and the splash flow then continues.
            try {
                LogManager.log(0, getClass().getName(),
                        "Attente de l'init dans le GeneralTask");
                mInitEventTask.get();
            } catch (InterruptedException e) {
                LogManager.log(Log.INFO, getClass().getName(),
                        "InterruptedException", e);
            } catch (ExecutionException e) {
                LogManager.log(Log.INFO, getClass().getName(),
                        "ExecutionException", e);
            } catch (CancellationException e) {
                LogManager.log(Log.INFO, getClass().getName(),
                        "ExecutionException", e);
            } catch (Exception e) {
                LogManager.log(Log.INFO, getClass().getName(),
                        "ExecutionException", e);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // A loaded sponsor image replaces the splash and sets mIsPartner. The image becomes
            // clickable only when the provider has a partner link.
            if (mSplashPartner != null && !mSplashPartner.isRecycled()) {
                mIsPartner = true;
                if (mSplash != null && !mSplash.isRecycled()) {
                    mImageView.setImageDrawable(new ColorDrawable((0xffffffff)));
                    mSplash.recycle();
                    mSplash = null;
                }
                setSplashPart();

                mImageView.invalidate();
                if (mSplashProvider.hasPartnerClick()) {
                    mImageView.setOnClickListener(SplashFragment.this);
                }
            }

            // Defaults to true when no event is loaded, so the disclaimer is then never shown.
            boolean valDisclaimer = true;
            if (mSplashProvider.getEvent() != null) {
                SharedPreferences prefs = Application.getPreferences();
                valDisclaimer = prefs.getBoolean("disclaimer_" + mSplashProvider.getEvent().getId(), false);
            }
            // Multi-event first activity goes straight to checkInit; otherwise a password takes
            // precedence over the disclaimer. Example: event 42 with a disclaimer, no password and
            // no stored "disclaimer_42" flag reads false and shows the disclaimer.
            if (!Application.isStandalone() && mIsFirstActivity) {
                checkInit();
            } else if (mSplashProvider.hasPassword()) {
                testPassword();
            } else {
                if (mSplashProvider.hasDisclaimer() && !valDisclaimer) {
                    showDisclaimer();
                } else {
                    checkInit();
                }
            }
        }
    }
}
