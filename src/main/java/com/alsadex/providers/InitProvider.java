/*
 * Loads an event's content into the local database the first time it is needed and records which
 * data version is installed. launchInitialization reads the version stored under
 * "version_<event>"; only when it is 0 does it load anything. A standalone build first copies the
 * bzip2-compressed embedded database, then falls back to the embedded bzip2 JSON; if that is
 * missing or unusable, or the build is not standalone, it downloads the event through
 * EventRequester. Both JSON paths go through parseData, which empties the tables before the mapper
 * fills them. The new version is saved only when it is higher and the task was not cancelled, and
 * removeCache deletes it so the next initialization starts over.
 */
package com.alsadex.providers;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.DBInitException;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.DaoMaster;
import com.alsadex.greendaodatabase.DaoSession;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.libs.goomeo.widgets.lazylist.FileCache;
import com.alsadex.mappers.AbstractMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.providers.designproviders.SplashDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.EventRequester;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * InitProvider
 * <p/>
 * Provider of initialisation data. All application content is put in database, during first launch of the
 * application
 */
public class InitProvider extends BasicProvider {

    public static final String TAG = InitProvider.class.getName();

    //use any resource properties file to retrieve database version
    private static String VERSION_LOCAL_NAME = "properties";

    //use any resource bzip2 file to retrieve database content
    private static String DB_LOCAL_NAME = "eventdb";

    /**
     * Name of the raw resource holding the bzip2-compressed event JSON, which is the second
     * fallback in standalone mode; checkLocalJson returns 0 when it is absent.
     */
    private static String JSON_LOCAL_NAME = "event";

    /**
     * Lazily created singleton; resetSingleton sets it back to null so the next getInstance builds
     * a fresh provider.
     */
    private static InitProvider instance = null;
    /**
     * Replaced by every launchInitialization call and then passed to the mapper in parseData;
     * parseData is only reached from launchInitialization, so it is always set by then.
     */
    private ImageRessourceProvider imageLoader;

