// Stand-in for the ad SDK's TTSplashAd (the real SDK can't be had here): a splash creative with a skip button and a countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long COUNTDOWN_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private AdInteractionListener listener;
    private boolean started;

    TTSplashAd(Context context, AdSlot slot) {
        view = new FrameLayout(context);
        view.addView(TTAdNative.adView(context, slot.imageWidth, slot.imageHeight));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, getInteractionType());
            }
        });
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(30, 20, 30, 20);
        skip.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                if (listener != null) listener.onAdSkip();
            }
        });
        view.addView(skip);
    }

    /** Handing out the view shows the ad: onAdShow, then onAdTimeOver after the countdown. */
    public View getSplashView() {
        if (!started) {
            started = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShow(view, getInteractionType());
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdTimeOver();
                }
            }, COUNTDOWN_MS);
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Only download ads use it; this network serves none. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
