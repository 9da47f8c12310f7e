package com.alsadex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.app.SearchManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the device's part for the app under Robolectric, and no more: it launches the activity that
 * the manifest marks MAIN/LAUNCHER, gives the device a connected Wi-Fi network, a camera and an
 * ANDROID_ID, binds the app's own services, runs the main looper and its clock while the background
 * tasks work, follows the activities the app starts and finishes (handing results back and naming
 * the one on top as the running task), draws each screen into a PNG, reads its texts and takes taps
 * on them.
 */
public class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The request code each activity of the stack was started with, -1 when no result is asked. */
    private final List<Integer> requests = new ArrayList<>();
    /** How far the activity on top got: 2 resumed, 1 started, 0 stopped (those below are stopped). */
    private int topState;
    private final List<Intent> outside = new ArrayList<>();
    private final File shots = new File("target/screens");
    private int shot;
    private CharSequence lastToast;
    /** The GL surfaces that got their surface already, once each. */
    private final Map<GLSurfaceView, Boolean> glSurfaces = new WeakHashMap<>();

    public AppHost() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a15dec0de2026001");
        // a device with the maps app and OpenGL ES 2, as the maps of the app ask
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(app.getPackageManager()).installPackage(maps);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // what the app records plays back (the stand-in recorder writes no sound)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        bindServices();
        // the adverts that an earlier start of the app left rotating in this JVM end now, as they
        // would have ended with that start's process (settle does not wait for them)
        ProcessEnd.endAdverts();
        // on a device an uncaught exception ends the app's process (the app's own handler exits);
        // here that would end every test of the JVM, so the host prints it instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("[host] uncaught in " + thread.getName() + ": " + e);
            e.printStackTrace(System.out);
        });
        phoneApps();
    }

    /** The phone's own contacts and calendar apps take a new contact and a new calendar event. */
    private void phoneApps() {
        ResolveInfo contacts = new ResolveInfo();
        contacts.activityInfo = new ActivityInfo();
        contacts.activityInfo.packageName = "com.android.contacts";
        contacts.activityInfo.name = "com.android.contacts.ContactEditorActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_INSERT,
                ContactsContract.Contacts.CONTENT_URI), contacts);
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "com.android.calendar";
        calendar.activityInfo.name = "com.android.calendar.EditEventActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event"), calendar);
    }

    /** Each service of the manifest is created as the system would, and handed out when bound. */
    private void bindServices() {
        try {
            ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) return;
            for (ServiceInfo info : services) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
                Intent intent = new Intent(app, cls);
                Service service = Robolectric.buildService(cls, intent).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                        intent, new ComponentName(app, cls), service.onBind(intent));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the app's services", e);
        }
    }

    /** Starts the launcher activity, as the device's launcher does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        start(main, -1);
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    /** What the app asked of other apps (browser, mail, store...), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (bringBack(cls, intent)) return;
            stopTop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            topState = 2;
            requests.add(requestCode);
            reportTask();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP: the activity of that class already in the stack comes back, those
     * above it end, and it gets the intent through onNewIntent. False when there is none.
     */
    private boolean bringBack(Class<? extends Activity> cls, Intent intent) {
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        if ((intent.getFlags() & flags) != flags) return false;
        int at = stack.size() - 1;
        while (at >= 0 && (stack.get(at).get().getClass() != cls || stack.get(at).get().isFinishing())) at--;
        if (at < 0) return false;
        boolean onTop = at == stack.size() - 1;
        if (onTop && topState == 2) stack.get(at).pause();
        else stopTop();
        while (stack.size() > at + 1) {
            stack.remove(stack.size() - 1).destroy();
            requests.remove(requests.size() - 1);
        }
        ActivityController<? extends Activity> back = stack.get(at);
        if (!onTop || topState == 0) back.restart().start();
        back.newIntent(intent).resume();
        topState = 2;
        reportTask();
        return true;
    }

    private void stopTop() {
        if (stack.isEmpty()) return;
        if (topState == 2) stack.get(stack.size() - 1).pause();
        if (topState >= 1) stack.get(stack.size() - 1).stop();
        topState = 0;
    }

    /** The running task names the activity on top, as ActivityManager.getRunningTasks does on a device. */
    private void reportTask() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = stack.isEmpty() ? null : current().getComponentName();
        shadowOf(am).setTasks(stack.isEmpty() ? Collections.<ActivityManager.RunningTaskInfo>emptyList()
                : Collections.singletonList(task));
    }

    /** Runs the main looper, starts what the app starts, drops what it finishes, until all is quiet. */
    public void settle() {
        long began = System.currentTimeMillis(), quietSince = 0;
        long end = began + 120000;
        // a task that waits on and on leaves the screen and itself as they are: after 8 s without
        // any change on screen or in the running tasks the app counts as quiet, unless a task waits
        // for a server's reply (a slow server, a loaded machine), which comes
        long seenSince = began;
        String seen = null;
        while (System.currentTimeMillis() < end) {
            // the device's clock runs: animations and delayed tasks go on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                int requestCode = -1;
                ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null
                        : shadowOf(current()).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(current()).getNextStartedActivityForResult();
                    requestCode = forResult.requestCode;
                }
                if (next.getComponent() == null) {
                    System.out.println("[host] outside the app: " + next);
                    outside.add(next);
                    continue;
                }
                start(next, requestCode);
                changed = true;
            }
            if (topState == 1 && !current().isFinishing()) {
                stack.get(stack.size() - 1).resume();
                topState = 2;
            }
            while (!stack.isEmpty() && current().isFinishing()) {
                int requestCode = requests.remove(requests.size() - 1);
                stopTop();
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1).destroy();
                // the one below comes back, unless it finishes too or an activity is already on its way
                if (!stack.isEmpty() && !current().isFinishing() && shadowOf(app).peekNextStartedActivity() == null) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart().start();
                    topState = 1;
                    // the result goes back to the activity that asked for it, before it resumes
                    if (requestCode >= 0) shadowOf(below.get()).callOnActivityResult(requestCode,
                            shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    if (!current().isFinishing() && shadowOf(app).peekNextStartedActivity() == null) {
                        below.resume();
                        topState = 2;
                    }
                }
                reportTask();
                changed = true;
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("[toast] " + toast);
                lastToast = toast;
            }
            long now = System.currentTimeMillis();
            if (now - seenSince > 250 || changed) {
                createGLSurfaces();
                String screen = current() + " " + windows().size() + " " + texts() + " " + busyTasks();
                if (!screen.equals(seen)) {
                    seen = screen;
                    seenSince = now;
                } else if (now - seenSince > 8000 && !awaitingReply()) {
                    return;
                }
            }
            // quiet counts from the first look that finds nothing to do, so a slow look (a long
            // frame, a loaded machine) hides no work; a result that a worker handed to the main
            // thread is work still to do
            if (changed || backgroundBusy() || !shadowOf(Looper.getMainLooper()).isIdle()) quietSince = 0;
            else if (quietSince == 0) quietSince = now;
            else if (now - quietSince > 1500) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The device's GL thread, which Robolectric does not run: a laid-out GLSurfaceView with a
     * renderer gets its surface created and sized, and a first frame, once, with a GL that draws
     * nothing.
     */
    private void createGLSurfaces() {
        for (View w : windows()) {
            List<GLSurfaceView> views = new ArrayList<>();
            collect(w, GLSurfaceView.class, views);
            for (GLSurfaceView v : views) {
                GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(v, "mRenderer");
                if (renderer == null || v.getWidth() == 0 || glSurfaces.containsKey(v)) continue;
                glSurfaces.put(v, true);
                javax.microedition.khronos.opengles.GL10 gl = (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[] { javax.microedition.khronos.opengles.GL10.class },
                        (proxy, method, args) -> method.getReturnType() == int.class ? 0
                                : method.getReturnType() == boolean.class ? false : null);
                renderer.onSurfaceCreated(gl, null);
                renderer.onSurfaceChanged(gl, v.getWidth(), v.getHeight());
                renderer.onDrawFrame(gl);
            }
        }
    }

    /** The stacks of the AsyncTask worker threads that are running a task (not waiting for one). */
    private static List<StackTraceElement[]> workers() {
        List<StackTraceElement[]> r = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().startsWith("AsyncTask")
                    && !Arrays.toString(e.getValue()).contains(".getTask(")) r.add(e.getValue());
        }
        return r;
    }

    /** True while a worker runs a task (other than showing adverts). */
    private static boolean backgroundBusy() {
        for (StackTraceElement[] stack : workers()) {
            boolean sleeping = false, advert = false;
            for (StackTraceElement f : stack) {
                if (f.getClassName().equals("java.lang.Thread") && f.getMethodName().startsWith("sleep")) sleeping = true;
                // an advert rotation asleep between two adverts is on screen, not work to wait for
                if (sleeping && f.getClassName().endsWith("$AdvertsTask")) advert = true;
            }
            if (!advert) return true;
        }
        return false;
    }

    /** True while a worker waits for a server: to connect, or for the reply. */
    private static boolean awaitingReply() {
        for (StackTraceElement[] stack : workers()) {
            for (StackTraceElement f : stack) {
                if (f.getClassName().equals("sun.nio.ch.NioSocketImpl")) return true;
            }
        }
        return false;
    }

    /** Where each worker that runs a task stands now. */
    private static List<String> busyTasks() {
        List<String> r = new ArrayList<>();
        for (StackTraceElement[] f : workers()) r.add(Arrays.toString(Arrays.copyOf(f, Math.min(3, f.length))));
        return r;
    }

    /** The windows on screen: the current activity's, then the dialogs and popups above it. */
    public List<View> windows() {
        List<View> result = new ArrayList<>();
        Activity top = current();
        if (top == null) return result;
        View decor = top.getWindow().getDecorView();
        result.add(decor);
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            List<?> views = new ArrayList<>((List<?>) f.get(instance));
            int from = views.indexOf(decor);
            for (int i = 0; from >= 0 && i < views.size(); i++) {
                View v = (View) views.get(i);
                // a dialog shown while the activity started was added before the activity's window
                boolean above = i > from || (i < from && sameToken(v, decor));
                if (above && v.isAttachedToWindow() && v.getWindowVisibility() == View.VISIBLE) result.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static boolean sameToken(View v, View decor) {
        return v.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) v.getLayoutParams()).token != null
                && ((WindowManager.LayoutParams) v.getLayoutParams()).token
                        == ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
    }

    /** The texts shown on screen, in window and view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) collectTexts(w, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    /** Draws the screen into target/screens/NN-Activity.png and prints its texts; returns the file. */
    public File snapshot() {
        Activity top = current();
        View decor = top.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // a first frame starts what fades in once drawn (the images of lists), a second shows it
        drawWindows(canvas, decor, w, h);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawWindows(canvas, decor, w, h);
        shots.mkdirs();
        File out = new File(shots, String.format("%02d-%s.png", ++shot, top.getClass().getSimpleName()));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[screen] " + top.getClass().getSimpleName() + " -> " + out);
        for (String t : texts()) System.out.println("  | " + t);
        return out;
    }

    private void drawWindows(Canvas canvas, View decor, int w, int h) {
        canvas.drawColor(Color.WHITE);
        // a translucent activity shows the one below it
        TypedArray style = current().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
        if (style.getBoolean(0, false) && stack.size() > 1) {
            stack.get(stack.size() - 2).get().getWindow().getDecorView().draw(canvas);
        }
        style.recycle();
        for (View v : windows()) {
            int save = canvas.save();
            if (v != decor) {
                canvas.drawColor(0x66000000);
                canvas.translate((w - v.getWidth()) / 2f, (h - v.getHeight()) / 2f);
            }
            v.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * A tap on the shown view whose text (else whose content description) is the given one ("back"
     * presses Back, "enter" the keyboard's action key on the shown text field, "search:..."
     * searches), then settles.
     */
    public void tap(String text) {
        List<View> ws = windows();
        View root = ws.get(ws.size() - 1);
        if (text.equalsIgnoreCase("back")) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (text.startsWith("key:")) {
            // keys of the device by their names, pressed one after the other: key:volume_up,volume_down
            for (String name : text.substring(4).split(",")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.trim().toUpperCase());
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            }
        } else if (text.startsWith("type:")) {
            // "type:Hint=value" fills the field of that hint, "type:value" the first field
            String value = text.substring(5);
            EditText field = null;
            int eq = value.indexOf('=');
            if (eq > 0) field = findByHint(ws, value.substring(0, eq).trim());
            if (field != null) value = value.substring(eq + 1);
            else field = find(ws, EditText.class, null);
            if (field == null) throw new IllegalStateException("no text field on screen");
            field.setText(value);
        } else if (text.equalsIgnoreCase("enter")) {
            EditText field = find(ws, EditText.class, null);
            if (field == null) throw new IllegalStateException("no text field on screen");
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (text.startsWith("search:")) {
            search(text.substring(7));
        } else if (text.equalsIgnoreCase("home")) {
            home();
        } else if (text.startsWith("nfc:")) {
            deliver(ndef(text.substring(4)));
        } else if (text.startsWith("push:")) {
            push(text.substring(5));
        } else if (text.equalsIgnoreCase("notification")) {
            openNotification();
        } else {
            View target = find(ws, TextView.class, text);
            if (target == null) target = described(ws, text);
            if (target == null) throw new IllegalStateException("no \"" + text + "\" on screen: " + texts());
            click(target);
        }
        settle();
    }

    /**
     * The device's search: the search key asks the activity on top (onSearchRequested), and the
     * query submitted in the system's search dialog goes as ACTION_SEARCH to the activity that the
     * manifest makes searchable for it (itself, its default_searchable, else the application's); a
     * singleTop one on top gets it through onNewIntent.
     */
    private void search(String query) {
        Activity top = current();
        top.onSearchRequested();
        try {
            PackageManager pm = app.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(top.getComponentName(), PackageManager.GET_META_DATA);
            String target = info.metaData == null ? null : info.metaData.containsKey("android.app.searchable")
                    ? info.name : info.metaData.getString("android.app.default_searchable");
            if (target == null) {
                target = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("android.app.default_searchable");
            }
            Intent intent = new Intent(Intent.ACTION_SEARCH).setClassName(app, target)
                    .putExtra(SearchManager.QUERY, query);
            if (target.equals(info.name) && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                stack.get(stack.size() - 1).newIntent(intent);
            } else {
                start(intent, -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's Home key: the launcher comes on top of the running tasks and the app's screen
     * stops; pressed again, the app comes back.
     */
    private void home() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (!away) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
            shadowOf(am).setTasks(Collections.singletonList(task));
            stopTop();
            away = true;
        } else {
            away = false;
            reportTask();
            stack.get(stack.size() - 1).restart();
            topState = 1;
        }
    }

    private boolean away;

    /** An intent from the device (a tag read, a tapped notification), to the activity the manifest names for it. */
    public void deliver(Intent intent) {
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no activity takes " + intent);
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        start(intent, -1);
    }

    /** A tag read (or beam) that holds the URI, as the NFC service hands it to the app. */
    public static Intent ndef(String uri) {
        byte[] text = uri.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] payload = new byte[text.length + 1];
        System.arraycopy(text, 0, payload, 1, text.length);
        return ndef(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0], payload))
                .setData(android.net.Uri.parse(uri));
    }

    /** A tag read (or beam) that holds the record. */
    public static Intent ndef(NdefRecord record) {
        Intent read = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA) read.setType(new String(record.getType(), java.nio.charset.StandardCharsets.US_ASCII));
        return read.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { new NdefMessage(new NdefRecord[] { record }) });
    }

    /** A push message ("module=exhibitor&idtarget=1101&msge=..."), handed to the app's push service as GCM does. */
    public void push(String fields) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (String f : fields.split("&")) {
            int eq = f.indexOf('=');
            message.putExtra(f.substring(0, eq), f.substring(eq + 1));
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(app.getPackageName() + ".GCMIntentService");
            Service service = Robolectric.buildService(cls).create().get();
            java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, message);
        } catch (Exception e) {
            throw new IllegalStateException("cannot hand the push to the app", e);
        }
    }

    /** Taps the newest notification: its content intent is sent. */
    public void openNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        if (all.isEmpty()) throw new IllegalStateException("no notification");
        Notification n = all.get(all.size() - 1);
        System.out.println("[host] notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        deliver(shadowOf(n.contentIntent).getSavedIntent());
    }

    /** The shown text field whose hint is the given one (a trailing "*" of a required field aside). */
    private static EditText findByHint(List<View> windows, String hint) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<EditText> fields = new ArrayList<>();
            collect(windows.get(i), EditText.class, fields);
            for (EditText f : fields) {
                String h = String.valueOf(f.getHint()).trim();
                if (h.endsWith("*")) h = h.substring(0, h.length() - 1).trim();
                if (h.equalsIgnoreCase(hint)) return f;
            }
        }
        return null;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (!v.isShown()) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }

    private static <T extends View> T find(List<View> windows, Class<T> type, String text) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            T found = find(windows.get(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (!v.isShown()) return null;
        if (type.isInstance(v) && (text == null
                || text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown, not flat, view whose content description is the text (an image button), top window first. */
    private static View described(List<View> windows, String text) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = described(windows.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View described(View v, String text) {
        if (!v.isShown()) return null;
        if (text.equalsIgnoreCase(String.valueOf(v.getContentDescription())) && v.getHeight() > 0) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = described(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, the nearest clickable parent, or the list item that holds it. */
    private static void click(View v) {
        for (View child = v; child != null; ) {
            if (child.isClickable()) {
                child.performClick();
                return;
            }
            if (!(child.getParent() instanceof View)) break;
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
            child = parent;
        }
        v.performClick();
    }
}
