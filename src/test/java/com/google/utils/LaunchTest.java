package com.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.runtime.SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher intent starts MyApplication and SplashActivity, which opens the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsSplashThenOpensGame() {
        assertTrue(AppRunner.app() instanceof MyApplication);
        Activity splash = AppRunner.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        AppRunner.advance(10000);
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
