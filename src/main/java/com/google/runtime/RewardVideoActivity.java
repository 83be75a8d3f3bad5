/*
 * Drives one rewarded video ad from static fields shared by the whole process. onCreate stores the
 * context, loads an ad and starts a periodic show through AdManager. Every load, show and
 * confirmation dialog is then queued as a message on one Handler. A loaded ad stays in
 * mttRewardVideoAd until show_ad plays it and clears it, so each stored ad is shown at most once.
 * When no ad is ready, show_ad queues a reload and asks MetaPlayGameApi to show a video for the
 * same reward instead. The mListenner instance receives playback and download callbacks, reports
 * the pending which_reward to AdManager and queues the next load and periodic show.
 */
package com.google.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.utils.AdManager;
import com.google.utils.MetaPlayGameApi;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.google.utils.ViewUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;

/**
 * Instances only serve as the ad and download listener; everything else is static, so there is one
 * ad state no matter how many objects exist.
 */
public class RewardVideoActivity implements TTRewardVideoAd.RewardAdInteractionListener, TTAppDownloadListener {

    private final static String TAG = "RewardVideoActivity_xyz";
    private static TTAdNative mTTAdNative;

    public static Context mContext = null;
    /**
     * Set by either load callback and cleared by show_ad right after showing; null means no ad is
     * ready.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    private static RewardVideoActivity mListenner;
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    /**
     * True from onAdShow until onAdClose.
     */
    public static boolean reward_video_showed = false;
    private static final int SHOW_VIDEO_DIALOG = 2;
    /**
     * Reward id reported to AdManager on success or failure; -1 marks a show that no reward asked
     * for (the periodic loop and post_show_ad). Each post_ call overwrites it, so only the latest
     * request is reported.
     */
    private static int which_reward = -1;

