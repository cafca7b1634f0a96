package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/**
 * The start runner: starts the stand-in server, then the app in Robolectric from the manifest's launcher
 * (or the component named by -Dstart.component, with -Dstart.extras=key=value,...), presses the keys of
 * -Dstart.keys (KeyEvent names without KEYCODE_, comma-separated; WAIT for a pause) and after each step
 * prints the visible text of the screen and writes target/start/NN-step.png.
 * Run: mvn -q test -Dtest=StartRunner [-Dstart.component=...] [-Dstart.extras=...] [-Dstart.keys=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRunner {

    private static final StubServer sServer = new StubServer();
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private int mStep;

    /** Runs before Robolectric creates the application, so the app's first requests reach the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        sServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String component = System.getProperty("start.component", "");
        Intent intent = new Intent();
        if (component.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
            component = found.get(0).activityInfo.name;
            intent = main;
        }
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                putExtra(intent, extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        intent.setComponent(new ComponentName(context, component));
        Class<?> cls = Class.forName(component);
        if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            settle(3000);
            report("service-" + cls.getSimpleName());
        } else {
            startActivity(cls.asSubclass(Activity.class), intent);
        }
        for (String key : System.getProperty("start.keys", "").split(",")) {
            key = key.trim();
            if (key.isEmpty()) {
                continue;
            }
            if (!key.equals("WAIT")) {
                pressKey(key);
            }
            settle(2000);
            followStartedActivities();
            report(key);
        }
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value.matches("-?\\d{1,9}")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.matches("-?\\d+L")) {
            intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private void startActivity(Class<? extends Activity> cls, Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        mActivities.add(controller);
        controller.setup();
        settle(3000);
        report("start-" + cls.getSimpleName());
        followStartedActivities();
    }

    /** Starts what the current screen asked to start, as the system would. */
    private void followStartedActivities() throws Exception {
        ShadowApplication app = Shadows.shadowOf((android.app.Application) RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = nextStarted(app)) != null) {
            if (next.getComponent() == null) {
                System.out.println("[runner] implicit intent not followed: " + next);
                continue;
            }
            Class<?> cls = Class.forName(next.getComponent().getClassName());
            if (Service.class.isAssignableFrom(cls)) {
                continue;
            }
            Activity current = currentActivity();
            if (current != null && current.isFinishing()) {
                mActivities.remove(mActivities.size() - 1);
            }
            startActivity(cls.asSubclass(Activity.class), next);
        }
    }

    private Intent nextStarted(ShadowApplication app) {
        Intent next = app.getNextStartedActivity();
        for (ActivityController<? extends Activity> c : mActivities) {
            if (next == null) {
                next = Shadows.shadowOf(c.get()).getNextStartedActivity();
            }
        }
        return next;
    }

    private Activity currentActivity() {
        while (!mActivities.isEmpty()) {
            Activity a = mActivities.get(mActivities.size() - 1).get();
            if (!a.isDestroyed()) {
                return a;
            }
            mActivities.remove(mActivities.size() - 1);
        }
        return null;
    }

    private void pressKey(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        Activity a = currentActivity();
        if (a == null) {
            return;
        }
        System.out.println("[runner] key " + name + " on " + a.getClass().getSimpleName());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Lets the main looper, its clock and the background threads run for about the given time. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void report(String step) throws Exception {
        Activity a = currentActivity();
        String name = String.format("%02d-%s", ++mStep, step.replaceAll("[^A-Za-z0-9_-]", "_"));
        System.out.println("==== step " + name + " : " + (a == null ? "no activity" : a.getClass().getName()));
        if (a == null) {
            return;
        }
        View root = a.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println(text);
        File dir = new File("target/start");
        dir.mkdirs();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[runner] screenshot target/start/" + name + ".png");
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                text.append("  ").append(t.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
