// Stand-in for the ad SDK's TTFullScreenVideoAd (the real SDK can't be had here): a video that plays for a few seconds and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    static final long PLAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow at once, then after PLAY_MS onVideoComplete and onAdClose. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onAdClose();
            }
        }, PLAY_MS);
    }
}
