/*
 * Runs one of two deferred actions chosen by kind: 8 marks a helper as no longer posted and
 * applies its pendingState to a BottomSheetBehavior, 10 starts MainActivity from the given
 * activity and finishes it, and other kinds do nothing.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ralladex.ai.MainActivity;

import web.SheetPostHelper;

/**
 * Runnable that switches on its kind: 10 leaves the splash for the portal screen, 8 hands a
 * bottom sheet its pending state.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                SheetPostHelper helper = (SheetPostHelper) target;
                helper.posted = false;
                ((BottomSheetBehavior<?>) helper.sheetBehavior).setState(helper.pendingState);
                break;
            }
            case 10: {
                Activity splash = (Activity) target;
                splash.startActivity(new Intent(splash, MainActivity.class));
                // Calling finish() after startActivity drops the splash from the back stack, so
                // back from MainActivity does not return to it.
                splash.finish();
                break;
            }
            default:
                break;
        }
    }
}
