package s1;

import android.view.View;
import android.view.ViewGroup;

/**
 * A transient bar over the screen; s is the callback the manager dismisses it through.
 */
public class l {
    public final View view;
    public final i_2 s = this::a;

    public l(View view) {
        this.view = view;
    }

    /**
     * Dismisses the bar: the manager lets go of its record and the view leaves its parent.
     */
    public final void a() {
        q_2 manager = q_2.b();
        synchronized (manager.a) {
            if (manager.c(s)) {
                manager.b.removeCallbacksAndMessages(manager.c);
                manager.c = null;
            }
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
