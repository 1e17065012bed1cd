/*
 * Holds the WebView with an HttpHeaders store; loadUrl passes the URL and the caller's header map
 * straight to WebView.loadUrl.
 */
package web;

import android.webkit.WebView;

import androidx.lifecycle.HttpHeaders;

import java.util.Map;

/**
 * Loads URLs into the WebView with the headers kept for their origin in httpHeaders.
 */
public final class UrlLoader {
    public final WebView webView;
    public final HttpHeaders httpHeaders;

    public UrlLoader(WebView webView, HttpHeaders httpHeaders) {
        this.webView = webView;
        this.httpHeaders = httpHeaders;
    }

    public final void loadUrl(String url, Map headers) {
        webView.loadUrl(url, headers);
    }
}
