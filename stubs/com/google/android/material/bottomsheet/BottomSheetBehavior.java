// Stand-in for Material Components' BottomSheetBehavior: the sheet's view and its state, which
// SheetPostHelper dispatches. The served Material library lacks these members.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class BottomSheetBehavior<V extends View> {
    /** The sheet's view. */
    public WeakReference<V> viewRef;
    public int state;

    /**
     * Material's setState also animates and rejects dragging or settling, while this one only
     * stores the value.
     */
    public void setState(int state) {
        this.state = state;
    }
}
