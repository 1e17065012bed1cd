package web;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

/**
 * Settings of the web component that g_2 builds.
 */
public final class d_2 {
    public final Activity a;
    /** The parent view; null puts the component into the activity's content view. */
    public ViewGroup b;
    /** Whether the progress indicator shows. */
    public boolean c;
    public ViewGroup.LayoutParams d;
    public WebViewClient e;
    public DelegatingChromeClient f;
    public int g;
    public CheckMode h;
    /** The object the page reaches as Android. */
    public Object i;
    public boolean j;
    /** 0 for an activity. */
    public int k;
    public int l;

    public d_2(Activity activity) {
        this.a = activity;
        this.k = 0;
    }
}
