// Stand-in for the ad SDK's entry point (the real SDK can't be had here): starts the SDK and hands out its manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "started with app id " + config.appId);
        return new TTAdManager();
    }
}
