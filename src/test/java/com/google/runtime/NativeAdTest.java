package com.google.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.example.umengsdk.R;
import com.google.utils.AppRunner;
import com.google.utils.Params;
import com.google.utils.SouGouApi;
import com.union_test.toutiao.dialog.DislikeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The native ads' overlays and dialogs started by MainActivity. */
public class NativeAdTest extends AdTestBase {

    /** The overlay shows the ad and a close button that hides it; it hides after 16 s, but not while paused. */
    @Test
    public void nativeExpressOverlay() {
        Params.NEED_NATIVE_EXPRESS = "1";
        Params.InteractionExpress = "0";
        Params.INTER_AD_SHOW_INTERAL = "0";
        main();
        // The 500 ms delay falls inside the 1 s advance.
        NativeExpress.post_load_ad_delay(500);
        AppRunner.advance(1000);
        ViewGroup window = window(Gravity.CENTER);
        assertTrue(window.getChildAt(0).isShown());
        // Child 1 is the close button.
        window.getChildAt(1).performClick();
        AppRunner.advance(500);
        assertEquals(0, window.getChildCount());
        NativeExpress.post_load_ad_delay(0);
        AppRunner.advance(1000);
        SouGouApi.onPause();
        // 20 s passes the 16 s hide time, but while paused both children stay.
        AppRunner.advance(20000);
        assertEquals(2, window.getChildCount());
        SouGouApi.onResume();
        // The hide that was held off runs after the resume.
        AppRunner.advance(1000);
        assertEquals(0, window.getChildCount());
    }

    /** The banner overlay's close button hides it until BANNER_SHOW_INTERNAL passed; a filter word of its dislike dialog removes it. */
    @Test
    public void nativeBannerOverlayAndDislike() {
        Params.NEED_NATIVE_INTER_BANNER = "1";
        Params.NEED_BANNER_EXPRESS = "0";
        Params.BANNER_SHOW_INTERNAL = "20000";
        main();
        AppRunner.advance(5000);
        ViewGroup window = window(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        assertTrue(window.getChildAt(0).isShown());
        // Closing hides the banner for the 20 s interval; it shows again 1 s later.
        window.getChildAt(1).performClick();
        AppRunner.advance(20000);
        assertEquals(0, window.getChildCount());
        AppRunner.advance(1000);
        assertTrue(window.getChildAt(0).isShown());
        window.getChildAt(0).performLongClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        ViewGroup words = (ViewGroup) ((ViewGroup) dislike.findViewById(android.R.id.content)).getChildAt(0);
        // The ad is expected to offer three filter words.
        assertTrue(dislike instanceof DislikeDialog && dislike.isShowing() && words.getChildCount() == 3);
        words.getChildAt(0).performClick();
        AppRunner.advance(500);
        assertFalse(dislike.isShowing());
        assertEquals(0, window.getChildCount());
    }

    /** Resumes, then waits (up to 5 s) for Glide to put the image and logo into the shown ad dialog. */
    private static Dialog shownWithImages() throws InterruptedException {
        resume();
        AppRunner.advance(2000);
        // Waits at most 100 × 50 ms = 5 s. Glide loads off the main thread, so the loop both
        // sleeps for real and idles the main looper.
        for (int i = 0; i < 100; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            ImageView image = d.findViewById(R.id.notification_bar_image);
            ImageView logo = d.findViewById(R.id.notification_large_icon1);
            if (d.isShowing() && image != null && image.getDrawable() != null && logo.getDrawable() != null) return d;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no ad dialog with image and logo");
    }

    /**
     * On resume the dialog shows the ad's image and logo through Glide; close dismisses it; a dislike choice
     * dismisses it and loads the next ad; an ad without images shows nothing.
     */
    @Test
    public void nativeInteractionDialog() throws Exception {
        Params.NEED_NATIVE_INTERACTION = "1";
        Params.InteractionExpress = "0";
        main();
        // Gives the ad time to load before the resume.
        AppRunner.advance(13000);
        Dialog ad = shownWithImages();
        // The main column acts as the close button.
        ad.findViewById(R.id.notification_main_column).performClick();
        assertFalse(ad.isShowing());
        resume();
        AppRunner.advance(13000);
        ad = shownWithImages();
        ad.findViewById(R.id.notification_main_column_container).performClick();
        // Choosing the first dislike item dismisses the dialog and loads the next ad.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(ad.isShowing());
        AppRunner.advance(1000);
        Dialog last = shownWithImages();
        NativeInteraction.post_load_ad_delay(0);
        AppRunner.advance(1000);
        Field cached = NativeInteraction.class.getDeclaredField("has_get_ads");
        Field images = TTNativeAd.class.getDeclaredField("images");
        cached.setAccessible(true);
        images.setAccessible(true);
        // Empties the first cached ad's images. show_ad must then show nothing, so the latest
        // dialog stays the same.
        images.set(((List<?>) cached.get(null)).get(0), Collections.emptyList());
        NativeInteraction.show_ad();
        AppRunner.advance(1000);
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
