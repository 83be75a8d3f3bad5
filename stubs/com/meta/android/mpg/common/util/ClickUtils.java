// Stand-in for the platform SDK's ClickUtils (the real SDK can't be had here): drops a repeat tap on the same view.
package com.meta.android.mpg.common.util;

import android.os.SystemClock;

public class ClickUtils {
    private static final long FAST_MS = 500;
    private static int lastId;
    private static long lastTime = -FAST_MS;

    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastId && now - lastTime < FAST_MS;
        lastId = viewId;
        lastTime = now;
        return fast;
    }
}
