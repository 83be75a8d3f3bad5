/*
 * Shows a banner ad from the Bytedance ad SDK in a separate application window over an Activity,
 * and keeps reloading it on a timer. All state is static. onCreate must run first with an Activity
 * context: it builds the window container and the ad loader, then posts the first load 5 s later.
 * The Handler turns each LOAD_AD message into a loadBannerAd call. The single listener instance
 * receives the load, show, click, dislike and download callbacks, and most of them schedule the
 * next load.
 */
package com.google.runtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.google.utils.MathUtils;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.google.utils.ViewUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class BannerActivity implements TTAdNative.BannerAdListener, TTBannerAd.AdInteractionListener, TTAdDislike.DislikeInteractionCallback, TTAppDownloadListener{
    private static final String TAG = "BannerActivity_xyz";

    /**
     * Must be an Activity, because bannerLayout and onDestroy cast it to one.
     */
    public static Context mContext;
    private static TTAdNative mTTAdNative;
    /**
     * One instance, created in onCreate, is handed to the SDK for every callback, since the rest
     * of the class is static.
     */
    private static BannerActivity mListenner;
    /**
     * Null before onCreate and after onDestroy; the load callbacks check this to drop answers that
     * arrive late.
     */
    public static FrameLayout mAdContainer;
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;

    /**
     * Each LOAD_AD message starts one banner request.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_AD){
                loadBannerAd();
            }
        }
    };

    private static WindowManager.LayoutParams params;

    public static void onCreate(Context context)
    {
        mContext = context;

        // When banners are turned off, the listener, loader and window are never created and no
        // load is posted.
        if (Params.NEED_BANNER.equals("0")) {
            Log.e(TAG, "do not need banner");
            return;
        }

        mListenner = new BannerActivity();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        bannerLayout();

        // The first request is sent 5 s after the window is added.
        post_load_ad_delay(5000);
    }

    public static void onPause()
    {

    }

    public static void onResume()
    {

    }

    /**
     * Stops the reload cycle and removes the banner window, so nothing is left on the destroyed
     * Activity; a later onCreate builds a new window.
     */
    public static void onDestroy()
    {
        mHandler.removeCallbacksAndMessages(null);
        if (mAdContainer != null) {
            ((Activity)mContext).getWindowManager().removeView(mAdContainer);
            mAdContainer = null;
        }
    }

    public static void post_show_ad_delay(long time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, time);
    }

    public static void post_load_ad_delay(long time) {
        // Removing the pending LOAD_AD first keeps at most one load queued. When onAdShow and
        // onShow both fire, the later call's delay replaces the earlier one.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, time);
    }

    private static void loadBannerAd() {

        // During the no-ad period no request is sent, and the check repeats every 60 s.
        if (Params.is_no_ad_time()) {
            post_load_ad_delay(60000);
            Log.e(TAG, "in no ad time, dont show ad");
            return;
        }

        // This path returns without posting a load, so reloading stops until another callback
        // posts one. It also overwrites the shared Params.BANNER_ID, which later requests from
        // either banner class use.
        if (Params.need_block_ad && Params.CITY_NEED_BANNER_EXPRESS.equals("1") ) {
            Log.e(TAG, "do not need banner");
            Params.BANNER_ID = "456454";
            return;
        }

        // Asks for a 600x90 image with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.BANNER_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .build();
        // The answer arrives at mListenner's onBannerAdLoad or onError.
        mTTAdNative.loadBannerAd(adSlot, mListenner);
    }

    private static void bindDownloadListener(TTBannerAd ttBannerAd) {
        ttBannerAd.setDownloadListener(mListenner);
    }

    /**
     * Window gravity and container gravity both follow BANNER_IN_TOP: "0" means bottom-centred and
     * any other value means top-centred. The window wraps its content while the container is set
     * to the full screen width.
     */
    private static void bannerLayout()
    {
        mAdContainer = new FrameLayout(mContext);

        params = new WindowManager.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Throws ClassCastException if mContext is not an Activity.
        WindowManager wm = ((Activity)mContext).getWindow().getWindowManager();

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

        // 根据配置修改位置
        params.height = WRAP_CONTENT;
        params.width = WRAP_CONTENT;
        if (Params.BANNER_IN_TOP.equals("0")) {
            param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }

        int screenW = ViewUtils.getPhoneWidth(mContext);

        param.width = screenW;
        mAdContainer.setLayoutParams(param);

        // 设置隐藏虚拟按键
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        params.format = PixelFormat.TRANSPARENT;

        // NOT_FOCUSABLE leaves key input with the Activity. NOT_TOUCH_MODAL lets touches outside
        // the banner reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        // 添加广告容器到窗口
        wm.addView(mAdContainer,params);
    }

    @Override
    public void onError(int code, String message) {
        // A load error clears the container and retries after a fixed 10 s; after onDestroy it is
        // dropped.
        Log.e(TAG, "load error : " + code + ", " + message);
        if (mAdContainer == null) {
            return;
        }
        mAdContainer.removeAllViews();
        post_load_ad_delay(10000);
    }

    @Override
    public void onBannerAdLoad(final TTBannerAd ad) {
        // A null ad or view returns without rescheduling, which stops the refresh cycle, and so
        // does an ad that arrives after onDestroy.
        if (ad == null || mAdContainer == null) {
            return ;
        }
        final View bannerView = ad.getBannerView();
        if (bannerView == null) {
            return ;
        }
        // The SDK rotates creatives inside this banner every 30 s, separately from the reload
        // timer.
        ad.setSlideIntervalTime(30 * 1000);//轮询时间
        mAdContainer.removeAllViews();
        mAdContainer.addView(bannerView);
        //设置广告互动监听回调
        ad.setBannerInteractionListener(mListenner);
        // The download listener is bound for every banner, whatever its interaction type.
        bindDownloadListener(ad);
        //在banner中显示dislike icon
        ad.setShowDislikeIcon(mListenner);
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(TAG, "广告被点击");
        UmengApi.onUmengEvent("EVENT_BANNER_CLICK", "normal");

        // The next load comes after BANNER_SHOW_INTERNAL milliseconds plus a random number of
        // whole seconds. For example, "30000" and a random value of 4 give a delay of 34000 ms. A
        // non-numeric interval makes Long.parseLong throw NumberFormatException.
        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e(TAG, "广告展示");
        UmengApi.onUmengEvent("EVENT_BANNER_SHOW", "normal");

        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onShow() {
        Log.e(TAG, "onShow");

        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }
    /**
     * Only set to true and shared by all ads, so the "downloading" log appears only once per
     * process.
     */
    private static boolean mHasShowDownloadActive = false;

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.e(TAG, "点击 " + value);
        //用户选择不喜欢原因后，移除广告展示
        mAdContainer.removeAllViews();

        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "点击取消 ");

        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onIdle() {
        Log.e(TAG, "点击图片开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Log.e(TAG, "下载中，点击图片暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载暂停，点击图片继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载失败，点击图片重新下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e(TAG, "安装完成，点击图片打开");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG, "点击图片安装");
    }
}
