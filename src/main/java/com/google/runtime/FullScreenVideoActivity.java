package com.google.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.google.utils.AdManager;
import com.google.utils.MathUtils;
import com.google.utils.MetaPlayGameApi;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.union_test.toutiao.config.TTAdManagerHolder;

/**
 * Static-only controller: one listener instance handles both load and interaction callbacks, and
 * all state lives in static fields shared across the process.
 */
public class FullScreenVideoActivity implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.FullScreenVideoAdListener {
    private static final String TAG = "FullScreenVideo_xyz";

    public static Context mContext;
    private static TTAdNative mTTAdNative;
    private static TTFullScreenVideoAd mttFullVideoAd;
    private static int which_reward = -1;
    private static FullScreenVideoActivity mListenner;
    private static TTInteractionAd mTtInteractionAd;
    public static boolean full_video_showed = false;
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    /**
     * Handler bound to the thread that loads this class; load and show requests are funneled
     * through it so repeated requests collapse into one pending message.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what){
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    // Load uses the host activity's requested orientation, so mContext must be an
                    // Activity or this cast throws.
                    loadAd(((Activity)mContext).getRequestedOrientation());
                    break;
                default:
                    break;
            }
        }
    };

    private static long last_show_time = 0;


    public static void onCreate(Context context) {
        mContext = context;
        mListenner = new FullScreenVideoActivity();
        //穿山甲SDK管理器获取
        if(Params.NEED_FULL_SCREEN_VIDEO.equals("0")) return;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        // With NEED_FULL_SCREEN_VIDEO set to "0" no native loader is created and no load is
        // scheduled; a later loadAd call then returns without loading.
        post_load_ad_delay(1000);
        AdManager.post_show_full_video(Long.parseLong(Params.FULL_SCREEN_VIDEO_LOOP_TIME));
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy()
    {
        // Queued shows and loads would use the destroyed Activity; a new onCreate queues them again.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static void post_show_ad(){
        post_show_ad_delay(500,-1);
    }

    public static void post_show_ad_delay(long time, int which){
        Log.d(TAG,"post_show_ad_delay");
        // which_reward is overwritten on every request; only the latest value survives because the
        // earlier SHOW_AD message is removed.
        which_reward = which;
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, time);
    }

    /**
     * Passing this check also records the current time, so a true result starts a new interval
     * even if show_ad then returns early.
     */
    private static boolean can_show_ad(){
        long time_pass = System.currentTimeMillis() - last_show_time;
        long interal_time = Long.parseLong(Params.FULL_SCREEN_VIDEO_SHOW_INTERNAL);
        if(time_pass < interal_time) return false;

        last_show_time = System.currentTimeMillis();
        return true;
    }

    public static void show_ad(){
        Log.d(TAG,"show_ad");
        // Reschedules the next full-video attempt first, so the loop keeps running whether or not
        // this call shows anything.
        AdManager.post_show_full_video(Long.parseLong(Params.FULL_SCREEN_VIDEO_LOOP_TIME));
        if(full_video_showed){
            Log.w(TAG,"ad in showed, try later");
            return;
        }

        if(Params.is_no_ad_time()) {
            Log.e(TAG, "in no ad time, dont show ad");
            return;
        }

        // Percentage roll, once no video is showing and the no-ad time is over: with
        // SHOW_REWARD_VIDEO_IN_FULL_VIDEO = "30", values 0..29 of 0..100 divert to a reward
        // video, roughly 30 in 101.
        if(MathUtils.get_random_int(0,101) < Integer.parseInt(Params.SHOW_REWARD_VIDEO_IN_FULL_VIDEO)){
            RewardVideoActivity.post_show_ad_delay(50,-1);
            return;
        }

        // The interval is only enforced when need_block_ad is true; can_show_ad still updates
        // last_show_time otherwise.
        if(!can_show_ad() && Params.need_block_ad) {
            Log.e(TAG, "can not show full screen ad, because time not enough");
            return;
        }

        if(Params.need_block_ad && Params.CITY_NEED_FULL_SCREEN_VIDEO.equals("1")){
            Log.e(TAG, "do not need FullScreenVideoAd");
            return;
        }

        if(!Params.need_block_ad && MathUtils.get_random_int(0,100) < Long.parseLong(Params.SHOW_REWARD_VIDEO_IN_FULL_VIDEO)){
            AdManager.post_show_reward_video(50,-1);
            return;
        }

        if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd((Activity) mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // A loaded ad is shown once and then dropped; a fresh one arrives only after onAdClose
            // schedules a reload.
            mttFullVideoAd = null;
        } else {
            // No ad ready: retry loading in 10 s and hand this slot to MetaPlayGameApi instead.
            post_load_ad_delay(10000);
            MetaPlayGameApi.post_show_full_video(500);
        }
    }

    public static void post_load_ad_delay(long time){
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD,time);
    }

    private static void loadAd(int orientation) {
        Log.d(TAG,"loadAd");
        if(Params.NEED_FULL_SCREEN_VIDEO.equals("0")){
            Log.e(TAG, "do not need FullScreenVideoAd");
            return;
        }

        if(Params.need_block_ad && Params.CITY_NEED_FULL_SCREEN_VIDEO.equals("1")){
            Log.e(TAG, "do not need FullScreenVideoAd");
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.FULL_SCREEN_VIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)//必传参数，表示请求的图片的宽高
                .setOrientation(orientation)//必传参数，表示请求的视频的播放方向
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot,mListenner);
    }

    @Override
    public void onAdShow() {
        Log.e(TAG,"FullVideoAd show");
        UmengApi.onUmengEvent("EVENT_FULL_VIDEO_SHOW", UmengApi.event_label);
        // Set on show and cleared on close; while true, show_ad returns without showing.
        full_video_showed = true;
    }

    @Override
    public void onAdVideoBarClick() {
        Log.e(TAG,"FullVideoAd bar click");
        UmengApi.onUmengEvent("EVENT_FULL_VIDEO_CLICK", UmengApi.event_label);
    }

    @Override
    public void onAdClose() {
        Log.e(TAG,"FullVideoAd close");
        FullScreenVideoActivity.post_load_ad_delay(1000);
        UmengApi.event_label = "normal";
        full_video_showed = false;
        if(Params.NEED_LOOP_SHOW_FULL_VIDEO.equals("1")){
            AdManager.post_show_full_video(Long.parseLong(Params.FULL_SCREEN_VIDEO_LOOP_TIME));
        }
    }

    @Override
    public void onVideoComplete() {
        Log.e(TAG,"FullVideoAd complete");
    }

    @Override
    public void onSkippedVideo() {
        Log.e(TAG,"FullVideoAd skipped");
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG,"load error : " + code + ", " + message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Log.e(TAG,"FullVideoAd loaded");
        mttFullVideoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(mListenner);
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.e(TAG,"FullVideoAd video cached");
    }

    /**
     * Either load or cache callback may arrive; both store the ad so show_ad can use whichever
     * came last.
     */
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        Log.e(TAG,"FullVideoAd video cached");
        mttFullVideoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(mListenner);
    }

}
