/*
 * Builds the view tree when constructed: a FrameLayout holding a full-size TouchAwareWebView and,
 * if requested, a thin progress bar, added to the builder's parent or to the activity's content
 * view. It then wraps the WebView in the holder, loader and full-screen helper that WebSetup and
 * other code read.
 */
package web;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.BackEventHandler;
import androidx.lifecycle.HttpHeaders;

/**
 * The web component: a TouchAwareWebView with its progress bar in one layout, put into the
 * builder's parent.
 */
public final class WebComponent {
    public final WebBuilder builder;
    public final WebAgent webHolder;
    /** Holds the progress indicator. */
    public ViewHolder indicatorHolder;
    /** Back handling, made on the first back press. */
    public BackEventHandler eventHandler;
    public final UrlLoader urlLoader;
    /** Holds the WebView. */
    public final ViewHolder webViewHolder;
    public final Video video;
    public EventInterceptor interceptor;

    public WebComponent(WebBuilder builder) {
        this.builder = builder;
        Activity activity = builder.activity;
        ViewGroup parent = builder.parent != null ? builder.parent : (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout layout = new FrameLayout(activity);
        TouchAwareWebView webView = new TouchAwareWebView(activity, 1);
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.showIndicator) {
            ProgressIndicator indicator = new ProgressIndicator(activity);
            // 3 dp in pixels, truncated: density 2.75 gives 8.25, so 8 px.
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            // Added after the WebView, so it draws over the top edge of the page.
            layout.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height));
            this.indicatorHolder = new ViewHolder(indicator);
        }
        // builder.layoutParams place the whole layout within that parent, not the WebView inside
        // it.
        parent.addView(layout, builder.layoutParams);
        this.webHolder = new WebAgent(webView, webView.mode);
        this.urlLoader = new UrlLoader(webView, new HttpHeaders());
        this.webViewHolder = new ViewHolder(webView);
        this.video = new VideoFullScreen(activity);
    }
}
