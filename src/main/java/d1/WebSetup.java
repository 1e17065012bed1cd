/*
 * Configures a component's WebView once: it turns JavaScript and DOM storage on, installs the
 * builder's clients, routes progress and full-screen callbacks to the component's indicator and
 * video helper, and exposes builder.androidInterface to the page as Android. isReady turns later
 * calls into no-ops, so nothing is installed twice.
 */
package d1;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import collection.ObjectMap;

import web.JsInterfaceBinder;
import web.WebBuilder;
import web.WebComponent;
import web.VideoFullScreen;
import web.ProgressIndicator;

/**
 * Readies a web component once: settings, clients and the page's Android object.
 */
public final class WebSetup {
    public final WebComponent component;
    public boolean isReady;

    public WebSetup(WebComponent component) {
        this.component = component;
    }

    public final void ready() {
        if (isReady) {
            return;
        }
        WebBuilder builder = component.builder;
        WebView webView = component.webHolder.webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(builder.webViewClient);
        // indicatorHolder is null when the builder disabled the indicator, and progress callbacks
        // are then dropped.
        final ProgressIndicator indicator = component.indicatorHolder == null
                ? null : (ProgressIndicator) component.indicatorHolder.view;
        // Cast to the concrete class because show and hide are not declared on the Video
        // interface.
        final VideoFullScreen video = (VideoFullScreen) component.video;
        // The chrome client hands progress and full-screen calls on to its delegate.
        builder.chromeClient.delegate = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.progress = newProgress;
                    // For example, 40 shows the bar at 40 percent, and 100 fills it and hides it.
                    indicator.update(newProgress >= 100);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                video.show(view, callback);
            }

            @Override
            public void onHideCustomView() {
                video.hide();
            }
        };
        webView.setWebChromeClient(builder.chromeClient);
        ObjectMap<String, Object> interfaces = new ObjectMap<>();
        interfaces.put("Android", builder.androidInterface);
        new JsInterfaceBinder(component.webHolder, builder.checkMode).addJavascriptInterfaces(interfaces);
        // Set last, so if a step above throws, isReady stays false and the next call tries again.
        isReady = true;
    }
}
