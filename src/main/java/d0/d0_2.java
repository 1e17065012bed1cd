package d0;

import android.view.View;

public final class d0_2 {
    /**
     * The view's layout direction: 0 left to right, 1 right to left.
     */
    public static int d(View view) {
        return view.getLayoutDirection();
    }
}
