/*
 * Hosts a WebView screen. onCreate asks for camera and storage permissions, hides the navigation
 * bar, builds a WebComponent through WebBuilder and WebSetup, and loads the start page with
 * headers kept per origin. It then sets cookie, download, zoom and long-press handling on the
 * WebView. The webComponent field built there is shared by every later callback. Back presses go
 * to a full-screen video, then to web history, then to a two-press exit; onPause and onResume
 * pause and resume the WebView and its timers; onDestroy unregisters download receivers and tears
 * the WebView down. File-chooser results arrive in onActivityResult, which hands them to the
 * pending filePathCallback.
 */
package com.ralladex.ai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.BackEventHandler;
import androidx.lifecycle.HttpHeaders;

import d1.WebSetup;

import collection.ObjectMap;

import compat.PermissionCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import web.ActivityChromeClient;
import web.ActivityWebClient;
import web.AndroidBridge;
import web.CheckMode;
import web.EventInterceptor;
import web.Indicator;
import web.ProgressIndicator;
import web.UrlLoader;
import web.Video;
import web.VideoFullScreen;
import web.ViewHolder;
import web.WebBuilder;
import web.WebComponent;

import app.download.DownloadCompleteReceiver;
import app.download.DownloadStartListener;
import app.download.ImageLongClickListener;

public class MainActivity extends Activity {
    public static final int STATE_DEFAULT = 0;
    /**
     * Each receiver in this list is unregistered in onDestroy; one that was never registered only
     * logs the IllegalArgumentException.
     */
    public final List<DownloadCompleteReceiver> downloadReceivers = new ArrayList<>();
    /**
     * Pending file-chooser callback; onActivityResult answers it once and then sets it to null, so
     * a later result with no pending chooser is ignored.
     */
    public ValueCallback filePathCallback;
    /**
     * Camera capture target; it is returned to the chooser when a successful result carries no
     * picked Uri, and it is always sent to the media scanner on success.
     */
    public Uri captureUri;
    /**
     * Assigned at the end of onCreate; onPause and onResume read it without a null check, so it
     * must exist before they run.
     */
    public WebComponent webComponent;
    // 上次按返回键的时间（毫秒）
    public long lastBackPressTime = 0L;


