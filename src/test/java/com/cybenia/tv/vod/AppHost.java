package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * The host side shared by the start runner and the tests: the stand-in server, started before
 * Robolectric creates the application, and a small activity stack that follows what screens start.
 */
public class AppHost {

    public static final StubServer SERVER = new StubServer();

    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> mStopped = new HashSet<>();
    private final List<ServiceController<? extends Service>> mServices = new ArrayList<>();

    /** Call from a @BeforeClass method: the app's first requests are made while it starts. */
    public static synchronized void startServer() throws Exception {
        if (!SERVER.isRunning()) {
            SERVER.startAsProxy();
        }
        newProcess();
    }

    /**
     * Robolectric keeps a class's statics from one test class to the next; a new app process starts
     * without the singletons that cache the signed-in user, the database session and the device id.
     */
    private static void newProcess() throws Exception {
        for (String[] singleton : new String[][]{
                {"com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper", "sHelper"},
                {"com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance", "sDaoSession"},
                {"com.cybenia.tv.vod.lib.utils.DeviceConstant", "sInstance"}}) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Call from an @AfterClass method. */
    public static synchronized void stopServer() {
        SERVER.stop();
    }

    /** Starts a screen over the current one, which is paused and stopped as the system would. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // Frames come as the looper's clock moves (settle), so an endlessly repeating animation can't hold the host.
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        mActivities.add(controller);
        controller.setup();
        trackFocus(controller.get());
        if (below != null) {
            below.stop();
            mStopped.add(below);
        }
        settle(3000);
        View decor = controller.get().getWindow().getDecorView();
        if (decor.findFocus() == null && decor.restoreDefaultFocus()) {
            settle(1000);
        }
        return controller.get();
    }

    /** Robolectric's Activity.getCurrentFocus() answers only what the host tells it: keep it on the window's focus. */
    private static void trackFocus(final Activity a) {
        View decor = a.getWindow().getDecorView();
        Shadows.shadowOf(a).setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Shadows.shadowOf(a).setCurrentFocus(newFocus);
            }
        });
    }

    private ActivityController<? extends Activity> top() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    /**
     * Runs, as the system would, the services the app asked to start (created once, then each start
     * command) and destroys those it asked to stop; returns the services now running.
     */
    public List<Service> followServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> controller = running(next);
            if (controller == null) {
                Class<?> cls;
                try {
                    cls = Class.forName(next.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                controller = Robolectric.buildService(cls.asSubclass(Service.class), next).create();
                mServices.add(controller);
            }
            controller.withIntent(next).startCommand(0, 1);
        }
        while ((next = Shadows.shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = running(next);
            if (controller != null) {
                controller.destroy();
                mServices.remove(controller);
            }
        }
        List<Service> services = new ArrayList<>();
        for (int i = mServices.size() - 1; i >= 0; i--) {
            if (Shadows.shadowOf(mServices.get(i).get()).isStoppedBySelf()) {
                mServices.remove(i).destroy();
            }
        }
        for (ServiceController<? extends Service> controller : mServices) {
            services.add(controller.get());
        }
        return services;
    }

    private ServiceController<? extends Service> running(Intent intent) {
        for (ServiceController<? extends Service> controller : mServices) {
            if (intent.getComponent() != null
                    && controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return controller;
            }
        }
        return null;
    }

    /** Starts, as the system would, each activity the current screens asked for; returns the last. */
    public Activity follow() {
        Intent next;
        closeFinished();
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
            closeFinished();
        }
        closeFinished();
        return current();
    }

    /** As the system does when the top activities finish: ends them and resumes the one below. */
    private void closeFinished() {
        boolean closed = false;
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mActivities.get(i);
            if (c.get().isDestroyed()) {
                continue;
            }
            if (!c.get().isFinishing()) {
                break;
            }
            if (!mStopped.remove(c)) {
                c.pause().stop();
            }
            c.destroy();
            closed = true;
        }
        ActivityController<? extends Activity> top = top();
        if (closed && top != null && mStopped.remove(top)) {
            top.restart().resume();
            settle(1500);
        }
    }

    /** Ends every activity this host started, newest first, as leaving the app would. */
    public void destroyAll() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mActivities.get(i);
            if (!c.get().isDestroyed()) {
                if (!mStopped.contains(c)) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
        mActivities.clear();
        mStopped.clear();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the ended ones asked for are not started any more
        }
        for (ServiceController<? extends Service> c : mServices) {
            c.destroy();
        }
        mServices.clear();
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

    /** Each test's host gives the media player the server's media (Robolectric resets it between tests). */
    public AppHost() {
        ServerMedia.install();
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
     * Presses a remote-control key (KeyEvent name without KEYCODE_) on the current screen, or on the
     * dialog showing over it. As the window's input stage does on a device, an arrow key the screen
     * leaves unhandled moves focus.
     */
    public void press(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        Activity a = current();
        Dialog d = dialogOver(a);
        View popup = d == null ? popup(a) : null;
        Window.Callback target = d != null ? d : a;
        View root = popup != null ? popup : (d != null ? d.getWindow() : a.getWindow()).getDecorView();
        Shadows.shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        if (!(popup != null ? popup.dispatchKeyEvent(down) : target.dispatchKeyEvent(down))) {
            moveFocus(root, code);
        }
        Shadows.shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
        if (popup != null) {
            popup.dispatchKeyEvent(up);
        } else {
            target.dispatchKeyEvent(up);
        }
        settle(1500);
        closeFinished();
    }

    /** The latest dialog, if it is showing over the given activity. */
    public static Dialog dialogOver(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == a ? d : null;
    }

    /** The dialog showing over the screens (it gets the keys), or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The focusable popup window (PopupWindow) showing over the activity (it gets the keys), or null. */
    public static View popup(Activity a) {
        View found = null;
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            Context c = v == null ? null : v.getContext();
            while (c instanceof ContextWrapper && c != a) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == a && v.isShown() && v.getClass().getName().endsWith("PopupDecorView")
                    && (((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                found = v;
            }
        }
        return found;
    }

    /** What the window's input stage does with an arrow key no view consumed: move focus that way. */
    private static void moveFocus(View root, int code) {
        int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        if (direction == 0) {
            return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            Rect rect = new Rect();
            focused.getFocusedRect(rect);
            ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, rect);
            ((ViewGroup) root).offsetRectIntoDescendantCoords(next, rect);
            if (next.requestFocus(direction, rect)) {
                return;
            }
        }
        root.dispatchUnhandledMove(focused, direction);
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

    /** Settles until the view tree shows the text (server answers come on real threads), up to 10 s. */
    public static boolean waitForText(View root, String text) {
        for (int i = 0; i < 20 && !text(root).contains(text); i++) {
            settle(500);
        }
        return text(root).contains(text);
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

    /** Writes a PNG of the activity's window, and of a dialog or a popup showing over it, under target/start. */
    public static void screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialogOver(a);
        if (d != null) {
            View top = d.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        View popup = popup(a);
        if (popup != null) {
            canvas.setMatrix(null);
            canvas.translate(0, root.getHeight() - popup.getHeight());
            popup.draw(canvas);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
