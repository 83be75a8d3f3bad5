// Stand-in for the platform SDK's AppInfo (the real SDK can't be had here): the game the SDK was started for.
package com.meta.android.mpg.common.core;

import android.app.Application;

public class AppInfo {
    private static String packageName;

    public static void init(Application application) {
        packageName = application.getPackageName();
    }

    public static String getPackageName() {
        return packageName;
    }

    /** Whether the SDK was started with a valid key. */
    public static boolean isEnabled() {
        return packageName != null;
    }
}
