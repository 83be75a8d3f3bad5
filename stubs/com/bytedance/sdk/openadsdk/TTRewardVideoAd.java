// Stand-in for the ad SDK's TTRewardVideoAd (the real SDK can't be had here): a video that plays for a few seconds in a full-screen dialog, grants the slot's reward and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    static final long PLAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int rewardAmount;
    private final String rewardName;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        rewardAmount = slot.rewardAmount;
        rewardName = slot.rewardName;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Only download ads use it; this network serves none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Plays in a full-screen dialog: onAdShow when it shows, after PLAY_MS onVideoComplete and
     * onRewardVerify(true, ...), and onAdClose when it closes. A finishing activity can't play it: onVideoError.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        if (activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onVideoError();
                }
            });
            return;
        }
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
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    // The reward is always granted here; the real SDK verifies it first and can
                    // report false with an error code.
                    listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
                }
                dialog.dismiss();
            }
        }, PLAY_MS);
    }
}
