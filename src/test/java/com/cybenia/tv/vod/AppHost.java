package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The host side shared by the start runner and the tests: the stand-in server, started before
 * Robolectric creates the application, and a small activity stack that follows what screens start.
 */
public class AppHost {

    public static final StubServer SERVER = new StubServer();

    private static boolean sStarted;

    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();

    /** Call from a @BeforeClass method: the app's first requests are made while it starts. */
    public static synchronized void startServer() throws Exception {
        if (!sStarted) {
            SERVER.startAsProxy();
            sStarted = true;
        }
    }

    /** Call from an @AfterClass method. */
    public static synchronized void stopServer() {
        SERVER.stop();
        sStarted = false;
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        mActivities.add(controller);
        controller.setup();
        settle(3000);
        View decor = controller.get().getWindow().getDecorView();
        if (decor.findFocus() == null && decor.restoreDefaultFocus()) {
            settle(1000);
        }
        return controller.get();
    }

    /** Starts, as the system would, each activity the current screens asked for; returns the last. */
    public Activity follow() {
        Intent next;
        while ((next = nextStarted()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[host] implicit intent not followed: " + next);
                continue;
            }
            Class<?> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (!Activity.class.isAssignableFrom(cls)) {
                continue;
            }
            start(cls.asSubclass(Activity.class), next);
        }
        return current();
    }

    /** The topmost activity that is neither finishing nor destroyed. */
    public Activity current() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    private Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        for (int i = 0; next == null && i < mActivities.size(); i++) {
            next = Shadows.shadowOf(mActivities.get(i).get()).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Presses a remote-control key (KeyEvent name without KEYCODE_) on the current screen. As the
     * window's input stage does on a device, an arrow key the screen leaves unhandled moves focus.
     */
    public void press(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        Activity a = current();
        View decor = a.getWindow().getDecorView();
        Shadows.shadowOf(a).setCurrentFocus(decor.findFocus());
        if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
            moveFocus(decor, code);
        }
        Shadows.shadowOf(a).setCurrentFocus(decor.findFocus());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle(1500);
    }

    private static void moveFocus(View decor, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            default: return;
        }
        View focused = decor.findFocus();
        if (focused == null) {
            decor.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    /** Lets the main looper, its clock and the background threads run for about the given time. */
    public static void settle(long millis) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 100) {
            // A runnable that posts itself again at once (a Gallery's fling) would keep idleFor()
            // busy at one instant for ever: run a bounded number of tasks per step instead.
            long end = SystemClock.uptimeMillis() + 100;
            for (int n = 0; n < 1000; n++) {
                Duration next = looper.getNextScheduledTaskTime();
                if (next.isZero() || next.toMillis() > end) {
                    break;
                }
                looper.runOneTask();
            }
            if (SystemClock.uptimeMillis() < end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The visible text of a view tree, one line per TextView. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                text.append(t.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    /** Writes a PNG of the activity's window under target/start. */
    public static void screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
