// Stand-in for Material Components' SwipeDismissBehavior: the fields that the swipe-to-dismiss
// callback reads. The served Material library lacks these members, so it cannot serve them.
package com.google.android.material.behavior;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import s1.DismissListener;

public class SwipeDismissBehavior<V extends View> {
    /** The drag helper that moves the child. */
    public ViewDragHelper viewDragHelper;
    /** Told when a child is dismissed. */
    public DismissListener listener;
    /** True while the behavior asks its parent not to intercept touches. */
    public boolean requestingDisallowInterceptTouchEvent;
    /** Swipe direction: 0 toward the end, 1 toward the start, 2 either way. */
    public int swipeDirection = 2;
    /** Fraction of the width past which a release dismisses. */
    public float dragDismissThreshold = 0.5f;
    /** Fractions of the width where the fade starts and ends. */
    public float alphaStartSwipeDistance = 0.1f;
    /**
     * These fade defaults differ from Material's SwipeDismissBehavior, which starts at 0 and 0.5
     * unless set.
     */
    public float alphaEndSwipeDistance = 0.6f;

    /**
     * Whether the child may be swiped away.
     */
    public boolean canSwipeDismissView(View child) {
        return true;
    }
}
