// Stand-in for the ad SDK's TTInteractionAd (the real SDK can't be had here): an interstitial dialog with the creative, dismissed after a few seconds.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTInteractionAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    static final long SHOW_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;

    TTInteractionAd(Context context, AdSlot slot) {
        view = TTAdNative.adView(context, slot.imageWidth, slot.imageHeight);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Only download ads use it; this network serves none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** onAdShow when the dialog shows, onAdDismiss when it goes (after SHOW_MS at the latest). */
    public void showInteractionAd(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) listener.onAdShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onAdDismiss();
            }
        });
        dialog.show();
        // Closes itself after SHOW_MS; the real interstitial stays until the user closes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, SHOW_MS);
    }
}
