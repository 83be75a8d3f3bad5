// Stand-in for the platform SDK's Analytics (the real SDK can't be had here): logs each event.
package com.meta.android.mpg.common.core;

import android.util.Log;

import java.util.Arrays;

public class Analytics {
    public static void track(AnalyticsEvents.Type type, Object... args) {
        Log.i("Analytics", type + " " + Arrays.toString(args));
    }
}
