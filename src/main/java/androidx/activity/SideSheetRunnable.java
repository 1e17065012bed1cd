/*
 * Runs a deferred side sheet state change: for kind 5 it marks the helper as no longer posted and
 * applies its pendingState to a SideSheetBehavior, while any other kind does nothing.
 */
package androidx.activity;

import com.google.android.material.sidesheet.SideSheetBehavior;

import web.SheetPostHelper;

/**
 * Runnable that switches on its kind: 5 hands a side sheet its pending state.
 */
public final class SideSheetRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SideSheetRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                // Kind 5 needs a SheetPostHelper holding a SideSheetBehavior, or a cast throws
                // ClassCastException.
                SheetPostHelper helper = (SheetPostHelper) target;
                helper.posted = false;
                ((SideSheetBehavior<?>) helper.sheetBehavior).setState(helper.pendingState);
                break;
            }
            default:
                break;
        }
    }
}
