package com.google.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;

import com.google.utils.AppRunner;
import com.google.utils.Params;

import org.junit.Test;

/** The interstitials started by MainActivity. */
public class InterstitialAdTest extends AdTestBase {

    /** With NEED_INTERACTION=1 the ad's dialog shows at 5 s, goes after 3 s, and the next ad loads on dismiss. */
    @Test
    public void interstitialShowsAndReloads() {
        Params.NEED_INTERACTION = "1";
        Params.InteractionExpress = "0";
        main();
        AppRunner.advance(5000);
        Dialog first = getLatestDialog();
        assertTrue(adShown(first));
        // 4 s is past the 3 s display time.
        AppRunner.advance(4000);
        assertFalse(first.isShowing());
        // Shows the next ad with no delay, so 100 ms is enough.
        InteractionActivity.post_show_ad_delay(0);
        AppRunner.advance(100);
        assertNotSame(first, getLatestDialog());
        assertTrue(adShown(getLatestDialog()));
    }

    /** A resume shows the express interstitial's dialog, but not again within INTER_AD_SHOW_INTERAL. */
    @Test
    public void expressInterstitialOnResumeWithInterval() {
        // A zero interval lets the first resume show.
        Params.INTER_AD_SHOW_INTERAL = "0";
        main();
        // Lets the ad load before the resume.
        AppRunner.advance(6000);
        resume();
        AppRunner.advance(2000);
        Dialog shown = getLatestDialog();
        assertTrue(adShown(shown));
        AppRunner.advance(3000);
        assertFalse(shown.isShowing());
        // With a ten-minute interval the second resume must not show, so the latest dialog stays
        // the same.
        Params.INTER_AD_SHOW_INTERAL = "600000";
        resume();
        AppRunner.advance(2000);
        assertSame(shown, getLatestDialog());
    }
}
