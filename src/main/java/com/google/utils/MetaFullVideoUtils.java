package com.google.utils;

import android.content.Context;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAd;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.api.VideoAdCallback;

public class MetaFullVideoUtils implements InitCallback, VideoAdCallback {
    private static final String TAG = "MetaFullVideoUtils_xyz";
    private static long last_show_time;
    public static int full_video_has_showed_count = 0;

    public static Context mContext;
    public static MetaFullVideoUtils mListener;

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    private static void init() {
        mListener = new MetaFullVideoUtils();
    }

    public static int video_type = -1;


    private static boolean can_show_ad() {
        Log.d(TAG, "MetaParams.game_start_time : " + MetaParams.game_start_time);
        Log.d(TAG, "MetaParams.NO_AD_TIME : " + MetaParams.NO_AD_TIME);
        if (System.currentTimeMillis() - MetaParams.game_start_time < Long.parseLong(MetaParams.NO_AD_TIME)) {
            Log.d(TAG, "in no ad time");
            return false;
        }

        if (System.currentTimeMillis() - last_show_time < Long.parseLong(MetaParams.FULL_VIDEO_INTERVAL_TIME) - 5000) {
            return false;
        }

        last_show_time = System.currentTimeMillis();
        return true;
    }

    public static void show_video(int video_type) {
        if (!can_show_ad()) {
            Log.e(TAG, "can not show full screen ad, because time not enough");
            return;
        }

        ++full_video_has_showed_count;
        int REWARD_VIDEO_SHOW_WHEN_FULL_VIDEO_SHOW_COUNT = Integer.parseInt(MetaParams.REWARD_VIDEO_SHOW_WHEN_FULL_VIDEO_SHOW_COUNT);
        if (full_video_has_showed_count % REWARD_VIDEO_SHOW_WHEN_FULL_VIDEO_SHOW_COUNT == 0) {
            MetaVideoUtils.show_video(video_type);
            return;
        }



        MetaFullVideoUtils.video_type = video_type;

        if (MetaAd.isInSupportVersion()) {
            Log.w(TAG, "show_video");
            MetaAd.showVideoAd(mContext, Integer.parseInt(MetaParams.FULL_VIDEO_POS), mListener);
        }
        else {
            Log.w(TAG, "ad not support");
            MetaFullVideoUtils.video_type = -1;
        }
    }

    @Override
    public void onInitialized(String result) {
        if ("success".equals(result)) {
            Log.e(TAG, "init MetaFullVideoUtils success");
        } else if ("verification failed".equals(result)) {
            Log.e(TAG, "init MetaFullVideoUtils failed... appkey与包名不匹配 或 不在联运状态");
        } else {
            Log.e(TAG, "init MetaFullVideoUtils failed... " + result);
        }
    }

    @Override
    public void onVideoShow() {
        Log.e(TAG, "onVideoShow");
    }

    @Override
    public void onVideoShowSkip() {
        video_type = -1;
        Log.e(TAG, "onVideoShowSkip");
    }

    @Override
    public void onVideoShowFail(String errorCode) {
        if ("uninitialized verification".equals(errorCode)) {
            Log.e(TAG, "onVideoShowFail : 未初始化验证");
        } else if ("version not support".equals(errorCode)) {
            Log.e(TAG, "onVideoShowFail : 版本不支持联运广告");
        } else {
            Log.e(TAG, "onVideoShowFail : " + errorCode);
        }
        RewardUtils.rewardFailed(video_type);
        video_type = -1;
        last_show_time = 0;
    }

    @Override
    public void onVideoReward() {
        Log.e(TAG, "onVideoReward");
    }

    @Override
    public void onVideoClose(boolean isComplete) {
        Log.e(TAG, "onVideoClose");
        video_type = -1;
    }

    @Override
    public void onVideoClick() {
        Log.e(TAG, "onVideoClick");
    }
}
