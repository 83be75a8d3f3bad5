/*
 * Shows one centered template ad from the ad SDK in its own application window over the Activity,
 * then takes it down after a fixed time or on close, click or dislike. All state is static:
 * onCreate stores the Context and the single listener instance, and the post_ methods queue show,
 * load and hide work on one Handler. A load must first pass pause, quiet-time, region,
 * random-rate, switch and minimum-interval checks. It then builds and attaches the window if
 * needed and requests one ad. The SDK answers in onNativeExpressAdLoad, which binds listeners and
 * renders; onRenderSuccess puts the view and a close button in the window and queues the hide.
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

/**
 * One instance, kept in mListenner, receives every SDK callback: load results, render and click
 * events, download progress and dislike choices. The callbacks act only on the static fields
 * below.
 */
public class NativeExpress implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener, TTAdDislike.DislikeInteractionCallback {
    private static TTAdNative mTTAdNative;
    private static FrameLayout mExpressContainer;

    private static WindowManager.LayoutParams params;

    public static Context mContext;

    /**
     * The ad currently bound and rendered. onNativeExpressAdLoad destroys the previous one before
     * replacing it, and onDestroy releases it.
     */
    private static TTNativeExpressAd mTTAd;
    private static NativeExpress mListenner;

    private static final String TAG = "NativeExpress_xyz";

    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private static final int HIDE_AD = 2;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that first loads this
     * class. Each post_ method removes pending messages of its own kind first, so only the latest
     * request of each kind fires.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_AD:
                    // An early return in show_ad does not stop the load below; loadExpressAd
                    // repeats the NEED_NATIVE_EXPRESS check itself.
                    show_ad();
                    loadExpressAd();
                    break;
                case LOAD_AD:
                    loadExpressAd( );
                    break;
                case HIDE_AD:
                    hide_ad();
                    break;
            }
        }
    };


    public static void onCreate(Context context) {
        // Later code casts this Context to Activity for the window manager and the dislike
        // callback, so an Activity must be passed.
        mContext = context;

        mListenner = new NativeExpress();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Drops queued work and removes the window from the destroyed Activity; the next load after a
     * new onCreate builds and attaches a new one.
     */
    public static void onDestroy() {
        // Pending messages go first, so a queued load cannot re-create the window after it has
        // been removed.
        mHandler.removeCallbacksAndMessages(null);
        if(mExpressContainer != null) {
            ((Activity) mContext).getWindowManager().removeView(mExpressContainer);
            mExpressContainer = null;
        }

        if(mTTAd != null)
            mTTAd.destroy();
    }

    public static void post_show_ad_delay(long delayMillis) {

        // Replacing instead of adding keeps one SHOW_AD pending. Calls with 2000 ms and then 500
        // ms give a single show, 500 ms after the second call.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delayMillis);
    }

    public static void show_ad() {

        // The value "0" turns the ad off; any other value lets the caller's load go on.
        if(Params.NEED_NATIVE_EXPRESS.equals("0")) {
            Log.e(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }
    }

    public static void post_hide_ad(long delayMillis) {

        Log.e(TAG, "post_hide_ad");
        // A new hide replaces a pending one, so the 1000 ms hide after a click overrides the 16000
        // ms hide queued in onRenderSuccess.
        mHandler.removeMessages(HIDE_AD);
        mHandler.sendEmptyMessageDelayed(HIDE_AD, delayMillis);
    }

    public static void hide_ad() {

        Log.e(TAG, "hide_ad");
        // while the app is paused, retry later
        if(Params.launchPause) {
            Log.d(TAG, "app in pause");
            // Reposts itself every second for as long as launchPause stays true.
            post_hide_ad(1000);

            return;
        }

        // Only the content views are removed; the window itself stays attached, empty, until
        // onDestroy.
        if(mExpressContainer != null)
            mExpressContainer.removeAllViews();
    }

    public static void post_load_ad_delay(long delayMillis) {

        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delayMillis);
    }

    private static void add_ad_container() {

        // The window wraps its content, is centered on screen and is typed as an application
        // window, so it is added through the Activity's own window manager.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager wm = ((Activity) mContext).getWindow().getWindowManager();

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //FLAG_NOT_TOUCH_MODAL 这个是必须的，如果不加，后面的Activity就接收 不到了相关事件了。FLAG_NOT_FOCUSABLE 这个如果不加，不能够弹出。
        params.format = PixelFormat.TRANSPARENT;
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        // Adds mExpressContainer as its own window, so it must already exist; loadExpressAd builds
        // it just before calling here.
        wm.addView(mExpressContainer, params);
    }

    /**
     * Time in ms of the last check that passed; the starting 0 lets the first check pass.
     */
    private static long last_show_time = 0;

    /**
     * Returns true and records the current time when at least gap ms have passed since the last
     * pass. Example: gap 30000 and last pass at t=100000; a call at t=120000 fails, while one at
     * t=130000 passes and stores 130000. The time is stamped when the load starts, so a load that
     * later fails still uses up the interval.
     */
    private static boolean can_show_ad(long gap) {

        if(System.currentTimeMillis() - last_show_time < gap) {
            return false;
        } else {
            last_show_time = System.currentTimeMillis();
            return true;
        }
    }

    private static void loadExpressAd() {

        // Each check below returns early and schedules no retry; this method runs again only when
        // something posts a new show or load.
        if(Params.launchPause) {
            Log.d(TAG, "app in pause");
            return;
        }

        if(Params.is_no_ad_time()) {

            Log.e(TAG, "in no ad time, dont show ad");

            return;
        }

        if(Params.need_block_ad && Params.CITY_NEED_InteractionExpress.equals("1")) {

            Log.e(TAG, "do not need loadExpressAd");

            // Besides skipping this load, swaps the slot id in Params, so later requests use the
            // replacement id.
            Params.NATIVE_EXPRESS_ID = "565465";

            return;
        }

        // The rate is a percentage string, and a draw above it skips the load. With rate "30", a
        // draw of 45 skips and a draw of 30 goes on. A non-numeric value throws
        // NumberFormatException.
        if(MathUtils.get_random_int(0, 100) > Integer.parseInt(Params.NATIVE_INTER_SHOW_RATE)) {
            Log.d(TAG, "do not need nativie inter in rate");
            return;
        }

        if(Params.NEED_NATIVE_EXPRESS.equals("0")) {
            Log.e(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }

        // Checked last, so the interval is stamped only after every other check has passed; the
        // setting is a numeric string in ms.
        if(! can_show_ad(Long.parseLong(Params.INTER_AD_SHOW_INTERAL))) {

            Log.e(TAG, "during advertising time interval");

            return;
        }

        // Built and attached to the window on the first load that passes every check, and again
        // after onDestroy; later loads reuse it.
        if(mExpressContainer == null) {

            // new a one
            mExpressContainer = new FrameLayout(mContext);
            // Content is centered in a white frame that wraps it.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER;
            mExpressContainer.setBackgroundColor(Color.WHITE);
            mExpressContainer.setLayoutParams(fl);


            add_ad_container();
        }

        // Clears whatever the previous ad left before the new request.
        mExpressContainer.removeAllViews();

        //step3:创建TT广告，参考api文档中，创建广告代码和参数相关内容
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.NATIVE_EXPRESS_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //step4:请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadNativeExpressAd(adSlot, mListenner);
    }

    /**
     * Routes clicks, shows and render results to mListenner and sets up dislike handling. Download
     * callbacks are added only when the ad's interaction type is a download.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(mListenner);
        bindDislike(ad, true);
        int interactionType = ad.getInteractionType();

        switch(interactionType){
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:

                ad.setDownloadListener(mListenner); // 注册下载监听器
                break;
        }
    }

    /**
     * 设置广告的不喜欢
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Custom path: with no dislike info or no filter words it returns at once, leaving the ad
        // with no dislike handler and the container untouched.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null) {
                return;
            }

            List<FilterWord> filterWords = dislikeInfo.getFilterWords();
            if(filterWords == null || filterWords.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, filterWords);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.e(TAG, "点击 " + filterWord.getName());

                    post_hide_ad(500);
                }
            });
            ad.setDislikeDialog(dislikeDialog);

            // Clears the container before rendering; onRenderSuccess then adds the new view.
            mExpressContainer.removeAllViews();
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, mListenner);
        mExpressContainer.removeAllViews();
    }

    public static void add_close_btn() {
        try {
            // If the asset cannot be opened or read, the IOException is caught and the ad shows
            // without a close button, so only a click, dislike or the timed hide removes it.
            InputStream input = mContext.getAssets().open("native_ad_close_btn.png");

            //add close btn
            ImageView img = ViewUtils.getImageView(mContext, input, 25, 25,
                    Gravity.RIGHT | Gravity.TOP, new int[]{5, 5, 0, 0}, null);
            input.close();

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e(TAG, "close native inter ad");

                    // Hides after 500 ms, replacing the 16000 ms hide queued at render.
                    post_hide_ad(500);
                }
            });

            // Added after the ad view, so the FrameLayout draws it on top.
            mExpressContainer.addView(img);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ------lisenners

    @Override
    public void onError(int code, String message) {
        Log.e(TAG, "load error : " + code + ", " + message);
        // An answer that arrives after onDestroy is dropped.
        if(mExpressContainer == null) {
            return;
        }
        mExpressContainer.removeAllViews();

        // After clearing, a load error is handed to InteractionExpress.post_show_ad_delay with 500
        // ms; this class schedules no retry of its own.
        InteractionExpress.post_show_ad_delay(500);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null container means onDestroy has already run, so the late result is ignored.
        if (ads == null || ads.size() == 0 || mExpressContainer == null) {
            return;
        }
        // Only the first ad is used, matching setAdCount(1); the one it replaces is released.
        if(mTTAd != null)
            mTTAd.destroy();
        mTTAd = ads.get(0);

        bindAdListener(mTTAd);
        // Start time for the render timing that onRenderFail and onRenderSuccess log.
        startTime = System.currentTimeMillis();
        // The outcome arrives in onRenderSuccess or onRenderFail.
        mTTAd.render();
    }

    private static long startTime = 0;

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(TAG, "广告被点击");

        UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_CLICK", "NORMAL");

        // Hides one second after a click, replacing the 16 s timed hide.
        post_hide_ad(1000);
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e(TAG, "广告展示");

        UmengApi.onUmengEvent("EVENT_NATIVE_INTER_AD_SHOW", "NORMAL");


    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure only logs. The emptied window stays, and nothing is rescheduled.
        Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
        Log.e(TAG, msg + " code:" + code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
        //返回view的宽高 单位 dp
        Log.e(TAG, "渲染成功");

        // Clears first so the window holds only the new view and its close button.
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(view);
        add_close_btn();

        // The ad stays up for 16000 ms unless a click, close or dislike hides it sooner.
        post_hide_ad(16000);
    }

    @Override
    public void onIdle() {
        Log.e(TAG, "点击开始下载");
    }

    /**
     * Set on the first progress callback and never reset, so this message is logged once per
     * process across all ads.
     */
    private static boolean mHasShowDownloadActive = false;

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

        // A choice in the SDK's own dislike dialog clears the ad at once instead of through the
        // delayed hide.
        mExpressContainer.removeAllViews();
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "点击取消 ");
    }

}
