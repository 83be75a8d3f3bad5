// Stand-in for the platform SDK's pay callback (the real SDK can't be had here).
package com.meta.android.mpg.common.api;

import com.meta.android.mpg.common.EventResult;

public interface PayCallback {
    void payResult(EventResult result);
}
