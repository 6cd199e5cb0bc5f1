package com.quavavia.drukpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import keystore.DeviceKeyStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as a phone would: the launcher activity first, then every activity
 * the app starts, with the launch mode its manifest gives it, while the main looper runs and the
 * stand-in bank answers over the network. Like a phone, it provides the Android key store
 * (stubs/java/keystore/DeviceKeyStore).
 */
public final class Phone {
    /** How far the app's clock may run ahead of the real time that a wait has lasted. */
    private static final long MAX_LEAD_MS = 1_000;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> otherIntents = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    /** For each activity on the stack: the activity that started it for a result, and the request code. */
    private final java.util.Map<Activity, Activity> callers = new java.util.IdentityHashMap<>();
    private final java.util.Map<Activity, Integer> requestCodes = new java.util.IdentityHashMap<>();

    /** Starts the launcher activity of the app, as the home screen does. */
    public static Phone launch() {
        waitForBank();
        DeviceKeyStore.install();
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

    /** Every intent the app started so far, in order. */
    public List<Intent> started() {
        return started;
    }

    /** Intents the app started that no activity of the app handles (store, share, dialer...). */
    public List<Intent> otherIntents() {
        return otherIntents;
    }

    /** Lets the app run for the given time of its clock, following the activities it starts. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step(50);
        }
    }

    /**
     * Runs the app until the condition holds; fails after 60 s of real time. While it waits, the
     * app's clock runs at most {@link #MAX_LEAD_MS} ahead of the real time the wait has lasted, so
     * that a slow bank reply does not pass the app's timers (such as its session timeout).
     */
    public void until(String what, BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long appStart = SystemClock.uptimeMillis();
        while (!condition.getAsBoolean()) {
            long waited = System.currentTimeMillis() - start;
            if (waited > 60_000) {
                throw new AssertionError("Timed out waiting for " + what + "; screen: "
                        + (current() == null ? "none" : current().getClass().getSimpleName()));
            }
            boolean ahead = SystemClock.uptimeMillis() - appStart >= waited + MAX_LEAD_MS;
            step(ahead ? 0 : 50);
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
        step(50);
    }

    /** Moves the app's clock by the given time, runs what is due and follows the activities started. */
    private void step(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        java.util.Map<Intent, Integer> forResult = new java.util.IdentityHashMap<>();
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        while (current() != null && (r = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            forResult.put(r.intent, r.requestCode);
        }
        List<Intent> intents = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(0, next);   // Robolectric hands the latest first; Android starts them in order
        }
        for (Intent intent : intents) {
            next = intent;
            Activity caller = current();
            start(next);
            Integer code = forResult.get(next);
            if (code != null && code >= 0 && current() != caller) {
                callers.put(current(), caller);
                requestCodes.put(current(), code);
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
        boolean alive = !c.get().isDestroyed();
        // Only the top activity is running; one below was paused and stopped when covered.
        boolean running = alive && index == stack.size();
        if (running) {
            c.pause();
        }
        Activity caller = callers.remove(c.get());
        Integer code = requestCodes.remove(c.get());
        boolean top = index == stack.size() && !stack.isEmpty();
        if (top) {
            stack.get(stack.size() - 1).restart();
        }
        // As Android does: the result goes to the activity that started this one for it.
        if (caller != null && !caller.isDestroyed()) {
            shadowOf(caller).callOnActivityResult(code, shadowOf(c.get()).getResultCode(),
                    shadowOf(c.get()).getResultIntent());
        }
        if (top) {
            stack.get(stack.size() - 1).resume();
        }
        // As Android does: the finished activity stops and is destroyed after the one below resumed.
        if (running) {
            c.stop();
        }
        if (alive) {
            c.destroy();
        }
    }

    private void start(Intent intent) {
        started.add(intent);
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
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                c.pause().stop().destroy();
            }
        }
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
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
