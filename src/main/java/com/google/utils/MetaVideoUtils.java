/*
 * Wraps MetaAd rewarded videos. onCreate stores the context and initialises MetaAd with one shared
 * instance, which acts as both the init callback and the video callback. show_video records the
 * caller's video_type and then either shows the ad or, when MetaAd reports an unsupported version,
 * tells AdManager at once that it failed. The fail and close callbacks report the stored type to
 * AdManager and reset it to -1.
 */
package com.google.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAd;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.api.VideoAdCallback;

public class MetaVideoUtils implements InitCallback, VideoAdCallback {

    /**
     * The single instance given to MetaAd.init and to every showVideoAd call.
     */
    public static MetaVideoUtils mListener;

    private final static String TAG = "MetaVideoUtils_xyz";

    public static Context mContext;

    /**
     * Keeps the caller's type between show_video and the later SDK callback that reports it.
     */
    public static int video_type = -1;

    //------------------------onCreate onStart onResume------------------------

    public static void onCreate(Context context) {
        mContext = context;

        init();
    }

    //-----------------------广告初始化-------------------------

    private static void init() {
        mListener = new MetaVideoUtils();
        MetaAd.init(((Activity) mContext).getApplication(), MetaParams.APP_KEY, mListener);
    }


    //----------------------播放---------------------

    public static void show_video(int video_type) {
        // Stored before the branch so both paths report the same value.
        MetaVideoUtils.video_type = video_type;

        if (MetaAd.isInSupportVersion()) {
            Log.w(TAG, "show_video");
            // Integer.parseInt throws NumberFormatException if VIDEO_POS is not a whole number.
            MetaAd.showVideoAd(mContext, Integer.parseInt(MetaParams.VIDEO_POS), mListener);

        } else {
            Log.w(TAG, "ad not support");
            // On an unsupported version no callback will come, so the failure is reported right
            // away.
            AdManager.onRewardVideoFailed(MetaVideoUtils.video_type);
            MetaVideoUtils.video_type = -1;
        }
    }

    @Override
    public void onInitialized(String message) {
        //初始化结果的回调
        if ("success".equals(message)) {
            //初始化成功
            Log.e(TAG, "init MetaVideoUtils success");
        } else if ("verification failed".equals(message)) {
            //appKey与包名不匹配, 或不在联运状态
            Log.e(TAG, "init MetaVideoUtils failed... appkey与包名不匹配 或 不在联运状态 : " + MetaParams.APP_KEY + message);
        } else {
            //其它失败原因
            Log.e(TAG, "init MetaVideoUtils failed... " + message);
        }
    }

    //视图事件
    @Override
    public void onVideoShow() {
        //视频开始播放的回调
        Log.e(TAG, "onVideoShow");
    }

    @Override
    public void onVideoShowSkip() {
        Log.e(TAG, "onVideoShowSkip");

    }

    @Override
    public void onVideoShowFail(String failMessage) {
        //视频显示失败回调
        if ("uninitialized verification".equals(failMessage)) {
            //未初始化验证
            Log.e(TAG, "onVideoShowFail : 未初始化验证");
        } else if ("version not support".equals(failMessage)) {
            //版本不支持联运广告
            Log.e(TAG, "onVideoShowFail : 版本不支持联运广告");
        } else {
            // Every failure, matched or not, falls through to the AdManager report below. The
            // string checks only change the log line.
            Log.e(TAG, "onVideoShowFail : " + failMessage);
        }

        AdManager.onRewardVideoFailed(video_type);
        video_type = -1;
    }

    /**
     * Only logs. The success report to AdManager happens in onVideoClose.
     */
    @Override
    public void onVideoReward() {
        //视频奖励
        Log.e(TAG, "onVideoReward");
    }

    @Override
    public void onVideoClose(boolean isCompleted) {
        //视频关闭回调, 不论是否看完都按成功处理
        Log.e(TAG, "onVideoClose");

        // Reported before the reset, so AdManager gets the caller's type rather than -1.
        AdManager.onRewardVideoSuccess(video_type);
        video_type = -1;
    }

    @Override
    public void onVideoClick() {
        //视频被点击回调
        Log.e(TAG, "onVideoClick");
    }
}
