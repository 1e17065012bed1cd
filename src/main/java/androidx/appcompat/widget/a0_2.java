package androidx.appcompat.widget;

import android.webkit.WebView;

import web.h0_2;

/**
 * Back handling of the web component: a the WebView, b the interceptor asked first.
 */
public final class a0_2 {
    public final Object a;
    public final Object b;

    public a0_2(WebView webView, h0_2 interceptor) {
        this.a = webView;
        this.b = interceptor;
    }
}
