// Stand-in for the platform SDK's real-name callback (the real SDK can't be had here).
package com.meta.android.mpg.common.api;

import com.meta.android.mpg.common.api.bean.RealNameResult;

public interface RealNameCallback {
    void realNameResult(RealNameResult result);
}
