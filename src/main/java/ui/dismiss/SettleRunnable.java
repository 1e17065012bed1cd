/*
 * Drives one settle animation of a released view. Each run advances the drag helper one step and
 * posts itself again while the view still moves. When motion ends, it reports a dismiss to the
 * listener only if notifyOnEnd is set.
 */
package ui.dismiss;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import viewcompat.ViewPostCompat;

public final class SettleRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    /**
     * True when the release chose to dismiss; false lets the view settle back with no callback.
     */
    public final boolean notifyOnEnd;
    public final View view;

    public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean notifyOnEnd) {
        this.behavior = behavior;
        this.view = view;
        this.notifyOnEnd = notifyOnEnd;
    }

    @Override
    public final void run() {
        // The null check on viewDragHelper lets this run stop quietly if the helper is gone.
        if (this.behavior.viewDragHelper != null && this.behavior.viewDragHelper.continueSettling(true)) {
            ViewPostCompat.post(this.view, this);
        } else if (this.notifyOnEnd && this.behavior.listener != null) {
            this.behavior.listener.onDismiss(this.view);
        }
    }
}
