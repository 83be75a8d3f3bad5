// Stand-in for the platform SDK's MetaAd (the real SDK can't be had here): a video ad that plays for a moment and rewards.
package com.meta.android.mpg.cm;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.api.VideoAdCallback;

public class MetaAd {
    private static final String TAG = "MetaAd";
    private static final long VIDEO_MS = 3000;
    private static boolean initialized;

    public static void init(Application application, String appKey, InitCallback callback) {
        initialized = !TextUtils.isEmpty(appKey);
        callback.onInitialized(initialized ? "success" : "verification failed");
    }

    public static boolean isInSupportVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void showVideoAd(Context context, final int pos, final VideoAdCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    callback.onVideoShowFail("uninitialized verification");
                    return;
                }
                Log.d(TAG, "video shown at pos " + pos);
                callback.onVideoShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoReward();
                        callback.onVideoClose(true);
                    }
                }, VIDEO_MS);
            }
        });
    }
}
