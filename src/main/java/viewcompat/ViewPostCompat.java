/*
 * Static pass-through so callers can defer work without calling the View method themselves.
 */
package viewcompat;

import android.view.View;

public final class ViewPostCompat {
    /**
     * Runs the action on the view's next animation frame.
     */
    public static void post(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
