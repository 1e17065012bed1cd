package d1;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import collection.ObjectMap;

import web.JsInterfaceBinder;
import web.d_2;
import web.g_2;
import web.r0_2;
import web.t0_2;

/**
 * Readies a web component once: settings, clients and the page's Android object.
 */
public final class b_2 {
    public final Object b;
    public boolean a;

    public b_2(Object component) {
        this.b = component;
    }

    public final void a() {
        if (a) {
            return;
        }
        g_2 component = (g_2) b;
        d_2 builder = component.a;
        WebView webView = component.webHolder.webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(builder.e);
        final t0_2 indicator = component.d == null ? null : (t0_2) component.d.b;
        final r0_2 video = (r0_2) component.o;
        // The chrome client hands progress and full-screen calls on to its delegate.
        builder.f.delegate = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.i = newProgress;
                    indicator.a(newProgress >= 100);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                video.b(view, callback);
            }

            @Override
            public void onHideCustomView() {
                video.a();
            }
        };
        webView.setWebChromeClient(builder.f);
        ObjectMap<String, Object> interfaces = new ObjectMap<>();
        interfaces.put("Android", builder.i);
        new JsInterfaceBinder(component.webHolder, builder.h).addJavascriptInterfaces(interfaces);
        a = true;
    }
}
