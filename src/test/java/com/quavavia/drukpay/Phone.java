package com.quavavia.drukpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as a phone would: the launcher activity first, then every activity
 * the app starts, with the launch mode its manifest gives it, while the main looper runs and the
 * stand-in bank answers over the network.
 */
public final class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> otherIntents = new ArrayList<>();
    private final Set<Activity> forResult = new HashSet<>();

    /** Starts the launcher activity of the app, as the home screen does. */
    public static Phone launch() {
        waitForBank();
        Phone phone = new Phone();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        phone.start(launcher);
        return phone;
    }

    /** The stand-in bank is started by the build beside the tests; waits until it listens. */
    private static void waitForBank() {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            try (java.net.Socket ignored = new java.net.Socket("netbanking.bank.example", 7576)) {
                return;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("The stand-in bank does not answer", e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Intents the app started that no activity of the app handles (store, share, dialer...). */
    public List<Intent> otherIntents() {
        return otherIntents;
    }

    /** Lets the app run for the given time of its clock, following the activities it starts. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Runs the app until the condition holds; fails after 60 s of real time. */
    public void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what + "; screen: "
                        + (current() == null ? "none" : current().getClass().getSimpleName()));
            }
            step();
        }
    }

    /** Runs the app until the given screen is on top, and returns it. */
    public <T extends Activity> T waitFor(Class<T> screen) {
        until(screen.getSimpleName(), () -> screen.isInstance(current()));
        return screen.cast(current());
    }

    /** Presses the phone's Back key. */
    public void back() {
        current().onBackPressed();
        step();
    }

    private void step() {
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Every start is also logged with its request code (-1 for a plain startActivity).
            Activity from = current();
            ShadowActivity.IntentForResult logged = from == null ? null
                    : shadowOf(from).getNextStartedActivityForResult();
            start(next);
            if (logged != null && logged.requestCode >= 0 && current() != from) {
                forResult.add(current());
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                finish(i);
            }
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        if (!c.get().isDestroyed()) {
            c.pause().stop().destroy();
        }
        if (forResult.remove(c.get()) && index > 0) {
            // The screen below started this one for a result: it gets the result, as on a phone.
            shadowOf(stack.get(index - 1).get()).receiveResult(c.get().getIntent(),
                    shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
        if (index == stack.size() && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            otherIntents.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        int launchMode;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            launchMode = info.launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls) {
                existing = i;
                break;
            }
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (existing >= 0 && (clearTop || existing == stack.size() - 1)) {
            while (stack.size() - 1 > existing) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                c.pause().stop().destroy();
            }
            if (singleTop) {
                stack.get(existing).pause().newIntent(intent).resume();
                return;
            }
            if (clearTop) {
                ActivityController<? extends Activity> c = stack.remove(existing);
                c.pause().stop().destroy();
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
    }
}
