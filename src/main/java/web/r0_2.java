package web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows the full-screen view a page asks for over the window, and takes back to leave it.
 */
public final class r0_2 implements h0_2, i0_2 {
    public final Activity activity;
    /** The full-screen view, null when none shows. */
    public View d;
    public WebChromeClient.CustomViewCallback e;

    public r0_2(Activity activity) {
        this.activity = activity;
    }

    public final void b(View view, WebChromeClient.CustomViewCallback callback) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(-1, -1));
        d = view;
        e = callback;
    }

    /**
     * Leaves full screen: the view is removed and the page's callback told.
     */
    public final void a() {
        if (d == null) {
            return;
        }
        ((ViewGroup) d.getParent()).removeView(d);
        d = null;
        e.onCustomViewHidden();
    }
}
