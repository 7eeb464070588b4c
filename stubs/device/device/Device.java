/* Device stand-in: the phone the app runs on (Robolectric as the host); holds no app logic. */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Device stand-in: the phone the app runs on, with Robolectric as its host. It does what the
 * system and a finger do: grants the permissions a user allows, starts the launcher activity,
 * starts the activities and services the app asks for and keeps the back stack, delivers
 * activity results, taps, types, picks list items, swipes, rates, presses back, lets time pass,
 * shakes, loses and finds its network, passes on a tapped push notification, and shows the
 * screen (texts and a PNG). It holds no app logic.
 */
public class Device {
    // services the app binds are created and bound for real (Robolectric's RealBoundServices)
    static { System.setProperty("robolectric.bindRealServices", "true"); }
    // what a decoder reports of any media the players are given: a duration (the stand-ins' media hold no frames)
    { ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); }

    /**
     * The platform's own VideoView plays on this phone (Robolectric's stand-in for it only records
     * calls): the phone gives it a surface while it is in a window. Registered in robolectric.properties.
     */
    @Implements(android.widget.VideoView.class)
    public static class PlatformVideoView extends ShadowSurfaceView {
        @RealObject android.view.SurfaceView view;

        @ForType(android.view.SurfaceView.class)
        interface Real {
            @Direct void onDetachedFromWindow();
        }

        @Implementation
        protected void onAttachedToWindow() {
            for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) cb.surfaceCreated(getFakeSurfaceHolder());
        }

        @Implementation
        protected void onDetachedFromWindow() {
            for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) cb.surfaceDestroyed(getFakeSurfaceHolder());
            Reflector.reflector(Real.class, view).onDetachedFromWindow();
        }
    }

    /**
     * The platform's frame reader: a phone's decoder gives a frame of any video; the stand-ins'
     * media hold none, so it is a plain one (dark grey, 640x480). Registered in robolectric.properties.
     */
    @Implements(android.media.MediaMetadataRetriever.class)
    public static class PlatformFrames extends ShadowMediaMetadataRetriever {
        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            Bitmap frame = super.getFrameAtTime(timeUs, option);
            if (frame != null) return frame;
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            return frame;
        }
    }

    /**
     * The phone's settings page "install unknown apps" (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES for
     * package:NAME): the user allows installs from the app (its canRequestPackageInstalls becomes
     * true) and goes back to it, which gets RESULT_OK.
     */
    public static class InstallSources extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            shadowOf(getPackageManager()).setCanRequestPackageInstalls(true);
            System.out.println("  (settings, install unknown apps: allowed for " + getIntent().getData() + ")");
            setResult(RESULT_OK);
            finish();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** The back stack, top first. */
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<Service> services = new ArrayList<>();
    private int toastsSeen;

    /** What the phone has besides its screen: mounted storage whose gallery holds a few pictures and a video, an accelerometer. */
    public Device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File[] media = new File(System.getProperty("device.media", "stubs/device/media")).listFiles();
        if (media != null) {
            java.util.Arrays.sort(media);
            for (int i = 0; i < media.length; i++) {
                File copy = new File(camera, media[i].getName());
                try {
                    java.nio.file.Files.copy(media[i].toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                copy.setLastModified(1717203600000L + i * 86400000L); // taken a day apart from 2024-06-01
            }
        }
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).scan(Environment.getExternalStorageDirectory());
        ComponentName gallery = new ComponentName("com.android.gallery3d", Gallery.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter f = new IntentFilter();
        for (String action : new String[]{Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Gallery.CROP}) f.addAction(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            f.addDataType("image/*");
            f.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, f);
        ComponentName settings = new ComponentName("com.android.settings", InstallSources.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter sf = new IntentFilter(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        sf.addCategory(Intent.CATEGORY_DEFAULT);
        sf.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, sf);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Writes the app's settings (SharedPreferences file -> key -> value) as a provisioned phone has them. */
    public void provision(Map<String, Map<String, String>> prefs) {
        for (Map.Entry<String, Map<String, String>> f : prefs.entrySet()) {
            SharedPreferences.Editor e = app.getSharedPreferences(f.getKey(), Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, String> kv : f.getValue().entrySet()) {
                String v = kv.getValue();
                if ("true".equals(v) || "false".equals(v)) e.putBoolean(kv.getKey(), Boolean.parseBoolean(v));
                else e.putString(kv.getKey(), v);
            }
            e.commit();
        }
    }

    /** The user allows every permission the app's manifest asks for. */
    public void allowPermissions() throws Exception {
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (pi.requestedPermissions != null) {
            ShadowApplication sa = shadowOf(app);
            sa.grantPermissions(pi.requestedPermissions);
        }
    }

    /** Taps the launcher icon: a task still open comes back to the front, else the launcher activity starts. */
    public void launch() throws Exception {
        if (!stack.isEmpty()) {
            bringBack(stack.peek());
            settle();
            return;
        }
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (i == null) throw new IllegalStateException("no launcher activity in the manifest");
        start(i, -1);
        settle();
    }

    /** Opens a link (a VIEW intent with the given URI) as tapping it elsewhere on the phone would. */
    public void openLink(String uri) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri));
        i.setPackage(app.getPackageName());
        android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
        if (ri == null) throw new IllegalStateException("nothing handles " + uri);
        i.setClassName(app.getPackageName(), ri.activityInfo.name);
        start(i, -1);
        settle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) { System.out.println("  (no app on this phone handles " + intent + ")"); return; }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("  (not on this phone: " + cn.getClassName() + ")");
            return;
        }
        Entry top = stack.peek();
        if (top != null && !top.stopped) top.c.pause();
        boolean implicit = intent.getComponent() == null; // started through another app: it gets a copy, the request stays as the app made it
        Entry e = new Entry(Robolectric.buildActivity(cls, implicit ? new Intent(intent) : intent), requestCode);
        stack.push(e);
        e.c.setup();
        if (implicit) e.c.get().setIntent(intent); // its result goes back against that request
        if (top != null && !top.stopped) {
            top.c.stop();
            top.stopped = true;
        }
    }

    /** An activity of the back stack with what the system did to it. */
    private static class Entry {
        final ActivityController<? extends Activity> c;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> c, int requestCode) {
            this.c = c;
            this.requestCode = requestCode;
        }
    }

    private static void bringBack(Entry e) {
        if (e.stopped) {
            e.c.restart().resume();
            e.stopped = false;
        }
    }

    /** Whether the network the phone is on is still carrying an answer (set by who starts the phone). */
    public static java.util.function.BooleanSupplier network = () -> false;

    /** Lets the main looper run, its clock moving with real time, until the network has answered and the screen settles. */
    public void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = System.currentTimeMillis() + Long.getLong("device.settleMillis", 10000);
        while (System.currentTimeMillis() < deadline) {
            boolean busy = step(0) || network.getAsBoolean();
            if (busy || !shadowOf(Looper.getMainLooper()).isIdle()) quietSince = System.currentTimeMillis();
            if (System.currentTimeMillis() - quietSince > 500) break;
            Thread.sleep(20);
        }
    }

    /** Lets the given time pass on the phone. */
    public void waitFor(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            step(100);
            Thread.sleep(10);
        }
        settle();
    }

    private long lastStep = System.nanoTime();

    /** Runs what is due on the main looper, the clock moved by the real time passed (or by at least minMillis). */
    private boolean step(long minMillis) throws Exception {
        boolean busy = false;
        long now = System.nanoTime();
        long passed = Math.max(minMillis, Math.max(1, (now - lastStep) / 1000000));
        lastStep = now;
        // services the app started (before the looper runs, as Android queues their creation when
        // startService is called); Robolectric also lists the intents handed to bindService, which are not starts
        Map<ComponentName, Integer> binds = newBinds();
        List<Intent> started = new ArrayList<>();
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) started.add(s);
        for (int pass = 0; pass < 2; pass++) {
            for (java.util.Iterator<Intent> it = started.iterator(); it.hasNext(); ) {
                Intent x = it.next();
                Integer n = x.getComponent() == null ? null : binds.get(x.getComponent());
                if (n != null && n > 0 && (pass == 1 || x.getExtras() == null || x.getExtras().isEmpty())) {
                    binds.put(x.getComponent(), n - 1);
                    it.remove();
                }
            }
        }
        for (Intent x : started) {
            busy = true;
            startService(x);
        }
        ShadowLooper.idleMainLooper(passed, java.util.concurrent.TimeUnit.MILLISECONDS);
        // activities the app started
        Entry top = stack.peek();
        ShadowActivity.IntentForResult ifr = top == null ? null : shadowOf(top.c.get()).getNextStartedActivityForResult();
        if (ifr != null) {
            busy = true;
            // the same start is also listed among the application's started activities
            Intent same = shadowOf(app).peekNextStartedActivity();
            if (same != null && same.filterEquals(ifr.intent)) shadowOf(app).getNextStartedActivity();
            start(ifr.intent, ifr.requestCode);
        } else {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) { busy = true; start(i, -1); }
        }
        // finished activities leave the stack (wherever they are in it); a result goes to the one below.
        // As on a phone, a finished activity on screen is paused, the one now on top comes back, and
        // only then is the finished one stopped (so the app is never seen going to the background).
        List<Entry> entries = new ArrayList<>(stack);
        for (int k = 0; k < entries.size(); k++) {
            Entry gone = entries.get(k);
            if (!gone.c.get().isFinishing()) continue;
            busy = true;
            stack.remove(gone);
            Activity g = gone.c.get();
            // the result is the one given at finish(), before the pause
            ShadowActivity sg = shadowOf(g);
            int resultCode = sg.getResultCode();
            Intent resultData = sg.getResultIntent();
            if (!gone.stopped) gone.c.pause();
            Entry below = k + 1 < entries.size() ? entries.get(k + 1) : null;
            if (below != null && gone.requestCode >= 0) {
                shadowOf(below.c.get()).receiveResult(g.getIntent(), resultCode, resultData);
            }
            if (!gone.stopped) {
                for (Entry e : stack) {
                    if (e.c.get().isFinishing()) continue;
                    bringBack(e);
                    break;
                }
                gone.c.stop();
            }
            gone.c.destroy();
        }
        // the activity now on top comes back
        if (!stack.isEmpty() && !stack.peek().c.get().isFinishing()) bringBack(stack.peek());
        return busy;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent s) throws Exception {
        if (s.getComponent() == null) return;
        Class<? extends Service> cls;
        try {
            cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return;
        }
        Service sv = Robolectric.buildService(cls, s).create().startCommand(0, services.size() + 1).get();
        services.add(sv);
    }

    private final java.util.Set<Object> seenConnections = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Components newly bound since the last look, with how many binds (from Robolectric's RealBoundServices). */
    @SuppressWarnings("unchecked")
    private Map<ComponentName, Integer> newBinds() {
        Map<ComponentName, Integer> out = new java.util.HashMap<>();
        try {
            Object si = org.robolectric.shadow.api.Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
            java.lang.reflect.Field f = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            f.setAccessible(true);
            Object rbs = f.get(si);
            java.lang.reflect.Field rf = rbs.getClass().getDeclaredField("recordsByConnection");
            rf.setAccessible(true);
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) rf.get(rbs)).entrySet()) {
                if (!seenConnections.add(e.getKey())) continue;
                java.lang.reflect.Field cf = e.getValue().getClass().getDeclaredField("component");
                cf.setAccessible(true);
                out.merge((ComponentName) cf.get(e.getValue()), 1, Integer::sum);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    public Activity current() {
        Entry e = stack.peek();
        return e == null ? null : e.c.get();
    }

    /** The top activity's pop-up on screen (one of an activity finished or covered is not). */
    private PopupWindow popup() {
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        return pw != null && pw.isShowing() && pw.getContentView() != null && onTop(pw.getContentView().getContext()) ? pw : null;
    }

    /** The top activity's latest dialog on screen (one of an activity finished or covered is not). */
    private Dialog dialog() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (onTop(ds.get(i).getContext())) return ds.get(i).isShowing() ? ds.get(i) : null;
        }
        return null;
    }

    /** Whether a window made with this context belongs to the top activity (or to no activity). */
    private boolean onTop(Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == current();
    }

    /** The windows on screen, topmost first: a pop-up, a dialog, then the activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        PopupWindow pw = popup();
        if (pw != null) roots.add(pw.getContentView().getRootView());
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        Activity a = current();
        if (a != null && a.getWindow() != null) roots.add(a.getWindow().getDecorView());
        return roots;
    }

    /** What a finger looks for: when it is not on screen yet, the phone runs on (as a user waits) for up to device.findMillis. */
    private View find(String what) {
        return find(what, View::isShown);
    }

    /** What a finger taps: one it can touch is waited for; at the deadline one that shows nothing is given (the tap is refused). */
    private View findToTap(String what) {
        try {
            return find(what, Device::touchable);
        } catch (IllegalStateException e) {
            return findNow(what, v -> true);
        }
    }

    /** Whether a finger can touch the view: it and its ancestors VISIBLE, in a window, laid out, with a size on screen. */
    private static boolean touchable(View v) {
        return v.isShown() && v.isAttachedToWindow() && v.isLaidOut() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    private View find(String what, java.util.function.Predicate<View> ok) {
        long deadline = System.currentTimeMillis() + Long.getLong("device.findMillis", 10000);
        while (true) {
            try {
                return findNow(what, ok);
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > deadline) throw e;
            }
            try {
                step(100);
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private View findNow(String what, java.util.function.Predicate<View> ok) {
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        for (View root : windows()) {
            if (id != 0) {
                View v = findById(root, id, ok);
                if (v != null) return v;
            }
            View v = findByText(root, what, ok);
            if (v != null) return v;
        }
        throw new IllegalStateException("nothing on screen named or showing \"" + what + "\"");
    }

    private static View findById(View v, int id, java.util.function.Predicate<View> ok) {
        if (v.getId() == id && ok.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findById(g.getChildAt(i), id, ok);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View findByText(View v, String text, java.util.function.Predicate<View> ok) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && ok.test(v)) return v;
        if (v instanceof EditText && ((EditText) v).getHint() != null && text.contentEquals(((EditText) v).getHint()) && ok.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findByText(g.getChildAt(i), text, ok);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** A finger taps the view (by id name or by its text); the tap goes to the nearest clickable view. */
    public void tap(String what) throws Exception {
        View v = findToTap(what);
        if (!touchable(v)) {
            refused(what, v);
            return;
        }
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            View p = (View) target.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(target);
                av.performItemClick(target, pos, av.getItemIdAtPosition(pos));
                settle();
                return;
            }
            target = p;
        }
        View t = target != null && target.isClickable() ? target : v;
        if (!t.isEnabled()) System.out.println("  (" + what + " is disabled: the tap does nothing)");
        else t.performClick();
        settle();
    }

    /** A tap on a view that shows nothing does nothing; the step says so. */
    private void refused(String what, View v) throws Exception {
        System.out.println("  (" + what + (v == null || !v.isShown() ? " is not shown" : " has no size on screen") + ": the tap does nothing)");
        settle();
    }

    /** A finger presses and holds on the view (by id name or by its text). */
    public void longTap(String what) throws Exception {
        View v = find(what);
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(v);
                if (av.getOnItemLongClickListener() != null) av.getOnItemLongClickListener().onItemLongClick(av, v, pos, av.getItemIdAtPosition(pos));
                settle();
                return;
            }
            v = p;
        }
        v.performLongClick();
        settle();
    }

    /** Types text into a field (by id name, or the field showing that hint/text). */
    public void type(String what, String text) throws Exception {
        View v = find(what);
        if (!(v instanceof EditText)) throw new IllegalStateException(what + " is not a text field");
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
    }

    /** A finger drags across the view (by id name or text): left/right turns a pager's page, up/down scrolls a list or page (up shows what is below). */
    public void swipe(String what, String direction) throws Exception {
        View v = find(what);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float w = v.getWidth(), h = v.getHeight(), x = at[0] + w / 2, y = at[1] + h / 2;
        switch (direction) {
            case "left": finger(v, at[0] + w * 0.8f, y, at[0] + w * 0.2f, y, 200); break;
            case "right": finger(v, at[0] + w * 0.2f, y, at[0] + w * 0.8f, y, 200); break;
            case "up": finger(v, x, at[1] + h * 0.8f, x, at[1] + h * 0.2f, 200); break;
            case "down": finger(v, x, at[1] + h * 0.2f, x, at[1] + h * 0.8f, 200); break;
            default: throw new IllegalArgumentException("swipe left, right, up or down, not " + direction);
        }
    }

    /** A finger taps the middle of the view (by id name or text): on a pager, the page it shows. */
    public void tapPage(String what) throws Exception {
        View v = find(what);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        finger(v, x, y, x, y, 60);
    }

    /** A finger touches the rating bar (by id name) at its n-th star. */
    public void rate(String what, int stars) throws Exception {
        View v = find(what);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x, y = at[1] + v.getHeight() / 2f;
        if (v instanceof android.widget.RatingBar) {
            android.widget.RatingBar rb = (android.widget.RatingBar) v;
            float track = rb.getWidth() - rb.getPaddingLeft() - rb.getPaddingRight();
            x = at[0] + rb.getPaddingLeft() + track * (stars - 0.25f) / rb.getNumStars();
        } else {
            View star = ((ViewGroup) v).getChildAt(stars - 1);
            x = at[0] + star.getLeft() + star.getWidth() / 2f;
        }
        finger(v, x, y, x, y, 60);
    }

    /** A finger on the window of the view: down at (x0, y0), moving to (x1, y1) over the time given, then up (window coordinates). */
    private void finger(View v, float x0, float y0, float x1, float y1, long millis) throws Exception {
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x0, y0);
        int moves = (int) (millis / 20);
        for (int i = 1; i <= moves; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (x0 != x1 || y0 != y1) touch(window, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves);
        }
        touch(window, down, MotionEvent.ACTION_UP, x1, y1);
        settle();
    }

    private static void touch(View window, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A hand shakes the phone: the accelerometer reports it at rest, then swinging back and forth for about a second and a half. */
    public void shake() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 12; i++) {
            float swing = i == 0 ? 0 : i % 2 == 0 ? 12f : -12f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                    .setValues(new float[]{swing, swing / 2, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            step(120);
            Thread.sleep(120);
        }
        settle();
    }

    /** The push service shows a notification and the user taps it: its click broadcast reaches the app. */
    public void push(String title, String content, String extra) throws Exception {
        Intent i = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
        i.setPackage(app.getPackageName());
        i.putExtra("notification_title", title);
        i.putExtra("notification_content", content);
        i.putExtra("extra_extra_custom_content", extra);
        app.sendBroadcast(i);
        settle();
    }

    private NetworkInfo[] networks;

    /** Turns the phone's network off or back on: connectivity reports it, and says so to whoever listens. */
    public void connectivity(boolean on) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        if (!on && networks == null) {
            networks = new NetworkInfo[]{cm.getActiveNetworkInfo(), cm.getNetworkInfo(types[0]), cm.getNetworkInfo(types[1])};
            shadowOf(cm).setActiveNetworkInfo(null);
            for (int t : types) shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, t, 0, false, NetworkInfo.State.DISCONNECTED));
        } else if (on && networks != null) {
            shadowOf(cm).setActiveNetworkInfo(networks[0]);
            for (int k = 0; k < types.length; k++) shadowOf(cm).setNetworkInfo(types[k], networks[k + 1]);
            networks = null;
        }
        Intent i = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        i.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on);
        app.sendBroadcast(i);
        settle();
    }

    /** Picks item number index (0-based) of a list (by id name, or the first list on screen). */
    public void pick(String list, int index) throws Exception {
        View v = list == null || list.isEmpty() || "-".equals(list) ? null : findToTap(list);
        if (v == null) {
            for (View root : windows()) {
                v = firstList(root);
                if (v != null) break;
            }
        }
        if (v == null) throw new IllegalStateException("no list on screen");
        if (!touchable(v)) {
            refused(list, v);
            return;
        }
        if (!(v instanceof AdapterView)) v = firstList(v);
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            int pos = index + (av instanceof android.widget.ListView ? ((android.widget.ListView) av).getHeaderViewsCount() : 0);
            View child = av.getChildAt(pos - av.getFirstVisiblePosition());
            if (child == null || !touchable(child)) {
                refused("item " + index + " of " + list, child);
                return;
            }
            av.performItemClick(child, pos, av.getItemIdAtPosition(pos));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(index);
            if (h == null) throw new IllegalStateException("item " + index + " is not on screen");
            if (!touchable(h.itemView)) {
                refused("item " + index + " of " + list, h.itemView);
                return;
            }
            h.itemView.performClick();
        }
        settle();
    }

    private static View firstList(View v) {
        if (!v.isShown()) return null;
        if (v instanceof AbsListView || v instanceof RecyclerView) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = firstList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The back key: closes a pop-up or dialog first, else goes back in the activity. */
    public void back() throws Exception {
        PopupWindow pw = popup();
        Dialog d = dialog();
        if (pw != null) pw.dismiss();
        else if (d != null) pressBack(d::dispatchKeyEvent);
        else if (current() != null) pressBack(current()::dispatchKeyEvent);
        settle();
    }

    /** The back key goes down and up, as the phone's key does: onKeyDown first, then onBackPressed unless it was taken. */
    private static void pressBack(java.util.function.Predicate<android.view.KeyEvent> window) {
        long t = android.os.SystemClock.uptimeMillis();
        window.test(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        window.test(new android.view.KeyEvent(t, t + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
    }

    /** The texts visible on screen now, topmost window first, with the toasts shown since the last look. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, out);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            View tv = toasts.get(i).getView();
            String t = tv instanceof TextView ? ((TextView) tv).getText().toString() : toastText(toasts.get(i));
            if (tv != null && !(tv instanceof TextView)) {
                List<String> inner = new ArrayList<>();
                collect(tv, inner);
                if (!inner.isEmpty()) t = String.join(" ", inner);
            }
            if (t != null) out.add("toast: " + t);
        }
        toastsSeen = toasts.size();
        return out;
    }

    /** The text a toast was made with (Robolectric keeps it in the toast's shadow). */
    private static String toastText(Toast toast) {
        try {
            java.lang.reflect.Field f = ShadowToast.class.getDeclaredField("text");
            f.setAccessible(true);
            return (String) f.get(org.robolectric.shadow.api.Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
            else if (v instanceof EditText && ((EditText) v).getHint() != null) out.add("[" + ((EditText) v).getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Saves what the screen shows as a PNG (the activity, with a dialog or pop-up drawn over it). */
    public void screenshot(File png) throws Exception {
        Activity a = current();
        View root = a == null ? null : a.getWindow().getDecorView();
        int w = root != null && root.getWidth() > 0 ? root.getWidth() : 360;
        int h = root != null && root.getHeight() > 0 ? root.getHeight() : 640;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        if (root != null) root.draw(c);
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View over = ws.get(i);
            if (over == root || over.getWidth() == 0) continue;
            c.drawColor(0x66000000);
            c.save();
            c.translate((w - over.getWidth()) / 2f, (h - over.getHeight()) / 2f);
            over.draw(c);
            c.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
