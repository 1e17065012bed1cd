package web;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.a0_2;
import androidx.lifecycle.x_2;

/**
 * The web component: a TouchAwareWebView with its progress bar in one layout, put into the
 * builder's parent.
 */
public final class g_2 {
    public final d_2 a;
    public final WebAgent webHolder;
    /** Holds the progress indicator. */
    public r_2 d;
    /** Back handling, made on the first back press. */
    public a0_2 g;
    public final q0_2 m;
    /** Holds the WebView. */
    public final r_2 n;
    public final i0_2 o;
    public h0_2 s;

    public g_2(d_2 builder) {
        this.a = builder;
        Activity activity = builder.a;
        ViewGroup parent = builder.b != null ? builder.b : (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout layout = new FrameLayout(activity);
        TouchAwareWebView webView = new TouchAwareWebView(activity, 1);
        layout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.c) {
            t0_2 indicator = new t0_2(activity);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            layout.addView(indicator, new FrameLayout.LayoutParams(-1, height));
            this.d = new r_2(indicator);
        }
        parent.addView(layout, builder.d);
        this.webHolder = new WebAgent(webView, webView.mode);
        this.m = new q0_2(webView, new x_2());
        this.n = new r_2(webView);
        this.o = new r0_2(activity);
    }
}
