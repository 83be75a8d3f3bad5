package com.google.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.union_test.toutiao.config.TTAdManagerHolder;

import java.util.List;

/**
 * Static-only controller for express interstitials; startTime and mHasShowDownloadActive belong to
 * the single mListenner instance.
 */
public class InteractionExpress implements TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener,
        TTAdDislike.DislikeInteractionCallback, TTAdNative.NativeExpressAdListener {
    private static final String TAG = "InteractionExpress_xyz";
    public static Context mContext;
    private static TTAdNative mTTAdNative;
    private static InteractionExpress mListenner;
    private static TTInteractionAd mTtInteractionAd;
    private static TTNativeExpressAd mTTAd ;
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    private static long last_show_time = 0;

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
                    loadExpressAd();
                    break;
                default:
                    break;
            }
        }
    };
    public InteractionExpress(){

    }

    public static void onCreate(Context context) {
        mContext = context;
        mListenner = new InteractionExpress();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        post_load_ad_delay(5000);
    }

    public static void onResume() {
        // Each resume may schedule a show 2 s later when NEED_ONRESUME_AD is "1", subject to the
        // interval in show_ad.
        if(Params.NEED_ONRESUME_AD.equals("1"))
            post_show_ad_delay(2000);
    }

    public static void onPause() {
    }

    /**
     * Drops queued shows and loads, and the destroyed ad, so nothing later shows it on the
     * destroyed Activity; a new onCreate loads again.
     */
    public static void onDestroy()
    {
        mHandler.removeCallbacksAndMessages(null);
        if(mTTAd!=null){
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    public static void post_show_ad_delay(long time){
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, time);
    }

    /**
     * Returns false until interal_time ms have passed since the last accepted show; a true result
     * resets the timer. With an interval of 30000 and 12000 ms elapsed it returns false.
     */
    private static boolean can_show_ad(long interal_time){
        long time_pass = System.currentTimeMillis() - last_show_time;
        Log.d(TAG,"time pass : " + time_pass);
        Log.d(TAG,"interval_time : " + interal_time);
        if(time_pass < interal_time) {
            Log.d(TAG,"can_show_ad : false");
            return false;
        }
        last_show_time = System.currentTimeMillis();
        return true;
    }

    public static void show_ad(){
        if(Params.is_no_ad_time()) {
            Log.e(TAG, "in no ad time, dont show ad");
            return;
        }
        if(Params.need_block_ad && Params.CITY_NEED_BANNER_EXPRESS.equals("1")){
            Log.e(TAG, "do not need loadExpressAd");
            return;
        }

        if (mTTAd==null) {
            Log.e(TAG,"mTTAd is null");
            // A missing ad schedules a NativeExpress load, not this class's own loader.
            NativeExpress.post_load_ad_delay(500);
            return;
        }

        long interval_time = Long.parseLong(Params.INTER_AD_SHOW_INTERAL);
        // Interval check runs after the block and null checks, so only a show consumes the
        // interval.
        if(!can_show_ad(interval_time)) {
            Log.e(TAG, "during advertising time interval");
            return;
        }

        Log.e(TAG,"show_ad");
        // mTTAd is kept after showing, so the same ad can show again until onAdShow's scheduled
        // reload replaces it.
        mTTAd.showInteractionExpressAd((Activity) mContext);
    }

    public static void post_load_ad_delay(long time){
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD,time);
    }

    private static void loadExpressAd() {
        if(Params.need_block_ad && Params.CITY_NEED_BANNER_EXPRESS.equals("1")){
            Log.e(TAG, "do not need loadInteractionExpressAd");
            // When blocked, the shared INTERSTITIAL_ID is overwritten, affecting
            // InteractionActivity loads too.
            Params.INTERSTITIAL_ID = "564654";
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.INTERSTITIAL_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, mListenner);
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(mListenner);
        // interaction type 4: download ad
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(mListenner); // 注册下载监听器
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(TAG,"广告被点击");
        UmengApi.onUmengEvent("EVENT_INTERSTITIAL_AD_CLICK", "normal");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e(TAG,"广告展示");
        // Each show queues a new load in 5 s so a fresh ad replaces the one just displayed.
        post_load_ad_delay(5000);
        UmengApi.onUmengEvent("EVENT_INTERSTITIAL_AD_SHOW", "normal");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The unrendered ad is not kept for show_ad.
        mTTAd = null;
        NativeExpress.post_load_ad_delay(500);
        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
        Log.e(TAG, msg + " code:" + code);
        post_load_ad_delay(10000);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
        //返回view的宽高 单位 dp

        Log.e(TAG,"渲染成功");
    }

    @Override
    public void onIdle() {
        Log.e(TAG,"点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Logs only the first active-download event for this listener instance.
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Log.e(TAG,"下载中，点击暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG,"下载暂停，点击继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG,"下载失败，点击重新下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e(TAG,"安装完成，点击图片打开");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG,"点击安装");
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.e(TAG,"点击 " + value);
    }

    @Override
    public void onCancel() {
        Log.e(TAG,"点击取消 ");
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG,  "load error : " + code + ", " + message);
        post_load_ad_delay(10000);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        Log.d(TAG,"onNativeExpressAdLoad ");
        // Empty or null result leaves the previous mTTAd in place and schedules no retry.
        if (list == null || list.size() == 0) {
            return;
        }
        mTTAd = list.get(0);
        bindAdListener(mTTAd);
        // startTime marks the render start so the render callbacks can log elapsed milliseconds.
        startTime = System.currentTimeMillis();
        mTTAd.render();
    }

    @Override
    public void onShow() {

    }
}
