// Stand-in for the platform SDK's init callback (the real SDK can't be had here).
package com.meta.android.mpg.common.api;

import com.meta.android.mpg.common.EventResult;

public interface InitCallback {
    void onInitialized(EventResult result);
}
