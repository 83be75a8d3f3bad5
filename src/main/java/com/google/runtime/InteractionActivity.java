package com.google.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.union_test.toutiao.config.TTAdManagerHolder;

/**
 * Static-only controller for interstitial ads; one listener instance receives load, interaction
 * and download callbacks.
 */
public class InteractionActivity implements TTAppDownloadListener, TTInteractionAd.AdInteractionListener, TTAdNative.InteractionAdListener{
    private static final String TAG = "InteractionActivity_xyz";
    public static Context mContext;
    private static TTAdNative mTTAdNative;
    private static TTInteractionAd mTtInteractionAd;
    private static InteractionActivity mListenner;
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;

    private static Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what){
                case SHOW_AD:
                    InteractionActivity.show_ad();
                    break;
                case LOAD_AD:
                    InteractionActivity.loadInteractionAd();
                    break;
                default:
                    break;
            }
        }
    };

    public InteractionActivity(){

    }

    public static void onCreate(Context context) {
        mContext = context;
        mListenner = new InteractionActivity();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        post_load_ad_delay(3000);
        // Show is scheduled 2 s after the first load request; if no ad has arrived by then,
        // show_ad reschedules a load instead.
        post_show_ad_delay(5000);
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

    public static void post_show_ad_delay(long time){
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, time);
    }

    public static void show_ad(){
        if(Params.is_no_ad_time()) {
            Log.e(TAG, "in no ad time, dont show ad");
            return;
        }

        if(Params.need_block_ad && Params.CITY_NEED_InteractionExpress.equals("1")){
            Log.e(TAG, "do not need INTERACTION");
            return;
        }

        if(Params.NEED_INTERACTION.equals("0")){
            Log.e(TAG, "loadInteractionAd, do not need INTERACTION");
            return;
        }

        // Without a loaded ad nothing is shown; a reload is queued in 10 s but no new show is
        // scheduled here.
        if (mTtInteractionAd==null) {
            Log.e(TAG,"mTtInteractionAd is null");
            post_load_ad_delay(10000);
            return;
        }

        Log.e(TAG,"show_ad");
        mTtInteractionAd.showInteractionAd((Activity) mContext);
        // Cleared after showing so the same ad is never shown twice; onAdDismiss triggers the next
        // load.
        mTtInteractionAd=null;
    }

    public static void post_load_ad_delay(long time){
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD,time);
    }



    private static void  loadInteractionAd() {
        if(Params.need_block_ad && Params.CITY_NEED_InteractionExpress.equals("1")){
            Log.e(TAG, "do not need INTERACTION");
            // When blocked, INTERSTITIAL_ID is replaced globally, which also changes the code id
            // later read by InteractionExpress.
            Params.INTERSTITIAL_ID = "5654565";
            return;
        }

        if(Params.NEED_INTERACTION.equals("0")){
            Log.e(TAG, "loadInteractionAd, do not need INTERACTION");
            return;
        }

        Log.e(TAG,"loadInteractionAd");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.INTERSTITIAL_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1, 1)
                .build();
        mTTAdNative.loadInteractionAd(adSlot, mListenner);
    }

    @Override
    public void onIdle() {
        Log.e(TAG,"点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG,"下载中");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG,"下载暂停");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG,"下载失败");
    }


    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG,"下载完成");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e(TAG,"安装完成");
    }

    @Override
    public void onAdClicked() {
        Log.e(TAG,"被点击");
        UmengApi.onUmengEvent("EVENT_BANNER_CLICK", "normal");
    }

    @Override
    public void onAdShow() {
        Log.e(TAG,"被展示");
        UmengApi.onUmengEvent("EVENT_BANNER_SHOW", "normal");
    }

    @Override
    public void onAdDismiss() {
        Log.e(TAG,"插屏广告消失");
        post_load_ad_delay(1000);
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG,"code: " + code + "  message: " + message);
        // Load or show failures retry after 10 s; the pending LOAD_AD message is replaced rather
        // than queued twice.
        post_load_ad_delay(10000);
    }

    @Override
    public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
        Log.e(TAG,"type:  " + ttInteractionAd.getInteractionType());
        mTtInteractionAd = ttInteractionAd;
        ttInteractionAd.setAdInteractionListener(mListenner);
        // interaction type 4: download ad
        if (mTtInteractionAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            mTtInteractionAd.setDownloadListener(mListenner); // 设置下载的监听
        }
    }
}
