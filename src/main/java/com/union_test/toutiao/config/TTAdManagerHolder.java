/*
 * init builds the manager only while none is held, so later calls with another context or a
 * changed Params.APP_ID have no effect. get returns null until init has run.
 */
package com.union_test.toutiao.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.utils.Params;

/**
 * Starts the ad SDK once, with Params.APP_ID, and keeps its manager.
 */
public class TTAdManagerHolder {
    private static TTAdManager sManager;

    public static void init(Context context) {
        if (sManager == null) {
            sManager = TTAdSdk.init(context, new TTAdConfig.Builder().appId(Params.APP_ID).build());
        }
    }

    public static TTAdManager get() {
        return sManager;
    }
}
