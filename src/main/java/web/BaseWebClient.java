/*
 * Abstract WebViewClient with no members; subclasses override only the callbacks they need.
 */
package web;

import android.webkit.WebViewClient;

public abstract class BaseWebClient extends WebViewClient {
}
