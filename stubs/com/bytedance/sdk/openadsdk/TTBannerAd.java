// Stand-in for the ad SDK's TTBannerAd (the real SDK can't be had here): an image banner; a long press opens the network's dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTBannerAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;
    private TTAdDislike dislike;

    TTBannerAd(Context context, AdSlot slot) {
        view = TTAdNative.adView(context, slot.imageWidth, slot.imageHeight);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dislike != null) dislike.showDislikeDialog();
                return dislike != null;
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                // Posted, so a listener set right after adding the view still hears it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getBannerView() {
        return view;
    }

    /** One creative per banner here, so there is nothing to rotate. */
    public void setSlideIntervalTime(int interval) {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Only download ads use it; this network serves none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new TTAdDislike(view.getContext(), new DislikeInfo().getFilterWords());
        dislike.setDislikeInteractionCallback(callback);
    }
}
