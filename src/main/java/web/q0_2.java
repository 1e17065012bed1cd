package web;

import android.webkit.WebView;

import androidx.lifecycle.x_2;

import java.util.Map;

/**
 * Loads URLs into the WebView with the headers kept for their origin in b.
 */
public final class q0_2 {
    public final WebView webView;
    public final x_2 b;

    public q0_2(WebView webView, x_2 b) {
        this.webView = webView;
        this.b = b;
    }

    public final void a(String url, Map headers) {
        webView.loadUrl(url, headers);
    }
}
