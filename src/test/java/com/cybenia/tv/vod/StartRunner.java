/*
 * Launches the app under Robolectric so its screens can be looked at by hand, driven by system
 * properties instead of assertions. The server is started once in startServer before run and
 * stopped after it. run works out which components to start and starts each one as a service or an
 * activity through the host, then presses the listed keys. After every step, report prints the
 * current activity, any new toast, and the text of the screen and of any open dialog or popup,
 * then saves a numbered screenshot; followAndReport adds a step for any activity that the step
 * opened.
 */
package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The start runner: starts the stand-in server, then the app in Robolectric from the manifest's launcher
 * (or the components named by -Dstart.component, in turn, with -Dstart.extras=key=value,...), presses the keys of
 * -Dstart.keys (KeyEvent names without KEYCODE_, comma-separated; WAIT only waits) and after each step
 * prints the visible text of the screen and the latest toast if a new one showed, and writes
 * target/start/NN-step.png. -Dstart.model names the device model (Build.MODEL) the app starts on.
 * Run: mvn -q test -Dtest=StartRunner [-Dstart.component=...] [-Dstart.extras=...] [-Dstart.keys=...] [-Dstart.model=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRunner {

    /**
     * All starts, key presses and lookups go through this one host, so current() and follow() see
     * what earlier steps started.
     */
    private final AppHost mHost = new AppHost();
    /**
     * Counter behind the NN prefix of each step name. It rises by one per report, so the
     * screenshots sort in step order.
     */
    private int mStep;
    /**
     * How many toasts had been shown at the last report; a toast is printed only when the shown
     * count rises past it.
     */
    private int mToasts;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
        // The model is set once for the class, before run starts any component, so the app sees it
        // from its first read.
        if (System.getProperty("start.model") != null) {
            ShadowBuild.setModel(System.getProperty("start.model"));
        }
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String components = System.getProperty("start.component", "");
        Intent main = null;
        // With no component named, the launcher activity is used and the loop below runs once.
        // found.get(0) takes the first match and throws if the manifest declares none.
        if (components.isEmpty()) {
            main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
            components = found.get(0).activityInfo.name;
        } else {
            // The app start's own requests answer first, as they would behind the splash screen.
            AppHost.settle(3000);
        }
        for (String component : components.split(",")) {
            // The launcher intent keeps its MAIN action and LAUNCHER category. Each named
            // component gets a fresh Intent, so extras are added anew for each one.
            Intent intent = main != null ? main : new Intent();
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                // Entries are split on commas, so a value can't contain one. indexOf finds the
                // first '=', so "a=b=c" gives key a and value b=c.
                int eq = extra.indexOf('=');
                // eq > 0 skips entries with no '=' or with an empty key, including the single
                // empty entry that splitting the default "" yields.
                if (eq > 0) {
                    putExtra(intent, extra.substring(0, eq), extra.substring(eq + 1));
                }
            }
            intent.setComponent(new ComponentName(context, component));
            Class<?> cls = Class.forName(component);
            // A class extending Service is started as a service. Any other class must be an
            // Activity, or asSubclass throws ClassCastException.
            if (Service.class.isAssignableFrom(cls)) {
                context.startService(intent);
                mHost.followServices();
                AppHost.settle(3000);
                report("service-" + cls.getSimpleName());
            } else {
                mHost.start(cls.asSubclass(Activity.class), intent);
                report("start-" + cls.getSimpleName());
                followAndReport();
            }
        }
        // Keys are trimmed and empty entries skipped, so "DPAD_DOWN, ,WAIT" presses one key and
        // then only lets 2 s pass.
        for (String key : System.getProperty("start.keys", "").split(",")) {
            key = key.trim();
            if (key.isEmpty()) {
                continue;
            }
            if (key.equals("WAIT")) {
                AppHost.settle(2000);
            } else {
                System.out.println("[runner] key " + key);
                mHost.press(key);
            }
            report(key);
            followAndReport();
        }
    }

    /**
     * Starts any services the app asked for, then lets the host move to a newly started activity.
     * A step is reported only when that activity differs from the one current before, so a key
     * that opens nothing adds no second screenshot.
     */
    private void followAndReport() throws Exception {
        mHost.followServices();
        Activity before = mHost.current();
        Activity after = mHost.follow();
        if (after != null && after != before) {
            report("start-" + after.getClass().getSimpleName());
        }
    }

    private static void putExtra(Intent intent, String key, String value) {
        // Picks the extra's type from its text. "42" becomes an int. "3000000000" fits the
        // ten-digit pattern but changes when cast to int, and with no L suffix it ends up a
        // String. "5L" becomes a long 5, "true" and "false" become booleans, and anything else
        // stays a String.
        if (value.matches("-?\\d{1,10}") && Long.parseLong(value) == (int) Long.parseLong(value)) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.matches("-?\\d+L")) {
            intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private void report(String step) throws Exception {
        Activity a = mHost.current();
        // Step 3 for key DPAD_CENTER becomes "03-DPAD_CENTER". Any character other than a letter,
        // digit, '_' or '-' turns into '_', so the name works as a file name.
        String name = String.format("%02d-%s", ++mStep, step.replaceAll("[^A-Za-z0-9_-]", "_"));
        System.out.println("==== step " + name + " : " + (a == null ? "no activity" : a.getClass().getName()));
        // Only the latest toast's text is printed, even if several appeared during the step.
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        // With no activity there is no window to read or capture, so nothing is printed beyond the
        // header.
        if (a == null) {
            return;
        }
        // (?m)^ matches every line start, so each line of screen text is indented by two spaces,
        // and dialog and popup text by four.
        System.out.print(AppHost.text(a.getWindow().getDecorView()).replaceAll("(?m)^", "  "));
        if (AppHost.dialog() != null) {
            System.out.println("  [dialog " + AppHost.dialog().getClass().getName() + "]");
            System.out.print(AppHost.text(AppHost.dialog().getWindow().getDecorView()).replaceAll("(?m)^", "    "));
        }
        if (AppHost.popup(a) != null) {
            System.out.println("  [popup]");
            System.out.print(AppHost.text(AppHost.popup(a)).replaceAll("(?m)^", "    "));
        }
        AppHost.screenshot(a, name);
        System.out.println("[runner] screenshot target/start/" + name + ".png");
    }
}
