/*
 * Decides where WebView navigations go for MainActivity. In mode 1, URLs matched by a fixed chain
 * of substring and prefix tests open in another app through a browsable ACTION_VIEW intent and are
 * kept out of the WebView, while the rest load normally; SSL certificate errors cancel the load.
 * Page start and finish only reach the base client. mode starts at 1 but is public and writable,
 * and for URL routing and SSL errors any other value falls back to the base class.
 */
package web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ralladex.ai.MainActivity;

import java.util.Objects;

/**
 * 本地Activity和WebView交互的WebViewClient，处理应用跳转链接和SSL错误
 */
public final class ActivityWebClient extends DelegatingWebClient {

    /**
     * Holds the MainActivity passed in, kept under a wider type and cast back to call
     * startActivity.
     */
    public final KeyEvent.Callback activity;
    /**
     * This is not final, so code holding this client can switch routing after construction.
     */
    public int mode;

    public ActivityWebClient(MainActivity activity) {
        this.mode = 1;
        this.activity = activity;
    }


    /**
     * The int argument is ignored; this behaves as the one-argument constructor.
     */
    public ActivityWebClient(MainActivity activity, int i) {
        this(activity);
    }

    /**
     * CATEGORY_BROWSABLE limits targets to activities that accept links, and clearing component
     * and selector leaves only the URI and category to choose the app.
     */
    private static Intent browsableViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * 应用跳转链接交给外部应用打开，其余链接留在 WebView 内加载
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        switch (mode) {
            case 1:
                // Every test below works on this full string by plain substring or prefix, and the
                // first test that matches wins.
                String url = request.getUrl().toString();
                if (!url.contains("http") && url.contains(":")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // True is returned even if startActivity throws, for example
                    // ActivityNotFoundException when no app handles the scheme, so the WebView
                    // never loads the link itself.
                    return true;
                } else if (url.contains("weixin://")) {
                    // This branch and every one after it repeat the same launch-and-return-true
                    // steps and differ only in the match test.
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("openapp.jdmobile://")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("tbopen://")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("alipays") || url.contains("alipayqr")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("t.me") || url.contains("whatsapp")) {
                    // Host fragments are matched anywhere in the URL, so "t.me" also matches a
                    // path or query that contains that text.
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("wa.me") || url.contains("m.me")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("wtloginmqq://")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("openplatform/")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("a.app.qq.com/")) {
                    Intent intent;
                    try {
                        intent = browsableViewIntent(url);
                        ((MainActivity) activity).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // False lets the WebView load the URL itself.
                return false;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }


    /**
     * In mode 1 the base client gets the page start and nothing else happens here.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        switch (mode) {
            case BaseWebView.NO_MODE:
                super.onPageStarted(view, url, bitmap);
                Objects.requireNonNull(activity);
                throw null;
            case 1:
            default:
                super.onPageStarted(view, url, bitmap);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case BaseWebView.NO_MODE:
                super.onPageFinished(view, url);
                Objects.requireNonNull(activity);
                throw null;
            case 1:
            default:
                super.onPageFinished(view, url);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The error is not inspected, so in mode 1 every SSL error stops the load; handler.proceed
        // is never called here.
        switch (mode) {
            case 1:
                //证书校验失败时取消加载
                handler.cancel();
                break;
            default:
                super.onReceivedSslError(view, handler, error);
                break;
        }
    }


}
