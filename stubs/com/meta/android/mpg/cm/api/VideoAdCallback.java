// Stand-in for the platform SDK's video ad callback (the real SDK can't be had here).
package com.meta.android.mpg.cm.api;

public interface VideoAdCallback {
    void onVideoShow();

    void onVideoShowSkip();

    void onVideoShowFail(String failMessage);

    void onVideoReward();

    void onVideoClose(boolean isCompleted);

    void onVideoClick();
}
