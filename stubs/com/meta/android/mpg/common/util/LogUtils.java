// Stand-in for the platform SDK's LogUtils (the real SDK can't be had here): logs its arguments.
package com.meta.android.mpg.common.util;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {
    public static void log(String tag, Object... args) {
        Log.d(tag, Arrays.toString(args));
    }
}
