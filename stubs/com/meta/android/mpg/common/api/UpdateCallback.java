// Stand-in for the platform SDK's update callback (the real SDK can't be had here).
package com.meta.android.mpg.common.api;

public interface UpdateCallback {
    void onCheckResult(boolean needUpdate, String url);
}
