package d0;

import android.view.WindowInsetsController;

public final class p1_2 {
    /**
     * Lets hidden system bars come back for a while on a swipe from the edge.
     */
    public static void r(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
