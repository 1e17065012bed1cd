/*
 * Attaches the page's custom view to the window's decor view at full size so it covers everything,
 * and on hide removes it and tells the WebView through the saved callback.
 */
package web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows the full-screen view a page asks for over the window, and takes back to leave it.
 */
public final class VideoFullScreen implements EventInterceptor, Video {
    public final Activity activity;
    /** The full-screen view, null when none shows. */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public VideoFullScreen(Activity activity) {
        this.activity = activity;
    }

    public final void show(View view, WebChromeClient.CustomViewCallback callback) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
    }

    /**
     * Leaves full screen: the view is removed and the page's callback told.
     */
    public final void hide() {
        // Nothing showing makes hide a no-op, so repeated calls neither remove twice nor call back
        // twice.
        if (customView == null) {
            return;
        }
        ((ViewGroup) customView.getParent()).removeView(customView);
        // Cleared before the callback, so a hide reached from inside onCustomViewHidden returns
        // early.
        customView = null;
        customViewCallback.onCustomViewHidden();
    }
}
