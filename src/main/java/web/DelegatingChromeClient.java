/*
 * Wraps a WebChromeClient so that each callback can go to an optional delegate. Every override
 * calls a public final helper, which sends the call to delegate when it is non-null and otherwise
 * to the stock WebChromeClient behaviour, returning whichever answer it gets. progressChanged is
 * the exception: it runs the base handler first and then also the delegate. onReceivedTitle,
 * onJsPrompt, onProgressChanged and onShowFileChooser are not overridden here, so subclasses call
 * receivedTitle, jsPrompt, progressChanged and showFileChooser themselves. Subclasses can still
 * override the non-final callbacks such as onJsAlert or onPermissionRequest, but not the helpers.
 */
package web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * WebChromeClient的代理，设置了被代理对象时把回调转交给它，否则交给父类处理
 */
public abstract class DelegatingChromeClient extends android.webkit.WebChromeClient {
    @SuppressWarnings("unused")
	public DelegatingChromeClient parentClient;
    /**
     * When this is null, each forwarding helper uses the framework default; it is public and read
     * on every call, so it can be set or cleared while the client is attached.
     */
    public android.webkit.WebChromeClient delegate = null;

    public DelegatingChromeClient() {
    }

    /**
     * The int argument is ignored.
     */
    public DelegatingChromeClient(int i) {
    }


    @Override
   public final Bitmap getDefaultVideoPoster() {
        return defaultPoster();
    }

    /**
     * The delegate's answer is returned even if it is null; the base default is used only when
     * delegate itself is null, which is the rule every helper below follows.
     */
    public final Bitmap defaultPoster() {
        Bitmap bitmap = null;
        if (this.delegate != null) {
            bitmap=this.delegate.getDefaultVideoPoster();
        } else {
            bitmap=super.getDefaultVideoPoster();
        }
        return bitmap;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return loadingView();
    }

    /**
     * By the same rule, a null view from the delegate is passed on as is.
     */
    public final View loadingView() {
        View view = null;
        if (this.delegate != null) {
            view=this.delegate.getVideoLoadingProgressView();
        } else {
            view=super.getVideoLoadingProgressView();
        }
        return view;
    }
    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {
        visitedHistory(callback);
    }

