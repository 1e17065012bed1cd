/*
 * A transient bar around a view; dismissal clears the manager's record and pending timeout when
 * this bar is current, then detaches the view from its parent.
 */
package s1;

import android.view.View;
import android.view.ViewGroup;

/**
 * A transient bar over the screen; managerCallback is the callback the manager dismisses it
 * through.
 */
public class BaseTransientBottomBar {
    public final View view;
    /**
     * Created once per bar, so isCurrent can recognise this bar by reference identity.
     */
    public final ManagerCallback managerCallback = this::dismiss;

    public BaseTransientBottomBar(View view) {
        this.view = view;
    }

    /**
     * Dismisses the bar: the manager lets go of its record and the view leaves its parent.
     */
    public final void dismiss() {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.lock) {
            if (manager.isCurrent(managerCallback)) {
                manager.handler.removeCallbacksAndMessages(manager.currentRecord);
                manager.currentRecord = null;
            }
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view that is already detached is skipped.
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
