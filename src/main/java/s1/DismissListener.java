/*
 * Hands any swipe dismissal to the bar; the view argument is ignored.
 */
package s1;

import android.view.View;

/**
 * Dismiss listener of a swiped bar.
 */
public final class DismissListener {
    public final BaseTransientBottomBar bar;

    public DismissListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    public final void onDismiss(View view) {
        bar.dismiss();
    }
}