    public static InitProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (InitProvider.class) {
                // The test is repeated inside the class lock so that a thread which waited for the
                // lock returns the instance another thread just built instead of creating a second
                // one.
                if (instanceNullOrOld(instance)) {
                    instance = new InitProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Mapper used by the latest parseData call; it is replaced on every parse.
     */
    private AbstractMapper mMapper;

    /**
     * Check if database was already initialize
     *
     * @return true if initialized
     */
    public boolean isInitialized(long CURRENT_EVENT) {
        System.out.println("test de la version courante");
        final SharedPreferences preference = Application.getPreferences();
        // A missing key reads as 0, so an event that was never successfully initialized reports
        // false; only a stored version of 1 or more counts.
        int currentVersion = preference.getInt("version_" + CURRENT_EVENT, 0);
        System.out.println("currentVersion" + currentVersion);
        return currentVersion > 0;
    }

    /**
     * Check if local json exists
     *
     * @return 0 if do not exists, else the resource id
     */
    public int checkLocalJson() {
        Resources res = Application.getGoomeoApplicationContext().getResources();
        // getIdentifier returns 0 when the package has no raw resource with this name, and callers
        // treat that as absent.
        return res.getIdentifier(JSON_LOCAL_NAME, "raw", Application.getApplicationPackageName());
    }

    /**
     * Check if local database exists
     *
     * @return 0 if do not exists, else the resource id
     */
    public int checkLocalDatabase() {
        Resources res = Application.getGoomeoApplicationContext().getResources();
        // Same lookup as checkLocalJson; a nonzero id is passed to copyDatabase.
        return res.getIdentifier(DB_LOCAL_NAME, "raw", Application.getApplicationPackageName());
    }

    /**
     * Check if local version exists
     *
     * @return 0 if do not exists, else the version read from the properties file
     */
    public int checkLocalVersion() throws DBInitException {
        Resources res = Application.getGoomeoApplicationContext().getResources();
        int identifier = res.getIdentifier(VERSION_LOCAL_NAME, "raw", Application.getApplicationPackageName());
        // With no properties resource the version is 0, which launchInitialization treats as no
        // data installed.
        if (identifier == 0) {
            return 0;
        }
        try {
            InputStream inputStream = Application.getGoomeoApplicationContext().getResources().openRawResource(identifier);
            Properties prop = new Properties();
            prop.load(inputStream);

            final SharedPreferences preferences = Application.getPreferences();
            SharedPreferences.Editor editor = preferences.edit();


            // The version key is mandatory: a missing or non-numeric value makes parseInt throw,
            // and the catch below turns that into DBInitException.
            Integer version = Integer.parseInt(prop.getProperty("version"));

            String weblink = prop.getProperty("weblink");
            if (weblink != null) {
                editor.putString("weblink", weblink);
            }
            // menuLines is optional and is stored per current event under
            // evt_<eventId>_menu_lines; a non-numeric value is ignored, so it never aborts the
            // version read.
            String strNbLines = prop.getProperty("menuLines");
            if (strNbLines != null) {
                try {
                    Integer nbLines = Integer.parseInt(strNbLines);
                    editor.putInt("evt_" + Application.getEventId() + "_menu_lines", nbLines);
                } catch (Exception e) {
                    //string que l'on ne peut convertir en entier
                }
            }

            if (weblink != null) {
                editor.putString("weblink", weblink);
            }
            // The optional settings are committed here, before the version is returned;
            // launchInitialization saves the version itself later.
            editor.commit();

            return version;
        } catch (Exception e) {
            // Every failure, whether I/O, parsing or a missing version, becomes DBInitException,
            // which launchInitialization catches so that it can fall back to the JSON path.
            throw new DBInitException("Error while retrieving version number in properties file while initDB: " + e.toString(), e);
        }
    }

    /**
     * @param CURRENT_EVENT
     * @return true if the event data is available
     * @throws com.alsadex.exception.GoomeoException
     */
    public boolean launchInitialization(long CURRENT_EVENT, StepByStepListener task) throws GoomeoException {

        final SharedPreferences preference = Application.getPreferences();

        // Any nonzero stored version skips all loading, and newVersion keeps that value for the
        // comparisons at the end.
        final int currentVersion = preference.getInt("version_" + CURRENT_EVENT, 0);
        int newVersion = currentVersion;


        LogManager.log(0, TAG, "Lancement de l'application avec version de départ : " + currentVersion);

        // Set when the embedded sources are missing or fail, or when the build is not standalone;
        // it triggers the web-service download.
        boolean needWS = false;

        //init the image ressource loader
        imageLoader = new ImageRessourceProvider(
                Application.getGoomeoApplicationContext(),
                Application.isStandalone(),
                CURRENT_EVENT);

        if (currentVersion == 0) {
            //first initialization of application
            if (Application.isStandalone()) {
                //flat application, init from database
                //check if the local DB is present
                boolean inited = false;
                int srcDb = checkLocalDatabase();
                // A positive resource id means a compressed database is bundled with the app;
                // copying it replaces the database file directly.
                if (srcDb > 0) {
                    try {
                        inited = copyDatabase(srcDb, task);

                        if (inited) {
                            task.setCurrentStep(new Step(Application.getGoomeoString(R.string.load_init_data), -1));
                            // The version is read and the copied database is tested only after a
                            // successful copy; if either step fails, inited stays false and the
                            // JSON fallback runs.
                            newVersion = checkLocalVersion();
                            inited = Application.testDatabase();
                        }
                    } catch (DBInitException e) {
                        inited = false;
                        LogManager.log(Log.WARN, getClass().getName(), "Error while init Database embed!", e);
                    }

                }

                if (!inited) {
                    //fall back to the embedded json, then to the web service
                    task.setCurrentStep(new Step(Application.getGoomeoString(R.string.load_init_data), -1));
                    //check in json
                    final int srcJson = checkLocalJson();
                    if (srcJson > 0) {
                        LogManager.log(0, TAG, "Le fichier JSON existe, on le parse");

                        StreamAndLength streamAndLength = new StreamAndLength();
                        final AssetFileDescriptor rawResourceFd = Application.getGoomeoApplicationContext().getResources().openRawResourceFd(srcJson);
                        // The file descriptor is used only to read the resource size; the data
                        // itself is read through the separate openRawResource stream.
                        streamAndLength.setLength(rawResourceFd.getLength());
                        streamAndLength.setStream(Application.getGoomeoApplicationContext().getResources().openRawResource(srcJson));
                        try {
                            streamAndLength.setStream(new BZip2CompressorInputStream(streamAndLength.getStream()));
                            // The compressed length times 4 is used as an estimate of the
                            // decompressed size for progress reporting; for example, a 250000-byte
                            // resource counts as 1000000 bytes.
                            streamAndLength.setLength(streamAndLength.getLength() * 4);//coefficient de comp

                            task.setMaxSteps(3);
                            newVersion = parseData(streamAndLength, CURRENT_EVENT, task);
                        } catch (MapperException e) {
                            LogManager.log(Log.VERBOSE, getClass().getName(), e.getMessage(), e);
                            // A mapping or I/O failure with the embedded JSON is not fatal: it is
                            // logged and the web service is tried instead.
                            needWS = true;
                        } catch (IOException e) {
                            LogManager.log(Log.VERBOSE, getClass().getName(), e.getMessage(), e);
                            needWS = true;
                        }
                    } else {
                        LogManager.log(0, TAG, "Le fichier JSON n'existe pas, on le récupère");
                        needWS = true;
                    }
                }
            } else {
                LogManager.log(0, TAG, "On est dans AlsaDex ou une appli chapeau");
                // Builds that are not standalone never use embedded data and always download on
                // first initialization.
                needWS = true;
            }
        }

        if (needWS) {
            //if retrieve from WS

            try {
                // Unlike the embedded paths, a mapping failure here is fatal and reaches the
                // caller as GoomeoException with a localized message; requester and network errors
                // are converted inside requestData.
                newVersion = requestData(CURRENT_EVENT, task);
            } catch (MapperException e) {
                LogManager.log(Log.WARN, TAG, "MapperException lors du parsage à l'init", e);
                throw new GoomeoException(Application.getGoomeoString(R.string.err_init_data), e);
            }

        }

        // The stored version only moves upward, and a cancelled task never records one, so after
        // an interrupted first load the next call still sees 0 and loads again.
        if (newVersion > currentVersion && !task.isCancelled()) {
            SharedPreferences.Editor edit = preference.edit();
            edit.putInt("version_" + CURRENT_EVENT, newVersion);
            edit.commit();
        }
        // For example, stored 0 and new 3 returns true; stored 0 with a cancelled download that
        // leaves 0 returns false; an installed version 5 returns true without loading anything.
        return newVersion >= currentVersion && newVersion > 0;
    }

    /**
     * Copy database stored in embed file
     *
     * @return true if copy success, false else
     */
    private boolean copyDatabase(int identifier, StepByStepListener task) throws DBInitException {
        boolean isOk = true;
        String path = Application.getDbPath();
        InputStream is = null;
        BZip2CompressorInputStream commIn = null;
        OutputStream os = null;

        //get input stream
        try {
            is = Application.getGoomeoApplicationContext().getResources().openRawResource(identifier);
            // The raw resource is bzip2-compressed; any failure while opening or wrapping it is
            // reported as DBInitException before the output file is opened.
            commIn = new BZip2CompressorInputStream(is);
        } catch (Exception e) {
            throw new DBInitException("Error while initializing inputStream into bzipStream: " + e.toString(), e);
        }

        //get output stream
        try {
            // Append is false, so the decompressed bytes replace the file at the database path
            // rather than being added to it.
            os = new FileOutputStream(path, false);
        } catch (Exception e1) {
            throw new DBInitException("Error while creating FileOutputStream: " + e1.toString(), e1);
        }

        if (os != null) {
            byte[] buffer = new byte[1024];
            try {
                int len;
                //Computing max steps
                int totalLength = (int) (((float) is.available()) * 3.3);
                task.setCurrentStep(new Step(Application.getGoomeoString(R.string.load_init_data), totalLength));
                long progressTemp = 0;
                task.doProgress(progressTemp);
                // The loop ends when read returns -1 at the end of the stream.
                while ((len = commIn.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                    progressTemp += len;
                    task.doProgress(progressTemp);
                }
            } catch (Exception e) {
                throw new DBInitException("Error while copying DB File: " + e.toString(), e);
            } finally {
                // Each close is guarded on its own, so one failing close does not skip the others;
                // this cleanup runs even when the copy throws.
                try {
                    os.flush();
                } catch (Exception e) {
                }
                try {
                    os.close();
                } catch (Exception e) {
                }
                try {
                    commIn.close();
                } catch (Exception e) {
                }
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        return isOk;
    }

    private int parseData(StreamAndLength streamAndLength, long CURRENT_EVENT, StepByStepListener t) throws MapperException, GoomeoException {
        // All tables are dropped and recreated first, so the parsed data replaces the existing
        // content instead of being merged with it.
        removeDatabase();
        mMapper = new MapperFactory().factory("json", MapperFactory.Part.EVENT);
        imageLoader.initLoadRessources();
        mMapper.setImageRessourceLoader(imageLoader);
        mMapper.setTasks(t);
        // Callers store the returned int as the installed data version; the length lets the mapper
        // report progress against the size computed by the caller.
        return mMapper.map(streamAndLength.getStream(),
                CURRENT_EVENT,
                false,
                streamAndLength != null ? streamAndLength.getLength() : -1);
    }

    private int requestData(long CURRENT_EVENT, StepByStepListener t) throws MapperException,
            GoomeoException {
        int newVersion = 0;
        try {
            EventRequester req = (EventRequester) new RequesterFactory().factory(RequesterFactory.TYPE.Event);
            StreamAndLength st = req.requestStreamAndLength(CURRENT_EVENT);
            // Nothing is parsed when no stream came back or the task was cancelled; the version
            // then stays 0, so launchInitialization reports failure and saves nothing.
            if (st != null && st.getStream() != null && !t.isCancelled()) {
                newVersion = parseData(st, CURRENT_EVENT, t);
            }
        } catch (RequesterException e) {
            LogManager.log(Log.WARN, TAG, "RequesterFactoryException lors du parsage à l'init", e);
            // Requester errors and a missing network are both rethrown as GoomeoException, each
            // with its own localized message.
            throw new GoomeoException(Application.getGoomeoString(R.string.err_init_data), e);
        } catch (NetworkException e) {
            LogManager.log(Log.VERBOSE, TAG, "Pas de réseau", e);
            throw new GoomeoException(Application.getGoomeoString(R.string.err_network_non_standalone), e);
        }
        return newVersion;
    }

    public void removeCache() {
        long currentEvent = Application.getEventId();
        final SharedPreferences prefs = Application.getPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        // Deleting the version key makes isInitialized return false and makes launchInitialization
        // load again from version 0; the version_adv_ key for the event is removed as well.
        edit.remove("version_" + currentEvent);
        edit.remove("version_adv_" + currentEvent);
        edit.commit();
        new FileCache(Application.getGoomeoApplicationContext(), currentEvent);
        removeDatabase();
        NetworkingModuleProvider.getInstance().clearAll();
        // Singletons that hold event data are reset so that they are rebuilt from the emptied
        // database, and several module flags are set back.
        SplashProvider.resetSingleton();
        SplashDesignProvider.resetSingleton();
        HomeProvider.resetSingleton();
        MyVisitModuleProvider.getInstance().setShouldAskDownload(true);
        ExhibitorModuleProvider.getInstance().setDdeDocNfc(false);
        ExhibitorModuleProvider.getInstance().setDdeDocQRCode(false);
        ExhibitorModuleProvider.getInstance().setDdeDocSheet(false);
        ExhibitorModuleProvider.getInstance().setDdeDocTxt(null);
    }

    public void removeDatabase() {
        DaoSession session = Application.getDaoSession();
        // The true flags make the drop tolerate missing tables and the create tolerate existing
        // ones; the result is an empty schema in the shared session's database.
        DaoMaster.dropAllTables(session.getDatabase(), true);
        DaoMaster.createAllTables(session.getDatabase(), true);
    }

    public static void resetSingleton() {
        // This only clears the reference; the next getInstance creates a new provider.
        instance = null;
    }
}
