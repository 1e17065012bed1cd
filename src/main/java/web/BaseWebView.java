/*
 * Abstract WebView base that passes a null context and NO_MODE to TouchAwareWebView.
 */
package web;

public abstract class BaseWebView extends TouchAwareWebView {

    public static final int NO_MODE = 0;

    protected BaseWebView() {
        super(null, NO_MODE);
    }

}
