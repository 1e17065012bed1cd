/*
 * Immutable pairing of the WebView with its EventInterceptor, both fixed in the constructor; the
 * class carries no logic of its own.
 */
package androidx.appcompat.widget;

import android.webkit.WebView;

import web.EventInterceptor;

/**
 * Back handling of the web component: the WebView, and the interceptor asked first.
 */
public final class BackEventHandler {
    public final WebView webView;
    public final EventInterceptor interceptor;

    public BackEventHandler(WebView webView, EventInterceptor interceptor) {
        this.webView = webView;
        this.interceptor = interceptor;
    }
}
