// Stand-in for the ad SDK's TTNativeExpressAd (the real SDK can't be had here): a template ad rendered as a plain view of the accepted size; a long press opens its dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    static final long SHOW_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DislikeInfo dislikeInfo = new DislikeInfo();
    private final float width;
    private final float height;
    private final View view;
    private ExpressAdInteractionListener listener;
    private Dialog dislikeDialog;
    private TTAdDislike dislike;

    TTNativeExpressAd(Context context, AdSlot slot) {
        width = slot.expressWidth;
        // A height of 0 is chosen by the network: the accepted image's aspect at this width.
        height = slot.expressHeight > 0 || slot.imageWidth <= 0 ? slot.expressHeight
                : width * slot.imageHeight / slot.imageWidth;
        view = TTAdNative.adView(context, TTAdNative.px(context, width), TTAdNative.px(context, height));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, getInteractionType());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                } else if (dislike != null) {
                    dislike.showDislikeDialog();
                }
                return true;
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdShow(v, getInteractionType());
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Only download ads use it; this network serves none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    /** The app's own dislike dialog, shown instead of the network's. */
    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new TTAdDislike(activity, dislikeInfo.getFilterWords());
        dislike.setDislikeInteractionCallback(callback);
    }

    /** Reports the rendered view and its size in dp. */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (width <= 0 || height <= 0) {
                    listener.onRenderFail(view, "no express view size", 1);
                } else {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    /** Shows the view as an interstitial dialog, closed after SHOW_MS. */
    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        // Closes itself after SHOW_MS; the real interstitial stays until the user closes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, SHOW_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
