package com.google.runtime;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.utils.AppRunner;
import com.google.utils.Params;
import com.google.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** The banners started by MainActivity in their own windows. */
public class BannerAdTest extends AdTestBase {

    /** Shown 5 s after start, the same ad until BANNER_SHOW_INTERNAL (20 s) plus up to 9 s passed, then a new one; a dislike choice removes it. */
    private static void cycles(ViewGroup window) {
        View ad = window.getChildAt(0);
        assertTrue(ad.isShown());
        // 19 s is still under the 20 s interval, so the same ad must remain.
        AppRunner.advance(19000);
        assertSame(ad, window.getChildAt(0));
        // 29 s in total covers 20 s plus the up to 9 s extra, so a new ad must be showing.
        AppRunner.advance(10000);
        assertNotSame(ad, window.getChildAt(0));
        assertTrue(window.getChildAt(0).isShown());
        // A long click opens the dislike list, and its first item removes the ad.
        window.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, window.getChildCount());
    }

    /** The express banner's screen-wide window at the bottom, or the top with BANNER_IN_TOP=1. */
    @Test
    public void expressBannerCyclesAtBottomOrTop() {
        Params.BANNER_SHOW_INTERNAL = "20000";
        main();
        AppRunner.advance(5000);
        ViewGroup bottom = window(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The window spans the full screen width.
        assertEquals(ViewUtils.getPhoneWidth(AppRunner.app()), bottom.getWidth());
        cycles(bottom);
        // Starts a new main screen, so the flag is read again.
        Params.BANNER_IN_TOP = "1";
        main();
        AppRunner.advance(5000);
        assertTrue(window(Gravity.TOP | Gravity.CENTER_HORIZONTAL).getChildAt(0).isShown());
    }

    /**
     * The windows of the classic banner, the express banner, the native banner and the native express overlay; with
     * reset, those left from earlier tests (whose window manager Robolectric has reset) are dropped first.
     */
    private static View[] adWindows(boolean reset) throws Exception {
        Class<?>[] owners = {BannerActivity.class, BannerExpress.class, NativeInterBanner.class, NativeExpress.class};
        View[] windows = new View[owners.length];
        for (int i = 0; i < owners.length; i++) {
            // The classic banner names its container differently from the other three.
            Field container = owners[i].getDeclaredField(i == 0 ? "mAdContainer" : "mExpressContainer");
            container.setAccessible(true);
            // Clears the static containers, so windows from earlier tests are not compared.
            if (reset) container.set(null, null);
            windows[i] = (View) container.get(null);
        }
        return windows;
    }

    /**
     * Destroying the main screen removes the four ad windows and drops the queued loads, hides and the pending shows
     * of the express interstitial and the full-screen video; a new main screen brings new windows.
     */
    @Test
    public void destroyRemovesWindowsAndQueuedWork() throws Exception {
        Params.NEED_BANNER = "1";
        Params.NEED_BANNER_EXPRESS = "1";
        Params.NEED_NATIVE_INTER_BANNER = "1";
        Params.NEED_NATIVE_EXPRESS = "1";
        Params.InteractionExpress = "1";
        Params.NEED_ONRESUME_AD = "1";
        Params.INTER_AD_SHOW_INTERAL = "" + Long.MIN_VALUE; // no interval, whatever last show time earlier tests left
        Params.need_block_ad = false;
        // Drops windows left by earlier tests before the new main screen creates its own.
        adWindows(true);
        Activity main = main();
        // Loads with no delay, so this window exists by the 6 s mark.
        NativeExpress.post_load_ad_delay(0);
        AppRunner.advance(6000);
        View[] windows = adWindows(false);
        // The resume queues the express interstitial and full-screen video shows that destroy must
        // cancel.
        resume();
        getInstrumentation().callActivityOnDestroy(main);
        // Logs are cleared after destroy. Any log under these tags within the next 60 s means
        // queued work survived.
        ShadowLog.clear();
        AppRunner.advance(60000);
        for (View w : windows) assertFalse(w.isAttachedToWindow());
        for (String tag : new String[]{"BannerActivity_xyz", "BannerExpress_xyz", "NativeInterBanner_xyz",
                "NativeExpress_xyz", "InteractionExpress_xyz", "FullScreenVideo_xyz"}) {
            assertTrue(tag, ShadowLog.getLogsForTag(tag).isEmpty());
        }
        main();
        NativeExpress.post_load_ad_delay(0);
        AppRunner.advance(6000);
        View[] again = adWindows(false);
        // Each window must be a new one, and attached.
        for (int i = 0; i < windows.length; i++) {
            assertNotSame(windows[i], again[i]);
            assertTrue(again[i].isAttachedToWindow());
        }
    }

    /** With NEED_BANNER=1 the image banner. */
    @Test
    public void classicBannerCycles() {
        Params.NEED_BANNER = "1";
        Params.NEED_BANNER_EXPRESS = "0";
        Params.BANNER_SHOW_INTERNAL = "20000";
        main();
        AppRunner.advance(5000);
        cycles(BannerActivity.mAdContainer);
    }
}
