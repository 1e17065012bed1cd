package ui.dismiss;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import s1.BaseTransientBottomBar;
import s1.DismissListener;
import s1.ManagerCallback;
import s1.SnackbarManager;
import s1.SnackbarRecord;

import viewcompat.ViewPostCompat;

/**
 * Drag callback behind the swipe-to-dismiss gesture. It keeps one active pointer and the child's
 * left edge at capture; every offset below is measured from that edge.
 */
public final class DismissDragCallback extends ViewDragHelper.Callback {
    public final SwipeDismissBehavior behavior;
    public int activePointerId = ViewDragHelper.INVALID_POINTER;
    public int initialLeft;

    public DismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Capture is allowed when no pointer is held or the same pointer asks again, and only if
        // behavior.canSwipeDismissView also accepts the child.
        return (this.activePointerId == ViewDragHelper.INVALID_POINTER || this.activePointerId == pointerId) && behavior.canSwipeDismissView(child);
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerId) {
        this.activePointerId = activePointerId;
        this.initialLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // The flag requestingDisallowInterceptTouchEvent stays true only while the disallow
            // request runs and is reset right after it.
            behavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        DismissListener listener = behavior.listener;
        if (listener != null) {
            BaseTransientBottomBar baseTransientBottomBar = listener.bar;
            // Both branches act only when manager.currentRecord matches this bar's callback. The
            // check on paused keeps each branch from running twice in a row.
            switch (state) {
                case ViewDragHelper.STATE_IDLE: {
                    SnackbarManager manager = SnackbarManager.getInstance();
                    ManagerCallback callback = baseTransientBottomBar.managerCallback;
                    synchronized (manager.lock) {
                        if (manager.isCurrent(callback)) {
                            SnackbarRecord snackbarRecord = manager.currentRecord;
                            // STATE_IDLE clears the flag and hands the record back to
                            // manager.scheduleTimeout.
                            if (snackbarRecord.paused) {
                                snackbarRecord.paused = false;
                                manager.scheduleTimeout(snackbarRecord);
                            }
                        }
                    }
                    return;
                }
                case ViewDragHelper.STATE_DRAGGING:
                case ViewDragHelper.STATE_SETTLING: {
                    SnackbarManager manager = SnackbarManager.getInstance();
                    ManagerCallback callback = baseTransientBottomBar.managerCallback;
                    synchronized (manager.lock) {
                        if (manager.isCurrent(callback)) {
                            SnackbarRecord snackbarRecord = manager.currentRecord;
                            // STATE_DRAGGING and STATE_SETTLING set the flag and drop every message
                            // tagged with this record from the handler.
                            if (!snackbarRecord.paused) {
                                snackbarRecord.paused = true;
                                manager.handler.removeCallbacksAndMessages(snackbarRecord);
                            }
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        // Alpha fades linearly between two distances, fractions alphaStartSwipeDistance and
        // alphaEndSwipeDistance of the width. For example, width 400, start 0.1 and end 0.6: opaque
        // up to 40 px, transparent from 240 px, and 0.5 at 140 px.
        float fadeStart = child.getWidth() * this.behavior.alphaStartSwipeDistance;
        float fadeEnd = child.getWidth() * this.behavior.alphaEndSwipeDistance;
        float distance = Math.abs(left - this.initialLeft);
        if (distance <= fadeStart) {
            child.setAlpha(1.0f);
        } else if (distance >= fadeEnd) {
            child.setAlpha(0.0f);
        } else {
            child.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - fadeStart) / (fadeEnd - fadeStart))), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        int left;
        // Releasing frees the pointer so the next touch can capture again.
        this.activePointerId = ViewDragHelper.INVALID_POINTER;
        int width = child.getWidth();
        boolean shouldDismiss;
        // Any nonzero horizontal velocity decides by its sign alone and ignores distance.
        // Direction 2 accepts either side; directions 0 and 1 flip their sign test when the layout
        // direction is right to left.
        if (xvel != 0.0f) {
            boolean isRtl = ViewCompat.getLayoutDirection(child) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int swipeDirection = this.behavior.swipeDirection;
            if (swipeDirection == 2) {
                shouldDismiss = true;
            } else if (swipeDirection == 0) {
                shouldDismiss = isRtl ? xvel < 0.0f : xvel > 0.0f;
            } else if (swipeDirection == 1) {
                shouldDismiss = isRtl ? xvel > 0.0f : xvel < 0.0f;
            } else {
                shouldDismiss = false;
            }
        } else {
            int offset = child.getLeft() - this.initialLeft;
            // With no fling, distance decides instead. For example, width 400 and
            // dragDismissThreshold 0.5 dismisses at 200 px or more.
            int dismissDistance = Math.round(child.getWidth() * this.behavior.dragDismissThreshold);
            if (Math.abs(offset) < dismissDistance) {
                shouldDismiss = false;
            } else {
                shouldDismiss = true;
            }
        }
        if (shouldDismiss) {
            // A dismiss moves the view one full width to the side it was flung or dragged toward;
            // otherwise it returns to initialLeft.
            if ((xvel < 0.0f) || child.getLeft() < this.initialLeft) {
                left = this.initialLeft - width;
            } else {
                left = this.initialLeft + width;
            }
        } else {
            left = this.initialLeft;
        }
        // When settleCapturedViewAt reports motion, the runnable is posted and notifies at the end. Otherwise a
        // dismiss is reported at once.
        if (this.behavior.viewDragHelper.settleCapturedViewAt(left, child.getTop())) {
            SettleRunnable settleRunnable = new SettleRunnable(this.behavior, child, shouldDismiss);
            ViewPostCompat.post(child, settleRunnable);
        } else if (shouldDismiss && this.behavior.listener != null) {
            this.behavior.listener.onDismiss(child);
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        boolean goingLeft;
        int min;
        int max;
        int layoutDirection = ViewCompat.getLayoutDirection(child);
        if (this.behavior.swipeDirection == 0) {
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
                goingLeft = true;
            } else {
                goingLeft = false;
            }
        } else if (this.behavior.swipeDirection != 1) {
            min = this.initialLeft - child.getWidth();
            max = this.initialLeft + child.getWidth();
            return Math.min(Math.max(min, left), max);
        } else if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
            goingLeft = true;
        } else {
            goingLeft = false;
        }
        if (goingLeft) {
            min = this.initialLeft - child.getWidth();
            max = this.initialLeft;
        } else {
            min = this.initialLeft;
            max = child.getWidth() + this.initialLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Vertical movement is locked to the current top.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }
}
