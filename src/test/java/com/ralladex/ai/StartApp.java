/*
 * Prints the state after launch rather than asserting it: each activity's class and whether it has
 * finished, then the URL and headers the WebView last loaded and the progress bar's visibility. It
 * fails only if startup throws.
 */
package com.ralladex.ai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.WebComponent;

/**
 * The README's start command: starts the app under Robolectric and prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppStart app = new AppStart();
        show(app.splash.get());
        show(app.next.get());
        WebComponent component = app.main().webComponent;
        System.out.println("  WebView loaded " + shadowOf(component.webHolder.webView).getLastLoadedUrl()
                + " with headers " + shadowOf(component.webHolder.webView).getLastAdditionalHttpHeaders());
        View indicator = (View) component.indicatorHolder.view;
        // Any visibility other than VISIBLE prints as GONE, so INVISIBLE cannot be told apart
        // here.
        System.out.println("  progress bar " + (indicator.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE"));
    }

    private static void show(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : " (on screen)"));
    }
}
