/*
 * Checks the launch path end to end: the launcher activity is the splash, which finishes on its
 * own, and the main activity then loads the portal URL in its WebView.
 */
package com.ralladex.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsSplashThenPortal() throws Exception {
        AppStart app = new AppStart();
        assertTrue(app.splash.get() instanceof SplashActivity);
        assertTrue(app.splash.get().isFinishing());
        assertEquals("https://portal.example",
                shadowOf(app.main().webComponent.webHolder.webView).getLastLoadedUrl());
    }
}
