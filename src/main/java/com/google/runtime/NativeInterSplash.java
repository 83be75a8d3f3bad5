/*
 * Loads one template ad while the splash screen is up, shows it in an extra window over the
 * activity, and then leaves the splash. onCreate stores the context, creates the single listener
 * instance and the ad loader, and queues a load after 500 ms on a Handler. loadExpressAd passes a
 * chain of gates, attaches the shared container to the window on first use, and requests one ad
 * whose callbacks come back to that listener. After a successful render, the ad view and a close
 * button go into the container and a hide is queued for 5 seconds later; a hide, a load error or a
 * render failure each call the splash activity's goToMainActivity. All state is static, so
 * onCreate has to run before any other call.
 */
package com.google.runtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.utils.MathUtils;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.google.utils.ViewUtils;
import com.union_test.toutiao.config.TTAdManagerHolder;
import com.union_test.toutiao.dialog.DislikeDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NativeInterSplash implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener, TTAdDislike.DislikeInteractionCallback {
    /**
     * Message codes for mHandler. Each post_* method removes pending messages with its own code
     * before sending, so only the most recent delay of each kind stays queued.
     */
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private static final int HIDE_AD = 2;

    /**
     * Has to be an Activity, because add_ad_container, onDestroy and bindDislike cast it.
     */
    public static Context mContext;
    private static final String TAG = "NativeInterSplash_xyz";
    private static TTNativeExpressAd mTTAd; // 穿山甲广告
    /**
     * One instance receives the load, interaction, download and dislike callbacks, so every
     * callback works on the static fields below.
     */
    private static NativeInterSplash mListenner; // 穿山甲监听事件

    private static TTAdNative mTTAdNative; // 穿山甲
    private static FrameLayout mExpressContainer;
    private static WindowManager.LayoutParams params;

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and all delayed work runs on that thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    // show_ad only checks a flag and then returns, so the load that follows is
                    // what brings an ad onto the screen.
                    show_ad();
                    loadExpressAd();
                    break;

                case LOAD_AD:
                    loadExpressAd();
                    break;

                case HIDE_AD:
                    hide_ad();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Time in ms of the last call to can_show_ad that returned true; the starting value of 0 lets
     * the first check pass.
     */
    private static long last_show_time = 0;
    /**
     * Set just before render starts, so that both render callbacks can log the elapsed
     * milliseconds.
     */
    private static long startTime = 0;

    public static void onCreate(Context context) {
        mContext = context;
        mListenner = new NativeInterSplash();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        post_load_ad_delay(500);
    }

    public static void onResume() {
    }

    /**
     * Drops queued work and removes the ad window from the destroyed splash screen; the next
     * splash's first load builds and attaches a new one.
     */
    public static void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mExpressContainer != null) {
            ((Activity)mContext).getWindowManager().removeView(mExpressContainer);
            mExpressContainer = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    public static void onPause() {
    }

    /**
     * Restarts the SHOW_AD timer. For example, a call with 1000 followed 500 ms later by a call
     * with 3000 runs the show once, 3500 ms after the first call.
     */
    public static void post_show_ad_delay(long delay) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay);
    }

    public static void show_ad() {
        if (Params.NEED_NATIVE_INTER_SPLASH.equals("0")) {
            Log.e(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }
    }

    public static void post_hide_ad(long delay) {
        mHandler.removeMessages(HIDE_AD);
        mHandler.sendEmptyMessageDelayed(HIDE_AD, delay);
    }

    /**
     * Empties the container but leaves it attached to the window, then navigates away; the window
     * itself is removed only in onDestroy.
     */
    public static void hide_ad() {
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }
        // Relies on SplashActivity.mActivity being set by the time any hide runs.
        SplashActivity.mActivity.goToMainActivity();
    }

    public static void post_load_ad_delay(long delay) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay);
    }

    /**
     * Adds mExpressContainer to the activity's window manager as a centered, wrap-content,
     * application-level window. Adding a view that is already attached fails, so this runs only
     * right after a new container is built.
     */
    private static void add_ad_container() {
        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = ((Activity)mContext).getWindow();
        WindowManager wm = window.getWindowManager();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL send key input, and touches outside the
        // window's bounds, to the activity underneath. The LAYOUT flags place the window relative
        // to the whole screen.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wm.addView(mExpressContainer, params);
    }

    /**
     * Rate limiter that records the time only when it returns true. For example, with time=30000
     * and last_show_time=10000, a call at 25000 gives 15000 < 30000, so it returns false and keeps
     * the old time. A call at 41000 returns true and stores 41000.
     */
    private static boolean can_show_ad(long time) {
        if (System.currentTimeMillis() - last_show_time < time) {
            return false;
        }

        last_show_time = System.currentTimeMillis();
        return true;
    }

    private static void loadExpressAd() {
        // The gates run in order: no-ad period, city block, random rate, then the feature flag.
        // The first one that fails returns before any container or request is made.
        if (Params.is_no_ad_time()) {
            Log.e(TAG, "in no ad time, dont show ad");
            return;
        }

        if (Params.need_block_ad && Params.CITY_NEED_SPLASH.equals("1")) {
            Log.e(TAG, "do not need loadExpressAd");
            // Overwrites the shared slot id, so any later request in this process uses this value.
            Params.SPLASH_ID = "565465";
            return;
        }

        // Proceeds when rate <= value. For example, with value 30 a draw of 30 loads and a draw of
        // 31 skips. A config string that isn't a number makes parseInt throw
        // NumberFormatException.
        int rate = MathUtils.get_random_int(0, 100);
        int value = Integer.parseInt(Params.NATIVE_INTER_SHOW_RATE);
        if (rate > value) {
            Log.d(TAG, "do not need splash in rate");
            return;
        }

        if (Params.NEED_NATIVE_INTER_SPLASH.equals("0")) {
            Log.e(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }

        // The container is created and attached to the window once, and again after onDestroy.
        // Until then it is reused and emptied for each load.
        if (mExpressContainer == null) {
            mExpressContainer = new FrameLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mExpressContainer.setBackgroundColor(Color.WHITE);
            mExpressContainer.setLayoutParams(layoutParams);
            add_ad_container();
        }

        // Removes the previous ad view and close button before the new request goes out.
        mExpressContainer.removeAllViews();

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.SPLASH_ID) //广告id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(350.0f, 0.0f) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();

        //请求广告
        mTTAdNative.loadNativeExpressAd(adSlot, mListenner);
    }

    /**
     * Download-state callbacks are attached only for ads whose interaction type is download; every
     * other ad gets just the interaction and dislike handling.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(mListenner);
        bindDislike(ad, true);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(mListenner);
    }

    /**
     * With customize true, a DislikeDialog is built from the ad's filter words. It returns early,
     * leaving the container as it is, when the ad has no dislike info or no words. With customize
     * false, the SDK's own dislike flow reports to onSelected instead. Both paths empty the
     * container before render success fills it.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customize) {
        if (customize) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null) {
                return;
            }
            List<FilterWord> words = dislikeInfo.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.e(TAG, "点击 " + filterWord.getName());
                    // Choosing a reason queues the same hide as the close button, which also
                    // leaves the splash.
                    post_hide_ad(500);
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            mExpressContainer.removeAllViews();
            return;
        }
        ad.setDislikeCallback((Activity)mContext, mListenner);
        mExpressContainer.removeAllViews();
    }

    /**
     * Puts a 25-by-25 close image in the top-right corner of the container. The image is added
     * after the ad view, so the FrameLayout draws it on top. If the asset can't be opened, the
     * IOException is only printed and the ad stays up without a button.
     */
    public static void add_close_btn() {
        try {
            InputStream is = mContext.getAssets().open("native_ad_close_btn.png");
            int close_btn_size = 25;
            ImageView imageView = ViewUtils.getImageView(mContext, is, close_btn_size, close_btn_size, Gravity.RIGHT | Gravity.TOP, new int[]{5, 5, 0, 0}, null);
            is.close();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e(TAG, "close native inter ad");
                    // Replaces the pending 5-second hide. For example, a click 2 s after render
                    // makes the hide run at 2.5 s, and the 5 s hide no longer happens.
                    post_hide_ad(500);
                }
            });

            mExpressContainer.addView(imageView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG, "load error : " + code + ", " + message);
        // An answer that arrives after onDestroy is dropped.
        if (mExpressContainer == null) {
            return;
        }
        mExpressContainer.removeAllViews();
        // A load error marks the splash as loaded and leaves it at once, without waiting.
        SplashActivity.mActivity.mHasLoaded = true;
        SplashActivity.mActivity.goToMainActivity();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null result returns without navigating, so in that case nothing here leaves
        // the splash; so does a result that arrives after onDestroy.
        if (ads == null || ads.size() == 0 || mExpressContainer == null) {
            return;
        }

        // Only the first ad in the list is used.
        mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        startTime = System.currentTimeMillis();
        // Rendering is asynchronous; it reports to onRenderSuccess or onRenderFail.
        mTTAd.render();
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(TAG, "广告被点击");
        UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_CLICK", "NORMAL");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e(TAG, "广告展示");
        UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_SHOW", "NORMAL");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("ExpressView","render fail:" + (System.currentTimeMillis() - startTime));
        Log.e(TAG, msg + " code:" + code);
        // A failed render leaves the splash without showing anything.
        SplashActivity.mActivity.mHasLoaded = true;
        SplashActivity.mActivity.goToMainActivity();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView","render suc:" + (System.currentTimeMillis() - startTime));
        Log.e(TAG, "渲染成功");
        // Marks the splash as loaded, swaps the rendered view into the container, adds the close
        // button and queues the automatic hide.
        SplashActivity.mActivity.mHasLoaded = true;
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(view);
        add_close_btn();
        post_hide_ad(5000);
    }

    /**
     * Static and never reset here, so the downloading message is logged once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    @Override
    public void onIdle() {
        SplashActivity.mActivity.mHasLoaded = true;
        Log.e(TAG, "点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Log.e(TAG, "下载中，点击暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载暂停，点击继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.e(TAG, "下载失败，点击重新下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.e(TAG, "安装完成，点击图片打开");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG, "点击安装");
    }

    @Override
    public void onShow() {
        Log.e(TAG, "onShow");
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.e(TAG, "点击 " + value);
        //用户选择不喜欢原因后，移除广告展示
        mExpressContainer.removeAllViews();
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "点击取消 ");
    }
}
