/*
 * Test helper that boots the app as the launcher would: it resolves the package's launch intent,
 * advances the main looper one second so the splash's delayed start fires, then builds whichever
 * activity the splash started.
 */
package com.ralladex.ai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as Android does: the launcher activity from the manifest, the main looper run
 * past the splash's delay, then the activity that the splash started.
 */
public final class AppStart {
    public final ActivityController<? extends Activity> splash;
    public final ActivityController<? extends Activity> next;

    public AppStart() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // If the splash waits longer than this, no activity has started yet and the next line
        // fails with NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next = start(shadowOf(splash.get()).getNextStartedActivity());
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // Resolved by name, so the launcher class comes from the manifest rather than from this
        // code.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    public MainActivity main() {
        return (MainActivity) next.get();
    }
}
