package web;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Drag callback base: each ViewDragHelper call is handed on to the method named beside it.
 */
public abstract class e_2 extends ViewDragHelper.Callback {
    /** tryCaptureView */
    public abstract boolean c0(View child, int pointerId);

    /** onViewCaptured */
    public abstract void P(View capturedChild, int activePointerId);

    /** onViewDragStateChanged */
    public abstract void Q(int state);

    /** onViewPositionChanged */
    public abstract void R(View child, int left, int top);

    /** onViewReleased */
    public abstract void S(View child, float xvel, float yvel);

    /** clampViewPositionHorizontal */
    public abstract int l(View child, int left);

    /** clampViewPositionVertical */
    public abstract int m(View child, int top);

    /** getViewHorizontalDragRange */
    public abstract int B(View child);

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        return c0(child, pointerId);
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        P(capturedChild, activePointerId);
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        Q(state);
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        R(changedView, left, top);
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        S(releasedChild, xvel, yvel);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        return l(child, left);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        return m(child, top);
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return B(child);
    }
}
