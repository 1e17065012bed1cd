/*
 * Immutable pair of the WebView and the int mode that WebComponent reads from it at construction.
 */
package web;

import android.webkit.WebView;

/**
 * The component's WebView and its mode.
 */
public final class WebAgent {
    public final WebView webView;
    public final int webViewMode;

    public WebAgent(WebView webView, int webViewMode) {
        this.webView = webView;
        this.webViewMode = webViewMode;
    }
}
