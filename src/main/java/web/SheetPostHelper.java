/*
 * Coalesces sheet state changes into one posted callback. dispatchState stores the newest state in
 * pendingState and posts callback to the sheet's view only when posted is false, then sets posted.
 * The constructor picks kind 1 for a bottom sheet behaviour or 2 for a side sheet one, and
 * dispatchState casts sheetBehavior to match. posted is only set here, so whatever runs callback
 * must clear it, or later states are stored but never posted.
 */
package web;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import viewcompat.ViewPostCompat;

/**
 * 通过 post 把 Sheet 的状态分发到视图上，已投递时只更新待分发的状态
 */
public final class SheetPostHelper {

    public final Object sheetBehavior;
    public final Object callback;
    public boolean posted;
    /**
     * Only the last state given before the callback runs survives; for example, dispatchState(3)
     * then dispatchState(4) posts once and leaves 4.
     */
    public int pendingState;
    public int kind;

    public SheetPostHelper(BottomSheetBehavior<?> behavior) {
        this.kind =1;
        this.sheetBehavior = behavior;
        this.callback = new androidx.activity.SwitchRunnable(8,this);

    }

    /**
     * The int argument is ignored.
     */
    public  SheetPostHelper  (BottomSheetBehavior<?> behavior,int i){
        this (behavior);
    }

    /**
     * 使用 post 分发 Sheet 回调的状态
     */
    public SheetPostHelper(SideSheetBehavior<?> behavior) {
        this.kind=2;
        this.sheetBehavior = behavior;
        this.callback = new androidx.activity.SideSheetRunnable(5,this);

    }

    public void dispatchState(int state) {
        switch (kind){
            case 1:
                BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior<?>) this.sheetBehavior;
                // If viewRef or what it holds is null, the state is dropped rather than kept for later.
                if (bottomSheetBehavior.viewRef != null && bottomSheetBehavior.viewRef.get() != null) {
                    pendingState = state;
                    if (posted) {
                        return;
                    }
                    View bottomSheetView = bottomSheetBehavior.viewRef.get();
                    ViewPostCompat.post(bottomSheetView, (Runnable) callback);
                    posted = true;
                }
                break;
            case 2:
            default:
                SideSheetBehavior<?> sheetBehavior = (SideSheetBehavior<?>) this.sheetBehavior;
                // Same rule as the bottom sheet: with viewRef or its content null the state is dropped.
                if (sheetBehavior.viewRef == null || sheetBehavior.viewRef.get() == null) return;
                pendingState = state;
                if (posted) return;
                View view = sheetBehavior.viewRef.get();
                Runnable sheetBehaviorRunnable = (Runnable) this.callback;
                ViewPostCompat.post(view,sheetBehaviorRunnable);
                posted = true;
                break;
        }
    }
}