    /**
     * Any request code is treated as a chooser result. On success a Uri from the result wins over
     * captureUri; on cancel or failure the callback gets null so the WebView chooser can close.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Base", "resultCode  resultCode" + resultCode + "data" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // No chooser is waiting, e.g. after the process was recreated.
        if (filePathCallback == null) {
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            // 图片保存相册
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            localIntent.setData(captureUri);
            MainActivity.this.sendBroadcast(localIntent);

            Uri selectedPhoto = null;
            if (data != null) {
                selectedPhoto = data.getData();
            }

            if (selectedPhoto != null) {
                filePathCallback.onReceiveValue(new Uri[]{selectedPhoto});
            } else {

                filePathCallback.onReceiveValue(new Uri[]{captureUri});
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * Back is consumed by the first step that can take it: a full-screen video with a custom view,
     * then WebView history; the two-press exit runs only when neither acts.
     */
    @Override
    public final void onBackPressed() {
        WebComponent component = this.webComponent;
        // The back handler is built once and cached in eventHandler. The interceptor is also cached
        // in interceptor, taken from video only when video is a VideoFullScreen.
        if (component.eventHandler == null) {
            WebView webView = component.webHolder.webView;
            EventInterceptor interceptor = component.interceptor;
            if (interceptor == null) {
                Video video = component.video;
                if (video instanceof VideoFullScreen) {
                    interceptor = (EventInterceptor) video;
                    component.interceptor = interceptor;
                } else {
                    interceptor = null;
                }
            }
            component.eventHandler = new BackEventHandler(webView, interceptor);
        }
        BackEventHandler eventHandler = component.eventHandler;
        EventInterceptor interceptor = eventHandler.interceptor;
        // 优先交给拦截器处理，其次让网页回退
        boolean handled = false;
        if (interceptor != null) {
            VideoFullScreen video = (VideoFullScreen) interceptor;
            // The interceptor only consumes back while its customView is set; it then calls
            // hide() and nothing else runs.
            if (video.customView != null) {
                video.hide();
                handled = true;
            }
        }
        if (!handled) {
            WebView webView = eventHandler.webView;
            if (webView != null && webView.canGoBack()) {
                eventHandler.webView.goBack();
                handled = true;
            }
        }
        if (handled) {
            return;
        }

        // lastBackPressTime starts at 0, so the first press always shows the toast. For example,
        // presses at 10,000 and 11,500 ms are 1,500 apart and exit; a press at 12,500 instead
        // would toast again and restart the window.
        long currentTime = System.currentTimeMillis();
        // 判断两次返回的时间间隔是否小于 2000ms
        if (currentTime - lastBackPressTime < 2000) {
            // 第二次返回
            super.onBackPressed();
        } else {
            // 第一次返回
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 关键：绑定布局文件，加载主页面UI
        setContentView(R.layout.activity_main);
        // 拍照和相册需要相机和存储权限（存储只在 Android 9 及以下需要），缺一个就两个一起申请（结果见 onRequestPermissionsResult）
        if (PermissionCompat.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && PermissionCompat.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 is the one onRequestPermissionsResult checks.
            PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 获取窗口的控制器
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                // 设置隐藏导航栏
                controller.hide(WindowInsets.Type.navigationBars());
                // With this behavior, the hidden bars come back briefly on an edge swipe and then
                // hide again.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }

        //WebView 的配置
        WebBuilder builder = new WebBuilder(this);
        // The WebView fills its container in both directions.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        builder.parent = null;
        builder.layoutParams = layoutParams;
        builder.showIndicator = true;
        builder.g = 1;
        builder.chromeClient = new ActivityChromeClient(this);
        builder.webViewClient = new ActivityWebClient(this, 0);
        builder.checkMode = CheckMode.DEFAULT_CHECK;
        builder.l = 2;
        builder.androidInterface = new AndroidBridge(this, 1);
        builder.j = true;
        // parent was nulled just above, so this throws whenever hostType is 1.
        if (builder.hostType == 1 && builder.parent == null) {
            throw new NullPointerException("ViewGroup is null,Please check your parameters .");
        }
        WebSetup webSetup = new WebSetup(new WebComponent(builder));
        webSetup.ready();
        // ready() is called a second time only when the first call left isReady unset.
        if (!webSetup.isReady) {
            webSetup.ready();
        }
        // From here on, WebView access goes through this component's urlLoader, indicatorHolder
        // and webHolder.
        WebComponent component = webSetup.component;

        // 按来源（scheme://authority）取对应的请求头
        UrlLoader urlLoader = component.urlLoader;
        HttpHeaders httpHeaders = urlLoader.httpHeaders;
        // origin keeps only the scheme and authority joined by "://", dropping path and query; if
        // parsing fails or either part is empty, origin is the empty string, and all such URLs
        // share one header map.
        String origin;
        if (TextUtils.isEmpty("https://portal.example")) {
            origin = "https://portal.example";
        } else {
            Uri uri = null;
            try {
                uri = Uri.parse("https://portal.example");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getAuthority())) {
                origin = uri.getScheme() + "://" + uri.getAuthority();
            } else {
                origin = "";
            }
        }
        Map headersByOrigin = httpHeaders.headersByOrigin;
        Map headers;
        // The header map for an origin is created on first use and stored back, so later loads for
        // the same origin get the same map.
        if (headersByOrigin.get(origin) == null) {
            headers = new ObjectMap();
            headersByOrigin.put(origin, headers);
        } else {
            headers = (Map) headersByOrigin.get(origin);
        }
        // 加载首页
        urlLoader.loadUrl("https://portal.example", headers);
        // The progress indicator is reset only after a load was started with a non-empty URL.
        if (!TextUtils.isEmpty("https://portal.example")) {
            // 指示器不可见时显示并重置
            ViewHolder indicatorHolder = component.indicatorHolder;
            if (indicatorHolder != null) {
                Indicator indicator = (Indicator) indicatorHolder.view;
                if (indicator != null) {
                    ProgressIndicator progressView = (ProgressIndicator) indicator;
                    // Progress restarts from 0 only when the bar was hidden.
                    if (progressView.getVisibility() == View.GONE) {
                        progressView.setVisibility(View.VISIBLE);
                        progressView.progress = 0.0F;
                        progressView.update(false);
                    }
                }
            }
        }
        // Assigned only after the page load has started; the cookie and WebView settings below
        // read it. If onCreate throws earlier, it stays null.
        webComponent = component;

        //Cookie issues
        CookieManager.getInstance()
                .setAcceptThirdPartyCookies(webComponent.webHolder.webView,
                        true);
        // setAcceptCookie applies to the process-wide CookieManager, while third-party acceptance
        // above is set for this one WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        webComponent.webHolder.webView.setDownloadListener(new DownloadStartListener(this));
        // Overview mode with a wide viewport zooms out pages laid out for a wider screen so they
        // fit the WebView width on first load.
        webComponent.webHolder.webView.getSettings().setLoadWithOverviewMode(true);
        webComponent.webHolder.webView.getSettings().setUseWideViewPort(true);
        webComponent.webHolder.webView.getSettings().setSupportZoom(true);//支持缩放

        webComponent.webHolder.webView.setOnLongClickListener(new ImageLongClickListener(this));

    }


    /**
     * super.onDestroy runs first; then the receivers are unregistered and the WebView is torn
     * down.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 在 Activity 或 App 销毁时注销广播
        for (DownloadCompleteReceiver downloadReceiver : downloadReceivers) {
            try {
                unregisterReceiver(downloadReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // webComponent is null when onCreate threw before assigning it, and teardown is then
        // skipped.
        if (webComponent != null) {
            ViewHolder webViewHolder = webComponent.webViewHolder;
            // pauseTimers in onPause acts on every WebView in the process, so timers are resumed
            // here before this one is destroyed.
            if (webViewHolder.view != null) {
                ((WebView) webViewHolder.view).resumeTimers();
            }
            // Teardown runs only on the main thread; on any other thread the WebView is left as it
            // is.
            if (webViewHolder.view != null && Looper.myLooper() == Looper.getMainLooper()) {
                WebView mWebView = (WebView) webViewHolder.view;
                // The current page is replaced by a blank one and loading is stopped before the
                // view is detached.
                mWebView.loadUrl("about:blank");
                mWebView.stopLoading();
                if (mWebView.getHandler() != null) {
                    mWebView.getHandler().removeCallbacksAndMessages(null);
                }
                mWebView.removeAllViews();
                ViewGroup mViewGroup = ((ViewGroup) mWebView.getParent());
                if (mViewGroup != null) {
                    // The WebView is removed from its parent before destroy(), since a WebView
                    // still in the view hierarchy should not be destroyed.
                    mViewGroup.removeView(mWebView);
                }
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.setTag(null);
                mWebView.clearHistory();
                // Clients and tag were cleared above, so no callback reaches this activity while
                // the WebView is destroyed.
                mWebView.destroy();

            }

        }


    }

    @Override
    public final void onPause() {
        ViewHolder webViewHolder = webComponent.webViewHolder;
        // Pausing halts this WebView and all WebView timers in the process while the activity is
        // in the background; onResume undoes both in the same order.
        if (webViewHolder.view != null) {
            ((WebView) webViewHolder.view).onPause();
            ((WebView) webViewHolder.view).pauseTimers();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        ViewHolder webViewHolder = webComponent.webViewHolder;
        if (webViewHolder.view != null) {
            ((WebView) webViewHolder.view).onResume();
            ((WebView) webViewHolder.view).resumeTimers();
        }
        super.onResume();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100, sent from onCreate, is handled. Grant results follow the order
        // requested: index 0 is camera and index 1 is storage. Storage may be denied on API levels
        // above 28 because it is not needed there.
        if (requestCode == 100) {
            // 检查所有权限是否都已授予 (相机和存储；Android 10 起不需要存储权限)
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    (grantResults[1] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT > Build.VERSION_CODES.P)) {
                // 权限已授予，无需处理
            } else {
                // 权限未授予，提示用户并引导去设置页
                Toast.makeText(this, "拍照和选择相册功能需要相机和存储权限，请在系统设置中手动开启权限", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings Uri has the form package:<this package name>, which opens this
                // app's own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }
}