    /**
     * callback is handed on; with no delegate, the base WebChromeClient is left to answer it.
     */
    public final void visitedHistory(ValueCallback<String[]> callback) {
        if (this.delegate != null) {
            this.delegate.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public final void onCloseWindow(WebView window) {
        closeWindow(window);
    }

    /**
     * With no delegate the base WebChromeClient does nothing, so removing the closed WebView is
     * left to a delegate.
     */
    public final void closeWindow(WebView window) {
        if (this.delegate != null) {
            this.delegate.onCloseWindow(window);
        } else {
           super.onCloseWindow(window);
        }
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        consoleMessage(message, lineNumber, sourceID);
    }

    public final void consoleMessage(String message, int lineNumber, String sourceID) {
        if (this.delegate != null) {
            this.delegate.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return logConsole(consoleMessage);
    }

    /**
     * True tells WebView the message was handled; the base returns false, which leaves the message
     * to WebView's own handling.
     */
    public final boolean logConsole(ConsoleMessage consoleMessage) {
        boolean result = true;
        if (this.delegate != null) {
            result= this.delegate.onConsoleMessage(consoleMessage);
        } else {
            result= super.onConsoleMessage(consoleMessage);
        }
        return result;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return createWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Returning true commits the receiver to send resultMsg carrying a new WebView; the base
     * returns false, so no window opens without a delegate.
     */
    public final boolean createWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        boolean result = true;
        if (this.delegate != null) {
            result= this.delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } else {
            result= super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return result;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize,
                                        long totalQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        exceededDatabaseQuota(url,databaseIdentifier,quota,estimatedDatabaseSize,totalQuota,quotaUpdater);
    }

    /**
     * quotaUpdater is handed on untouched, and the receiving side is the one that must call it.
     */
    public final void exceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (this.delegate != null) {
            this.delegate.onExceededDatabaseQuota(url,databaseIdentifier,quota,estimatedDatabaseSize,totalQuota,quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url,databaseIdentifier,quota,estimatedDatabaseSize,totalQuota,quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        hideGeolocationPrompt();
    }

    public final void hideGeolocationPrompt() {
        if (this.delegate != null) {
            this.delegate.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        showGeolocationPrompt(origin,callback);
    }

    /**
     * callback is passed on so the receiver can grant or refuse origin; the base WebChromeClient
     * leaves it unanswered.
     */
    public final void showGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (this.delegate != null) {
            this.delegate.onGeolocationPermissionsShowPrompt(origin,callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin,callback);
        }
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    /**
     * This should reach the same receiver as the showCustomView helpers; changing delegate while a
     * custom view is shown sends the hide elsewhere.
     */
    public final void hideCustomView() {
        if (this.delegate != null) {
            this.delegate.onHideCustomView();
        } else {
            super.onHideCustomView();

        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return jsAlert(view,url,message,result);
    }

    /**
     * False lets WebView show its own dialog; true means the receiver must confirm or cancel
     * result itself.
     */
    public final boolean jsAlert(WebView view, String url, String message, JsResult result) {
        boolean isContinue = true;
        if (this.delegate != null) {
            isContinue=this.delegate.onJsAlert(view,url,message,result);
        } else {
            isContinue=super.onJsAlert(view,url,message,result);
        }
        return isContinue;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return jsBeforeUnload(view,url,message,result);
    }

    /**
     * This follows the same true/false contract as jsAlert, here for the leave-page confirmation.
     */
    public final boolean jsBeforeUnload(WebView view, String url, String message, JsResult result) {
        boolean isContinue = true;
        if (this.delegate != null) {
            isContinue=this.delegate.onJsBeforeUnload(view,url,message,result);
        } else {
            isContinue=super.onJsBeforeUnload(view,url,message,result);
        }
        return isContinue;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return jsConfirm(view,url,message,result);
    }

    public final boolean jsConfirm(WebView view, String url, String message, JsResult result) {
        boolean isContinue = true;
        if (this.delegate != null) {
            isContinue=this.delegate.onJsConfirm(view,url,message,result);
        } else {
            isContinue=super.onJsConfirm(view,url,message,result);
        }
        return isContinue;
    }

    @Override
    public final boolean onJsTimeout() {
        return jsTimeout();
    }

    /**
     * onJsTimeout is deprecated in WebChromeClient and is forwarded the same way.
     */
    public final boolean jsTimeout() {
        boolean isContinue = true;
        if (this.delegate != null) {
            isContinue = this.delegate.onJsTimeout();
        } else {
            isContinue = super.onJsTimeout();
        }
        return isContinue;
    }

    /**
     * No onJsPrompt override exists here; ActivityChromeClient.onJsPrompt calls this helper.
     */
    public final boolean jsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean isContinue = true;
        if (this.delegate != null) {
            isContinue = this.delegate.onJsPrompt(view,url,message,defaultValue,result);
        } else {
            isContinue = super.onJsPrompt(view,url,message,defaultValue,result);
        }
        return isContinue;
    }


    @Override
    public void onPermissionRequest(PermissionRequest request) {
        permissionRequest(request);
    }

    /**
     * The request must end in a grant or a deny; the base WebChromeClient denies it.
     */
    public final void permissionRequest(PermissionRequest request) {
        if (this.delegate != null) {
            this.delegate.onPermissionRequest(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        cancelPermissionRequest(request);
    }

    /**
     * Tells the receiver that a request passed on earlier was withdrawn, so any prompt it shows
     * for that request should be dropped.
     */
    public final void cancelPermissionRequest(PermissionRequest request) {
        if (this.delegate != null) {
            this.delegate.onPermissionRequestCanceled(request);
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    /**
     * Unlike the other helpers, both run: the base handler first, then the delegate if one is set.
     */
    public final void progressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view,newProgress);
        if (this.delegate != null) {
            this.delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        receivedIcon(view,icon);
    }

    public final void receivedIcon(WebView view, Bitmap icon) {
        if (this.delegate != null) {
            this.delegate.onReceivedIcon(view,icon);
        } else {
            super.onReceivedIcon(view,icon);

        }
    }

    /**
     * No onReceivedTitle override exists here; ActivityChromeClient.onReceivedTitle calls this
     * helper.
     */
    public final void receivedTitle(WebView view, String title) {
        if (this.delegate != null) {
            this.delegate.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        receivedTouchIconUrl(view,url,precomposed);
    }

    public final void receivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (this.delegate != null) {
            this.delegate.onReceivedTouchIconUrl(view,url,precomposed);
        } else {
            super.onReceivedTouchIconUrl(view,url,precomposed);

        }
    }

    @Override
    public final void onRequestFocus(WebView view) {
        requestFocus(view);
    }

    /**
     * Asks the receiver to bring view into focus; the base WebChromeClient ignores it.
     */
    public final void requestFocus(WebView view) {
        if (this.delegate != null) {
            this.delegate.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    /**
     * Each onShowCustomView overload uses its own helper, so the delegate receives the same
     * overload that WebView called.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        showCustomViewSimple(view, callback);
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        showCustomView(view,requestedOrientation,callback);
    }

    public final void showCustomViewSimple(View view, CustomViewCallback callback) {
        if (this.delegate != null) {
            this.delegate.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    public final void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (this.delegate != null) {
            this.delegate.onShowCustomView(view, requestedOrientation, callback);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    /**
     * True commits the receiver to call filePathCallback once, with null on cancel; the base
     * WebChromeClient returns false.
     */
    public final boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
        boolean isContinue = true;
        if (this.delegate != null) {
            isContinue=this.delegate.onShowFileChooser( webView,  filePathCallback,  fileChooserParams);
        } else {
            isContinue= super.onShowFileChooser(webView,  filePathCallback,  fileChooserParams);
        }
        return isContinue;
    }

}
