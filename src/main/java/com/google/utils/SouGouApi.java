/*
 * Passes the host activity's lifecycle to the ad, analytics and platform modules in a fixed order.
 * onCreate must come first: it sets up AdManager and then hands the activity to ViewUtils before
 * any ad module starts. The express interstitial takes part only while Params.InteractionExpress
 * equals "1", and this is checked again on every call. Changing that field after onCreate
 * therefore leaves the express interstitial with an uneven set of lifecycle calls.
 */
package com.google.utils;

import android.app.Activity;

import com.google.runtime.BannerActivity;
import com.google.runtime.BannerExpress;
import com.google.runtime.FullScreenVideoActivity;
import com.google.runtime.InteractionActivity;
import com.google.runtime.InteractionExpress;
import com.google.runtime.NativeExpress;
import com.google.runtime.NativeInterBanner;
import com.google.runtime.NativeInteraction;
import com.google.runtime.RewardVideoActivity;

public class SouGouApi {

    public static void onCreate(Activity activity) {
        AdManager.onCreate(activity);
        ViewUtils.init(activity);
        BannerActivity.onCreate(activity);
        BannerExpress.onCreate(activity);
        FullScreenVideoActivity.onCreate(activity);
        InteractionActivity.onCreate(activity);
        if (Params.InteractionExpress.equals("1"))
            InteractionExpress.onCreate(activity);
        NativeExpress.onCreate(activity);
        NativeInterBanner.onCreate(activity);
        NativeInteraction.onCreate(activity);
        RewardVideoActivity.onCreate(activity);
        // MetaPlayGameApi hears only of create and resume; onPause and onDestroy skip it.
        MetaPlayGameApi.onCreate(activity);
        UmengApi.onCreate(activity);
    }

    public static void onResume() {
        // The flag is cleared before any module is told, so a module that reads it while resuming
        // already sees the new state.
        Params.launchPause = false;
        AdManager.onResume();
        BannerActivity.onResume();
        BannerExpress.onResume();
        FullScreenVideoActivity.onResume();
        InteractionActivity.onResume();
        if (Params.InteractionExpress.equals("1"))
            InteractionExpress.onResume();
        NativeExpress.onResume();
        NativeInterBanner.onResume();
        NativeInteraction.onResume();
        RewardVideoActivity.onResume();
        MetaPlayGameApi.onResume();
        UmengApi.onResume();
    }

    public static void onPause() {
        // Set before the modules pause, so their pause handlers see it as true.
        Params.launchPause = true;
        AdManager.onPause();
        BannerActivity.onPause();
        BannerExpress.onPause();
        FullScreenVideoActivity.onPause();
        InteractionActivity.onPause();
        if (Params.InteractionExpress.equals("1"))
            InteractionExpress.onPause();
        NativeExpress.onPause();
        NativeInterBanner.onPause();
        NativeInteraction.onPause();
        RewardVideoActivity.onPause();
        UmengApi.onPause();
    }

    /**
     * launchPause is left as the last onPause set it.
     */
    public static void onDestroy() {
        AdManager.onDestroy();
        BannerActivity.onDestroy();
        BannerExpress.onDestroy();
        FullScreenVideoActivity.onDestroy();
        InteractionActivity.onDestroy();
        if (Params.InteractionExpress.equals("1"))
            InteractionExpress.onDestroy();
        NativeExpress.onDestroy();
        NativeInterBanner.onDestroy();
        NativeInteraction.onDestroy();
        RewardVideoActivity.onDestroy();
        UmengApi.onDestroy();
    }
}
