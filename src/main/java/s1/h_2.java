package s1;

import android.view.View;

/**
 * Dismiss listener of a swiped bar.
 */
public final class h_2 {
    public final l a;

    public h_2(l a) {
        this.a = a;
    }

    public final void a(View view) {
        a.a();
    }
}
