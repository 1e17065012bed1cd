/*
 * Mutable settings filled before WebComponent and WebSetup read them; only activity is final, and
 * the rest keep Java defaults until assigned.
 */
package web;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

/**
 * Settings of the web component that WebComponent builds.
 */
public final class WebBuilder {
    public final Activity activity;
    /** The parent view; null puts the component into the activity's content view. */
    public ViewGroup parent;
    /** Whether the progress indicator shows. */
    public boolean showIndicator;
    public ViewGroup.LayoutParams layoutParams;
    public WebViewClient webViewClient;
    /**
     * WebSetup assigns this object's delegate, so it must be set before ready() or that call
     * throws NullPointerException.
     */
    public DelegatingChromeClient chromeClient;
    public int g;
    public CheckMode checkMode;
    /** The object the page reaches as Android. */
    public Object androidInterface;
    public boolean j;
    /** 0 for an activity. */
    public int hostType;
    public int l;

    public WebBuilder(Activity activity) {
        this.activity = activity;
        this.hostType = 0;
    }
}
