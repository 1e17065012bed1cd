package ui.dismiss;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import d0.t0_2;

import java.util.WeakHashMap;

import viewcompat.ViewPostCompat;

/**
 * Reposts itself each frame while a settle is still in progress. Dismissal is reported only once
 * it ends.
 */
public final class SettleRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final boolean notifyOnEnd;
    public final View view;

    public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean notifyOnEnd) {
        this.behavior = behavior;
        this.view = view;
        this.notifyOnEnd = notifyOnEnd;
    }

    @Override
    public final void run() {
        // The null check on a lets this run stop quietly if the helper is gone.
        if (this.behavior.a != null && this.behavior.a.continueSettling(true)) {
            // reading the static field initializes t0_2
            WeakHashMap viewCompatInit = t0_2.a;
            ViewPostCompat.post(this.view, this);
        } else if (this.notifyOnEnd && this.behavior.b != null) {
            this.behavior.b.a(this.view);
        }
    }
}
