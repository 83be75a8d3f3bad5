/*
 * Two launch-path tests. The first checks the whole path from the launcher intent through
 * SplashActivity to UnityPlayerActivity within 10 s of clock. The second checks the order of waits
 * in the splash: the ad request waits on Params.server_config_has_load, and the start of the game
 * waits on InternetUtils.has_check_city. Both static flags are forced false right after launch and
 * then set again one at a time.
 */
package com.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.runtime.SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The launcher intent starts MyApplication and SplashActivity, which opens the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsSplashThenOpensGame() {
        // The test runner builds the application class named in the manifest.
        assertTrue(AppRunner.app() instanceof MyApplication);
        Activity splash = AppRunner.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        // Ten seconds of looper clock are enough for the splash to finish on its own.
        AppRunner.advance(10000);
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The splash asks for its ad only once the config has loaded and opens the game only after the city check. */
    @Test
    public void splashWaitsForConfigThenForCityCheck() {
        Params.launchPause = false;
        Activity splash = AppRunner.launch();
        // The flags are cleared after launch; 8 s with no "loadSplashAd" line show that the
        // request is held back.
        Params.server_config_has_load = false;
        InternetUtils.has_check_city = false;
        AppRunner.advance(8000);
        assertFalse(ShadowLog.getLogsForTag("SplashActivity_xyz").stream().anyMatch(l -> l.msg.equals("loadSplashAd")));
        Params.server_config_has_load = true;
        AppRunner.advance(10000);
        assertTrue(ShadowLog.getLogsForTag("SplashActivity_xyz").stream().anyMatch(l -> l.msg.equals("loadSplashAd")));
        // After the ad request, the splash still starts nothing and stays open while the city
        // check is not done.
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // One second after the flag is set, the game is started and the splash finishes.
        InternetUtils.has_check_city = true;
        AppRunner.advance(1000);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
