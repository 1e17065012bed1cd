/*
 * Registers each value of a name-to-object map on the agent's WebView as a JavaScript interface
 * under its key. Unless the agent's webViewMode is 2, an object is accepted only if at least one
 * of its public methods carries @JavascriptInterface. Otherwise a JsInterfaceException stops the
 * loop, and the entries added before it stay registered.
 */
package web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import binding.WebAgentBinding;
import collection.ObjectMap;

/**
 * Js接口类
 */

public final class JsInterfaceBinder extends WebAgentBinding {



    /**
     * Taken from the agent at construction, so a later change to the agent's webView is not seen
     * here.
     */
    public final WebView webView;

    public JsInterfaceBinder(WebAgent webAgent, CheckMode checkMode) {
        super(webAgent, checkMode);
        this.webView = webAgent.webView;
    }

    public final JsInterfaceBinder addJavascriptInterfaces(ObjectMap<String, Object> javascriptInterfaces) {

        for (Map.Entry<String, Object> item : javascriptInterfaces.entrySet()) {
            Object object = item.getValue();
            boolean isExists = false;

            if ( ((WebAgent) agent).webViewMode != 2){
                // getMethods includes inherited public methods, so an annotated method on a
                // superclass also counts.
                Method[] methods = object.getClass().getMethods();


                for (Method method : methods) {
                    for (Annotation annotation : method.getAnnotations()) {
                        if (annotation instanceof JavascriptInterface) {
                            isExists = true;
                            break;
                        }
                    }
                    if (isExists) break;
                }
            }else {
                isExists =true;
            }


            if (!isExists) {
                throw new androidx.fragment.app.JsInterfaceException("This object has not offer method javascript to call ,please check addJavascriptInterface annotation was be added");
            }
            final String key = item.getKey();
            this.webView.addJavascriptInterface(object, key);
        }
        return this;
    }


}
