package com.google.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.utils.AppRunner;
import com.google.utils.Params;
import com.google.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 7 and 8: the banners started by MainActivity in their own windows. */
public class BannerAdTest extends AdTestBase {

    /** Shown 5 s after start, the same ad until BANNER_SHOW_INTERNAL (20 s) plus up to 9 s passed, then a new one; a dislike choice removes it. */
    private static void cycles(ViewGroup window) {
        View ad = window.getChildAt(0);
        assertTrue(ad.isShown());
        AppRunner.advance(19000);
        assertSame(ad, window.getChildAt(0));
        AppRunner.advance(10000);
        assertNotSame(ad, window.getChildAt(0));
        assertTrue(window.getChildAt(0).isShown());
        window.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, window.getChildCount());
    }

    /** Job 7: the express banner's screen-wide window at the bottom, or the top with BANNER_IN_TOP=1. */
    @Test
    public void expressBannerCyclesAtBottomOrTop() {
        Params.BANNER_SHOW_INTERNAL = "20000";
        main();
        AppRunner.advance(5000);
        ViewGroup bottom = window(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        assertEquals(ViewUtils.getPhoneWidth(AppRunner.app()), bottom.getWidth());
        cycles(bottom);
        Params.BANNER_IN_TOP = "1";
        main();
        AppRunner.advance(5000);
        assertTrue(window(Gravity.TOP | Gravity.CENTER_HORIZONTAL).getChildAt(0).isShown());
    }

    /** Job 8: with NEED_BANNER=1 the image banner. */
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
