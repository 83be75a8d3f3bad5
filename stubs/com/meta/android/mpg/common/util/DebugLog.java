// Stand-in for the platform SDK's DebugLog (the real SDK can't be had here): logs its arguments.
package com.meta.android.mpg.common.util;

public class DebugLog {
    public static void log(String tag, Object... args) {
        LogUtils.log(tag, args);
    }
}
