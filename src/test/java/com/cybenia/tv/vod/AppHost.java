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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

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
    private final List<ServiceController<? extends Service>> mServices = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> mStopped = new ArrayList<>();

    /** Call from a @BeforeClass method: the app's first requests are made while it starts. */
    public static synchronized void startServer() throws Exception {
        if (!sStarted) {
            SERVER.startAsProxy();
            sStarted = true;
        }
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        mActivities.add(controller);
        controller.setup();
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
        closeFinished();
        return current();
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

    /** As the system does when the top activities finish: ends them and resumes the one below. */
    private void closeFinished() {
        boolean closed = false;
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mActivities.get(i);
            if (!c.get().isFinishing() || c.get().isDestroyed()) {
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
        boolean onDialog = d != null;
        Window.Callback target = onDialog ? d : a;
        View decor = onDialog ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
        Shadows.shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
        if (!target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
            moveFocus(decor, code);
        }
        Shadows.shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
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
        for (long t = 0; t < millis; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialogOver(a);
        if (d != null) {
            View top = d.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