    /**
     * Built without a Looper argument, so it binds to the thread that initialises the class. Each
     * sender removes earlier messages of its own code, so only the latest request of each kind is
     * pending.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    // Reloads in the orientation the host Activity currently requests, so a
                    // retried ad matches the screen.
                    loadAd(((Activity)mContext).getRequestedOrientation());
                    break;
                case SHOW_VIDEO_DIALOG:
                    // The first button declines and reports the pending reward as failed; the
                    // second queues the ad 500 ms later for the same reward.
                    ViewUtils.show_dialog("提示", (String) msg.obj, new String[]{"不了", "好"}, new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AdManager.onRewardVideoFailed(which_reward);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    post_show_ad_delay(500, which_reward);
                                }
                            }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    public static void onCreate(Context context) {
        mContext = context;
        // With the feature switched off, it returns before creating the listener, loading or
        // starting the loop.
        if(Params.NEED_REWARD_VIDEO.equals("0"))
            return;
        mListenner = new RewardVideoActivity();
        loadAd(((Activity)mContext).getRequestedOrientation());
        // REWARD_VIDEO_LOOP_TIME must parse as a long, or parseLong throws NumberFormatException;
        // -1 means the periodic show carries no reward.
        AdManager.post_show_reward_video(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);
    }

    private static void show_dialog_video(String text){
        Message message = mHandler.obtainMessage();
        message.what = SHOW_VIDEO_DIALOG;
        message.obj = text;
        // Removing first folds repeated calls made within 500 ms into one dialog that shows the
        // latest text.
        mHandler.removeMessages(SHOW_VIDEO_DIALOG);
        mHandler.sendMessageDelayed(message, 500);
    }

    public static void post_show_dialog_video(String text, int reward){
        // Stored before queuing so that both dialog buttons act on this reward.
        which_reward = reward;
        show_dialog_video(text);
    }

    public static void post_show_ad(){
        post_show_ad_delay(500, -1);
    }

    /**
     * Example: post_show_ad_delay(500, 3) followed 200 ms later by post_show_ad() cancels the
     * first message and leaves one show at about 700 ms with which_reward -1.
     */
    public static void post_show_ad_delay(long delayMillis, int reward){
        which_reward = reward;
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delayMillis);
    }

    public static void show_ad(){
        Log.d(TAG, "Params.need_block_ad :" + Params.need_block_ad);
        // When blocking is on and the city flag is "1", only shows requested for a reward
        // (which_reward >= 0) go ahead; loop shows with -1 return here without scheduling another.
        if(Params.need_block_ad && Params.CITY_NEED_REWARD_VIDEO.equals("1")){
            if(which_reward < 0) {
                Log.e(TAG, "do not need reward video");
                return;
            }
        }
        if (mttRewardVideoAd != null) {
            // Cleared right after showing, so the next show waits for a fresh load, which
            // onAdClose or onVideoError queues.
            mttRewardVideoAd.showRewardVideoAd((Activity)mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            mttRewardVideoAd= null;
        } else {
            // Nothing is ready: retry loading in 10 s, pass this request to MetaPlayGameApi with
            // the same reward, and restart the loop timer.
            post_load_ad_delay(10000);
            MetaPlayGameApi.post_show_video(500, which_reward);
            AdManager.post_show_reward_video(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);
        }
    }

    public static void post_load_ad_delay(long delayMillis){
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delayMillis);
    }

    private static void loadAd(int orientation) {
        // Each load creates a new ad-native object from the shared manager; the listener below
        // stores the result and attaches mListenner.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.REWARD_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("钻石") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError");
                if(message != null)
                    Log.e(TAG, "load error : " + code + ", " + message);
                // A failed load queues another one in 10 s, so repeated failures keep retrying at
                // that interval.
                post_load_ad_delay(10000);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "rewardVideoAd video cached");
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e(TAG, "rewardVideoAd video cached");
                // Both this callback and onRewardVideoAdLoad store the ad and attach the
                // listeners, so show_ad can play it after whichever arrives first.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(mListenner);
                //设置下载的监听
                mttRewardVideoAd.setDownloadListener(mListenner);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "rewardVideoAd loaded");
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(mListenner);
                mttRewardVideoAd.setDownloadListener(mListenner);
            }

        });
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "rewardVideoAd show");
        // Reports the show under the current event label, which onAdClose later resets to
        // "normal".
        UmengApi.onUmengEvent("EVENT_REWARD_VIDEO_SHOW",UmengApi.event_label);
        UmengApi.onUmengEvent_user_pay();
        reward_video_showed = true;
    }

    @Override
    public void onAdVideoBarClick() {
        Log.e(TAG, "rewardVideoAd bar click");
        UmengApi.onUmengEvent("EVENT_REWARD_VIDEO_CLICK",UmengApi.event_label);
    }

    @Override
    public void onAdClose() {
        Log.e(TAG, "rewardVideoAd close");
        reward_video_showed = false;
        // Closing counts as success for the pending reward; onRewardVerify and onSkippedVideo only
        // log, so they do not change the outcome. The next ad loads after 1 s and the loop
        // restarts.
        post_load_ad_delay(1000);
        UmengApi.event_label = "normal";
        AdManager.onRewardVideoSuccess(which_reward);
        AdManager.post_show_reward_video(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);
    }

    @Override
    public void onVideoComplete() {
        Log.e(TAG, "rewardVideoAd complete");
    }

    @Override
    public void onVideoError() {
        Log.e(TAG, "rewardVideoAd error");
        // A playback error reports failure, retries loading in 10 s and restarts the loop.
        post_load_ad_delay(10000);
        AdManager.onRewardVideoFailed(which_reward);
        AdManager.post_show_reward_video(Long.parseLong(Params.REWARD_VIDEO_LOOP_TIME), -1);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        Log.e(TAG, "onRefuse ");
    }

    @Override
    public void onSkippedVideo() {
        Log.e(TAG, "rewardVideoAd has onSkippedVideo");
    }

//-----------------download----------------------
    private static boolean mHasShowDownloadActive = false;

    @Override
    public void onIdle() {
        // Resetting here lets the next active download log its message once more.
        mHasShowDownloadActive = false;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Only the first progress callback after onIdle logs; later updates are ignored.
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Log.e(TAG, "下载中，点击下载区域暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载暂停，点击下载区域继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载失败，点击下载区域重新下载");
    }



    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG, "下载完成，点击下载区域重新下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e(TAG, "安装完成，点击下载区域打开");
    }

    public static void onDestroy() {
        // Queued shows and loads would use the destroyed Activity; a new onCreate queues them again.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static void onResume() {

    }

    public static void onPause() {
    }
}
