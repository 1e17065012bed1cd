/*
 * Drives the main activity that AppStart launches under Robolectric and checks its WebView: the
 * first load and its headers, progress, full-screen video, back handling, lifecycle forwarding,
 * external links, certificate errors, script interface binding and touch interception. The @Before
 * method builds a fresh AppStart for every test, so no activity or WebView carries over. Most
 * asserts read the ShadowWebView, which records what the WebView was asked to do rather than
 * loading real pages. Events are fed by calling the clients and handlers directly.
 */
package com.ralladex.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.JsInterfaceException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.Map;

import app.download.DownloadCompleteReceiver;
import collection.ObjectMap;
import web.ActivityChromeClient;
import web.ActivityWebClient;
import web.CheckMode;
import web.JsInterfaceBinder;
import web.TouchAwareWebView;
import web.WebAgent;
import web.AndroidBridge;
import web.VideoFullScreen;
import web.ProgressIndicator;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    private AppStart app;
    private MainActivity main;
    private WebView webView;
    private ShadowWebView shadow;

    @Before
    public void start() throws Exception {
        app = new AppStart();
        main = app.main();
        webView = main.webComponent.webHolder.webView;
        shadow = shadowOf(webView);
    }

    @Test
    public void portalLoadsInContentView() {
        assertEquals(1, ((TouchAwareWebView) webView).mode);
        // Grandparent rather than parent: the WebView sits in one container, and that container is
        // what is added to the content view.
        assertSame(main.findViewById(android.R.id.content), webView.getParent().getParent());
        // Headers are stored per origin, and the raw map for the portal origin must be the same
        // map handed to the first load, as the later equals check requires.
        Map headers = (Map) main.webComponent.urlLoader.httpHeaders.headersByOrigin.get("https://portal.example");
        assertNotNull(headers);
        assertEquals("https://portal.example", shadow.getLastLoadedUrl());
        assertEquals(headers, shadow.getLastAdditionalHttpHeaders());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getWebViewClient() instanceof ActivityWebClient);
        assertTrue(shadow.getWebChromeClient() instanceof ActivityChromeClient);
        assertTrue(CookieManager.getInstance().acceptCookie());
        // Hidden system bars come back only briefly when the user swipes in from an edge.
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                main.getWindow().getInsetsController().getSystemBarsBehavior());
    }

    @Test
    public void progressMovesBarAndHundredHidesIt() {
        ProgressIndicator bar = (ProgressIndicator) main.webComponent.indicatorHolder.view;
        // The bar starts hidden; onCreate showed it from 0.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0F, bar.progress, 0F);
        // The chrome client is called directly, as the WebView would call it during a load. At 40
        // the bar follows the value and stays shown.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40F, bar.progress, 0F);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void fullScreenVideoLeavesOnBack() {
        View video = new View(main);
        boolean[] hidden = {false};
        // The lambda is the page's CustomViewCallback, and the flag records that leaving full
        // screen called onCustomViewHidden.
        shadow.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        VideoFullScreen videoHolder = (VideoFullScreen) main.webComponent.video;
        assertSame(video, videoHolder.customView);
        assertNotNull(video.getParent());
        // While a custom view is showing, back only leaves full screen: the video is detached, the
        // callback runs, the holder forgets the view and the activity keeps running.
        main.onBackPressed();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertNull(videoHolder.customView);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backGoesBackThenAsksTwiceToLeave() {
        shadow.setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        shadow.setCanGoBack(false);
        main.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // Pushing the last press 2500 ms into the past puts it outside the double-press window.
        // The next press therefore counts as a first press again and does not finish, and the
        // press right after it does.
        main.lastBackPressTime -= 2500;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void lifecycleReachesWebViewAndReceiver() {
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(main, 1L, "a.mp4");
        main.downloadReceivers.add(receiver);
        main.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                android.content.Context.RECEIVER_EXPORTED);
        app.next.pause();
        assertTrue(shadow.wasOnPauseCalled());
        // app.next steps the main activity through its lifecycle. Destroy must both destroy and
        // detach the WebView and unregister every listed receiver, leaving the application with
        // none.
        app.next.resume().pause().stop().destroy();
        assertTrue(shadow.wasOnResumeCalled());
        assertTrue(shadow.wasDestroyCalled());
        assertNull(webView.getParent());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void appLinksLeaveAndCertificateErrorsCancel() {
        WebViewClient client = shadow.getWebViewClient();
        // A non-web scheme is taken away from the WebView (true) and handed to another app as a
        // browsable VIEW intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("weixin://x")));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("weixin://x"), started.getData());
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://portal.example/next")));
        boolean[] cancelled = {false};
        // The handler only records cancel. The SslError passed is null, so the client must cancel
        // without reading the error.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void scriptObjectsNeedAnnotatedMethodsUnlessMode2() {
        assertTrue(shadow.getJavascriptInterface("Android") instanceof AndroidBridge);
        ObjectMap<String, Object> plain = new ObjectMap<>();
        plain.put("Plain", new Object());
        // Under DEFAULT_CHECK, an object with no annotated methods is refused with
        // JsInterfaceException. The next assert shows that nothing was bound under its name before
        // the throw.
        assertThrows(JsInterfaceException.class, () -> new JsInterfaceBinder(main.webComponent.webHolder, CheckMode.DEFAULT_CHECK)
                .addJavascriptInterfaces(plain));
        assertNull(shadow.getJavascriptInterface("Plain"));
        // A holder built with mode 2 binds the same plain object even under STRICT_CHECK.
        new JsInterfaceBinder(new WebAgent(webView, 2), CheckMode.STRICT_CHECK).addJavascriptInterfaces(plain);
        assertNotNull(shadow.getJavascriptInterface("Plain"));
    }

    @Test
    public void pressKeepsParentFromInterceptingUntilReleaseOrEdge() {
        boolean[] disallowed = {false};
        FrameLayout parent = new FrameLayout(main) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        TouchAwareWebView view = new TouchAwareWebView(main, 1);
        parent.addView(view);
        int[] releases = {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL};
        for (int release : releases) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertTrue(disallowed[0]);
            view.onTouchEvent(MotionEvent.obtain(0, 0, release, 0, 0, 0));
            assertFalse(disallowed[0]);
        }
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The arguments are scrollX, scrollY, clampedX and clampedY. An overscroll with neither
        // clamped keeps the parent out, while clampedY true, the vertical edge, hands touches back
        // to it.
        view.onOverScrolled(0, 0, false, false);
        assertTrue(disallowed[0]);
        view.onOverScrolled(0, 0, false, true);
        assertFalse(disallowed[0]);
    }

    private static WebResourceRequest request(String url) {
        // Every method of this proxy returns the parsed Uri, so it suits only callers that use
        // getUrl. A call to isForMainFrame or getRequestHeaders would fail when the result is
        // cast.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }
}
