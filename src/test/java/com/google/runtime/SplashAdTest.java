package com.google.runtime;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.utils.AppRunner;
import com.google.utils.Params;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;

import java.util.ArrayList;

/** The splash screen's ways to the game besides the ad's time-over (LaunchTest). */
public class SplashAdTest extends AdTestBase {
    private static final String GAME = UnityPlayerActivity.class.getName();

    /**
     * Advances the clock, then takes the next started activity's class name, or null if none; the
     * intent is taken off the queue. With 0 ms nothing runs, so only an activity that has already
     * started is read.
     */
    private static String startedAfter(long ms) {
        AppRunner.advance(ms);
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The shown splash ad's skip button opens the game at once. */
    @Test
    public void skipOpensGame() {
        Activity splash = AppRunner.launch();
        // No game within 2.5 s, so the ad is still on screen when the skip button is sought.
        assertNull(startedAfter(2500));
        ArrayList<View> skip = new ArrayList<>();
        // The skip button is found by its label alone, so a changed label breaks this lookup.
        splash.getWindow().getDecorView().findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(skip.get(0).isShown());
        skip.get(0).performClick();
        assertEquals(GAME, startedAfter(0));
        assertTrue(splash.isFinishing());
    }

    /**
     * An empty SPLASH_ID fails at the 2 s request; a config that loads only after the 6 s time-out opens the game
     * once, with no later ad.
     */
    @Test
    public void errorAndTimeOutOpenGame() {
        Activity splash = AppRunner.launch();
        // Emptied after launch but before the 2 s request, so that request fails.
        Params.SPLASH_ID = "";
        assertEquals(GAME, startedAfter(2000));
        assertTrue(splash.isFinishing());
        splash = AppRunner.launch();
        Params.server_config_has_load = false;
        // With the config unloaded, nothing opens before 5.5 s, and the game opens by the 6 s
        // time-out.
        assertNull(startedAfter(5500));
        assertEquals(GAME, startedAfter(500));
        assertTrue(splash.isFinishing());
        Params.server_config_has_load = true;
        // A config that loads after the time-out must start no second activity.
        assertNull(startedAfter(10000));
    }

    /**
     * With NEED_NATIVE_INTER_SPLASH=1 the express ad shows in its window with a close button, which opens the game;
     * the destroyed splash takes its window along, and the next splash shows its ad in a new one.
     */
    @Test
    public void nativeInterSplashCloseOpensGame() {
        Activity splash = AppRunner.launch();
        // Set after launch and before the 3 s point at which the express ad shows.
        Params.NEED_NATIVE_INTER_SPLASH = "1";
        Params.NATIVE_INTER_SHOW_RATE = "100";
        assertNull(startedAfter(3000));
        ViewGroup ad = window(Gravity.CENTER);
        assertTrue(ad.getChildAt(0).isShown());
        // Child 0 is the ad and child 1 its close button.
        ad.getChildAt(1).performClick();
        assertEquals(GAME, startedAfter(500));
        assertEquals(0, ad.getChildCount());
        getInstrumentation().callActivityOnDestroy(splash);
        // Lets the window removal that follows the destroy run.
        AppRunner.advance(100);
        assertFalse(ad.isAttachedToWindow());
        AppRunner.launch();
        Params.NEED_NATIVE_INTER_SPLASH = "1";
        Params.NATIVE_INTER_SHOW_RATE = "100";
        assertNull(startedAfter(3000));
        assertNotSame(ad, window(Gravity.CENTER));
        assertTrue(window(Gravity.CENTER).getChildAt(0).isShown());
    }
}
