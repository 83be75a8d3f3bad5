// Stand-in for the ad SDK's TTFullScreenVideoAd (the real SDK can't be had here): a video that plays for a few seconds in a full-screen dialog and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

    /** Plays in a full-screen dialog: onAdShow when it shows, after PLAY_MS onVideoComplete, and onAdClose when it closes. */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final Dialog dialog = TTAdNative.videoDialog(activity);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) listener.onAdShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onAdClose();
            }
        });
        dialog.show();
        // No skip or click is offered, so onSkippedVideo and onAdVideoBarClick never fire, unlike
        // the real SDK.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoComplete();
                dialog.dismiss();
            }
        }, PLAY_MS);
    }
}
