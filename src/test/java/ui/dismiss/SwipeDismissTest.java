/*
 * Tests the swipe-to-dismiss drag callback and the sheet state poster against a real
 * ViewDragHelper, using synthetic touches on a child 200 px wide laid out at left 60. The
 * Choreographer is paused, so layout and settle animations advance only when frames() idles the
 * main looper, which lets tests inspect the child mid-settle. SnackbarManager's static instance is
 * cleared before and after each test, because the timeout test sets and reads it.
 */
package ui.dismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import s1.BaseTransientBottomBar;
import s1.DismissListener;
import s1.SnackbarManager;
import s1.SnackbarRecord;
import web.SheetPostHelper;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTest {
    private static final int START = 60, WIDTH = 200; // child spans 60..260, threshold 100 px
    private Activity activity;
    private FrameLayout parent;
    private View child;
    private SwipeDismissBehavior<View> behavior;
    private ViewDragHelper helper;
    private long time;

    @Before
    public void setUp() {
        SnackbarManager.instance = null;
        ShadowChoreographer.setPaused(true); // frames advance only as the looper idles
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        child = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WIDTH, 100);
        lp.leftMargin = START;
        parent.addView(child, lp);
        activity.setContentView(parent);
        // Layout also waits for a frame, so this places the child at left 60 before any drag reads
        // getLeft.
        frames(100);
        behavior = new SwipeDismissBehavior<>();
        helper = ViewDragHelper.create(parent, new DismissDragCallback(behavior));
        behavior.viewDragHelper = helper;
        // Dismissal goes through this listener to a bar on the child, and the tests see it as the
        // child leaving its parent.
        behavior.listener = new DismissListener(new BaseTransientBottomBar(child));
    }

    @After
    public void tearDown() {
        SnackbarManager.instance = null;
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Runs about ms worth of animation frames, one frame at a time. */
    private static void frames(int ms) {
        // Steps of 16 ms while t is below ms: frames(48) runs 3 frames, frames(100) runs 7 and
        // frames(1000) runs 63.
        for (int t = 0; t < ms; t += 16) idle(Duration.ofMillis(16));
    }

    /** Sends one event at x, dt ms after the previous; long gaps leave no fling velocity. */
    private void touch(int action, float x, long dt) {
        time += dt;
        MotionEvent ev = MotionEvent.obtain(0, time, action, x, 50, 0);
        // Events go straight to the helper, not through the parent's dispatch. A DOWN at x 100
        // lands inside the child's 60..260 span, so the helper captures it.
        helper.processTouchEvent(ev);
        ev.recycle();
    }

    /** A slow drag from x 100 to x, released where it stopped. */
    private void slowSwipe(float x) {
        touch(MotionEvent.ACTION_DOWN, 100, 1000);
        touch(MotionEvent.ACTION_MOVE, x, 1000);
        touch(MotionEvent.ACTION_UP, x, 1000);
    }

    @Test
    public void dragIsClampedBySwipeDirectionAndFades() {
        // Allowed left edges per direction are 60..260 toward the end, -140..60 toward the start
        // and -140..260 either way. Moves to x 900 and -900 reach well past both.
        int[][] limits = {{START, START + WIDTH}, {START - WIDTH, START}, {START - WIDTH, START + WIDTH}};
        for (int dir = 0; dir < 3; dir++) {
            behavior.swipeDirection = dir;
            touch(MotionEvent.ACTION_DOWN, 100, 1000);
            touch(MotionEvent.ACTION_MOVE, 900, 1000);
            assertEquals("dir " + dir, limits[dir][1], child.getLeft());
            touch(MotionEvent.ACTION_MOVE, -900, 1000);
            assertEquals("dir " + dir, limits[dir][0], child.getLeft());
            // abort ends the drag without a settle, and the offset returns the child to 60 for the
            // next direction.
            helper.abort();
            child.offsetLeftAndRight(START - child.getLeft());
        }
        // fade runs from 0.1 to 0.6 of the width (20..120 px) away from the captured left
        behavior.swipeDirection = 0;
        touch(MotionEvent.ACTION_DOWN, 100, 1000);
        // Moves are measured from the captured left 60. At x 170 the child is 70 px out, 50 px
        // into the 100 px fade, so alpha is 1 - 50/100 = 0.5. At 110 it is within the first 20 px,
        // giving 1, at 300 it is past 120 px, giving 0, and moving back to 140 restores 0.8.
        float[][] alphaAt = {{170, 0.5f}, {130, 0.9f}, {110, 1f}, {300, 0f}, {140, 0.8f}};
        for (float[] p : alphaAt) {
            touch(MotionEvent.ACTION_MOVE, p[0], 1000);
            assertEquals("x " + p[0], p[1], child.getAlpha(), 1e-4f);
        }
    }

    @Test
    public void releasePastThresholdSettlesOffFrameByFrameThenDismisses() {
        slowSwipe(200); // 100 px = exactly f * width
        assertEquals(START + 100, child.getLeft());
        // After 3 frames the child is part way to 260 and still attached, because removal waits
        // for the settle to end.
        frames(48);
        assertTrue(child.getLeft() > START + 100 && child.getLeft() < START + WIDTH);
        assertSame(parent, child.getParent());
        frames(1000);
        assertEquals(START + WIDTH, child.getLeft());
        assertNull(child.getParent());
    }

    @Test
    public void releasePastThresholdTowardStartSettlesOffToTheStart() {
        // x -5 is 105 px toward the start, past the 100 px threshold, and the default direction
        // allows either way.
        slowSwipe(-5);
        frames(1000);
        assertEquals(START - WIDTH, child.getLeft());
        assertNull(child.getParent());
    }

    @Test
    public void shortReleaseSettlesBackAndDismissesNothing() {
        slowSwipe(199);
        frames(48);
        assertTrue(child.getLeft() > START && child.getLeft() < START + 99);
        frames(1000);
        assertEquals(START, child.getLeft());
        assertSame(parent, child.getParent());
        assertEquals(ViewDragHelper.STATE_IDLE, helper.getViewDragState());
    }

    @Test
    public void flingDecidesBySignAndSwipeDirectionOverDistance() {
        behavior.swipeDirection = 0; // a quick flick back toward the start keeps the bar despite 110 px
        touch(MotionEvent.ACTION_DOWN, 100, 1000);
        touch(MotionEvent.ACTION_MOVE, 250, 1000);
        // Steps of 10 px every 10 ms give a velocity toward the start while the child sits 110 px
        // out. With direction 0, that fling returns the child even though the distance alone
        // passes the threshold.
        for (int x = 240; x >= 210; x -= 10) touch(MotionEvent.ACTION_MOVE, x, 10);
        touch(MotionEvent.ACTION_UP, 210, 0);
        frames(1000);
        assertEquals(START, child.getLeft());
        assertSame(parent, child.getParent());
        touch(MotionEvent.ACTION_DOWN, 100, 1000); // a short quick flick toward the end dismisses
        // The child travels only 20 px, but the velocity points toward the end, which direction 0
        // accepts, so it is dismissed.
        for (int x = 105; x <= 120; x += 5) touch(MotionEvent.ACTION_MOVE, x, 10);
        touch(MotionEvent.ACTION_UP, 120, 0);
        frames(1000);
        assertEquals(START + WIDTH, child.getLeft());
        assertNull(child.getParent());
    }

    @Test
    public void draggingPausesAndIdleResumesTimeoutOfCurrentBarOnly() {
        SnackbarManager manager = SnackbarManager.getInstance();
        // The record belongs to this bar's manager callback, and its 2750 ms timeout is queued
        // here by hand.
        SnackbarRecord record = new SnackbarRecord(behavior.listener.bar.managerCallback, 2750);
        manager.currentRecord = record;
        manager.scheduleTimeout(record);
        DismissDragCallback callback = new DismissDragCallback(behavior);
        // States 1 and 2 are ViewDragHelper's dragging and settling: each pauses this record and
        // drops its queued message. State 0, idle, unpauses the record and queues the timeout
        // again.
        for (int state : new int[] {1, 2}) {
            callback.onViewDragStateChanged(state);
            assertTrue(record.paused);
            assertFalse(manager.handler.hasMessages(0, record));
            callback.onViewDragStateChanged(0);
            assertFalse(record.paused);
            assertTrue(manager.handler.hasMessages(0, record));
        }
        idle(Duration.ofMillis(2000));
        // The last resume queued the timeout for 2750 ms, and 2000 + 800 = 2800 passes it. A
        // restart here would move the timeout to 4750 and leave the record current.
        callback.onViewDragStateChanged(0); // not paused: must not restart the timeout
        idle(Duration.ofMillis(800));
        assertNull(manager.currentRecord);
        assertNull(child.getParent());

        // For another bar's record, dragging leaves its timeout running, and idle does not resume
        // it once something else has paused it.
        SnackbarRecord other = new SnackbarRecord(new BaseTransientBottomBar(new View(activity)).managerCallback, 2750);
        manager.currentRecord = other;
        manager.scheduleTimeout(other);
        callback.onViewDragStateChanged(1);
        assertFalse(other.paused);
        assertTrue(manager.handler.hasMessages(0, other));
        other.paused = true;
        manager.handler.removeCallbacksAndMessages(other);
        callback.onViewDragStateChanged(0);
        assertTrue(other.paused);
        assertFalse(manager.handler.hasMessages(0, other));
    }

    private void assertPostsOnceWithLastState(SheetPostHelper sheet, int[] calls, IntSupplier state) {
        // Three states arrive before any frame: one post is pending and setState has not run yet.
        for (int s : new int[] {4, 3, 5}) sheet.dispatchState(s);
        assertTrue(sheet.posted);
        assertEquals(0, calls[0]);
        frames(1000);
        assertEquals(1, calls[0]);
        assertEquals(5, state.getAsInt());
        assertFalse(sheet.posted);
        sheet.dispatchState(3); // a later call posts again
        frames(1000);
        assertEquals(2, calls[0]);
        assertEquals(3, state.getAsInt());
    }

    @Test
    public void sheetStatesArePostedOnceAndTheLastWins() {
        int[] bottomCalls = {0}, sideCalls = {0};
        BottomSheetBehavior<View> bottom = new BottomSheetBehavior<View>() {
            // Counts the calls and keeps the stored state through super, so the last value can be
            // read afterward.
            @Override public void setState(int s) { bottomCalls[0]++; super.setState(s); }
        };
        SideSheetBehavior<View> side = new SideSheetBehavior<View>() {
            @Override public void setState(int s) { sideCalls[0]++; super.setState(s); }
        };
        // dispatchState needs a live view reference before it will post.
        bottom.viewRef = new WeakReference<>(child);
        side.viewRef = new WeakReference<>(child);
        assertPostsOnceWithLastState(new SheetPostHelper(bottom), bottomCalls, () -> bottom.state);
        assertPostsOnceWithLastState(new SheetPostHelper(side), sideCalls, () -> side.state);
    }

    @Test
    public void sheetStateWithoutViewIsDropped() {
        int[] calls = {0};
        BottomSheetBehavior<View> bottom = new BottomSheetBehavior<View>() {
            @Override public void setState(int s) { calls[0]++; }
        };
        SideSheetBehavior<View> side = new SideSheetBehavior<View>() {
            @Override public void setState(int s) { calls[0]++; }
        };
        SheetPostHelper[] sheets = {new SheetPostHelper(bottom), new SheetPostHelper(side)};
        for (int round = 0; round < 2; round++) { // no reference, then a cleared one
            for (SheetPostHelper sheet : sheets) {
                sheet.dispatchState(3);
                assertFalse(sheet.posted);
            }
            // The second round uses references that exist but are cleared, and these drop the
            // state too.
            bottom.viewRef = new WeakReference<>(null);
            side.viewRef = new WeakReference<>(null);
        }
        frames(1000);
        assertEquals(0, calls[0]);
    }
}
