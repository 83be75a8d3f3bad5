/*
 * Shows a banner template ad from the ad SDK in its own application window at the top or bottom of
 * the Activity, and refreshes it on a timer. onCreate stores the Context and the listener and
 * queues the first load 5 s later. After that, every successful render, hide, load error and
 * render failure queues the next load, so the cycle runs on its own. It stops when onDestroy drops
 * pending messages or when a load is skipped by its checks. A load that passes its checks creates
 * the window if needed and requests one ad; onNativeExpressAdLoad binds listeners and renders, and
 * onRenderSuccess fills the window.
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
 * The single instance in mListenner handles every SDK callback for the banner: loading, rendering,
 * clicks, downloads and dislike. Those callbacks act on the static fields.
 */
public class NativeInterBanner implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener, TTAdDislike.DislikeInteractionCallback {
    private static TTAdNative mTTAdNative;
    private static FrameLayout mExpressContainer;

    private static WindowManager.LayoutParams params;

    public static Context mContext;

    /**
     * The banner ad currently rendered; it is destroyed when a newer ad replaces it or in
     * onDestroy.
     */
    private static TTNativeExpressAd mTTAd;
    private static NativeInterBanner mListenner;

    private static final String TAG = "NativeInterBanner_xyz";

    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    private static final int HIDE_AD = 2;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first loads
     * this class. A new post of a kind replaces a pending one of that kind.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    // The load runs whatever show_ad decides; loadExpressAd checks
                    // NEED_NATIVE_INTER_BANNER itself.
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
        mContext = context;

        mListenner = new NativeInterBanner();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        // Starts the refresh cycle; the first load is queued 5000 ms after creation.
        post_load_ad_delay(5000);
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
        mHandler.removeCallbacksAndMessages(null);
        if(mExpressContainer != null) {
            ((Activity) mContext).getWindowManager().removeView(mExpressContainer);
            mExpressContainer = null;
        }

        if(mTTAd != null)
            mTTAd.destroy();
    }

    public static void post_show_ad_delay(long delayMillis) {

        // Only one SHOW_AD stays pending, and the last call's delay wins.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delayMillis);
    }

    public static void show_ad() {

        // "0" turns the banner off; any other value lets the load go on.
        if(Params.NEED_NATIVE_INTER_BANNER.equals("0")) {
            Log.e(TAG, "loadInteractionAd, do not need NATIVE_EXPRESS");
            return;
        }
    }

    public static void post_hide_ad(long delayMillis) {

        // A newer hide replaces a pending one.
        mHandler.removeMessages(HIDE_AD);
        mHandler.sendEmptyMessageDelayed(HIDE_AD, delayMillis);
    }

    public static void hide_ad() {

        if(mExpressContainer != null)
            mExpressContainer.removeAllViews();

        // Hiding also queues the next load after BANNER_SHOW_INTERNAL ms, so a close or dislike
        // empties the banner only until the next refresh.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL));
    }

    public static void post_load_ad_delay(long delayMillis) {

        // onRenderSuccess, hide_ad, onError and onRenderFail all end here, so only the most recent
        // delay stays pending.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delayMillis);
    }

    private static void add_ad_container() {

        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager wm = ((Activity) mContext).getWindow().getWindowManager();

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // BANNER_IN_TOP "0" puts the window at the bottom center; any other value puts it at the
        // top center.
        if(Params.BANNER_IN_TOP.equals("0")) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //FLAG_NOT_TOUCH_MODAL 这个是必须的，如果不加，后面的Activity就接收 不到了相关事件了。FLAG_NOT_FOCUSABLE 这个如果不加，不能够弹出。
        params.format = PixelFormat.TRANSPARENT;
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        // The container must exist before this call; loadExpressAd builds it just before.
        wm.addView(mExpressContainer, params);
    }

    /**
     * Time in ms of the last passed interval check; 0 lets the first check pass.
     */
    private static long last_show_time = 0;

    /**
     * Passes and stamps the current time when at least gap ms have passed since the last pass.
     * Example: with gap 20000 and last pass at t=50000, t=60000 fails and t=70000 passes.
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

        // No check here reschedules a load, so a skipped load ends the refresh cycle until
        // something posts another show or load.
        if(Params.is_no_ad_time()) {

            Log.e(TAG, "in no ad time, dont show ad");

            return;
        }
        
        if(Params.need_block_ad && Params.CITY_NEED_BANNER_EXPRESS.equals("1")) {

            Log.e(TAG, "do not need loadExpressAd");

            // Also swaps the banner slot id in Params, so later requests use the replacement id.
            Params.BANNER_ID = "565465";

            return;
        }

        // Uses the same NATIVE_INTER_SHOW_RATE percentage as the native ad. With rate "60", a draw
        // of 75 skips and a draw of 60 goes on; a non-numeric value throws NumberFormatException.
        if(MathUtils.get_random_int(0, 100) > Integer.parseInt(Params.NATIVE_INTER_SHOW_RATE)) {
            Log.d(TAG, "do not need banner in rate");
            return;
        }
        
        // Checked after the random draw, so a switched-off banner still uses up a draw.
        if(Params.NEED_NATIVE_INTER_BANNER.equals("0")) {
            Log.e(TAG, "do not need native inter banner");
            return;
        }

        // The window is created and attached on the first load that passes every check, and again
        // after onDestroy.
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

        // Clears the last banner before requesting a new one.
        mExpressContainer.removeAllViews();

        //step3:创建TT广告，参考api文档中，创建广告代码和参数相关内容
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.BANNER_ID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 60) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(350, 60)
                .build();
        //step4:请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadNativeExpressAd(adSlot, mListenner);
    }

    /**
     * Sends clicks, shows and render results to mListenner, sets up dislike handling, and adds
     * download callbacks only for download-type ads.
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
        // With no dislike info or no filter words it returns early, giving the banner no dislike
        // handler.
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

                    // The chosen reason hides after 500 ms, and hide_ad then queues the next load.
                    post_hide_ad(500);
                }
            });
            ad.setDislikeDialog(dislikeDialog);

            // Clears before rendering so onRenderSuccess starts from an empty window.
            mExpressContainer.removeAllViews();
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, mListenner);
        mExpressContainer.removeAllViews();
    }

    public static void add_close_btn() {
        try {
            // If the asset cannot be opened, the IOException is caught and the banner shows
            // without a close button until the next refresh.
            InputStream input = mContext.getAssets().open("native_ad_close_btn.png");

            //add close btn
            ImageView img = ViewUtils.getImageView(mContext, input, 25, 25,
                    Gravity.RIGHT | Gravity.TOP, new int[]{5, 5, 0, 0}, null);
            input.close();

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e(TAG, "close native inter ad");

                    // Closing hides after 500 ms; hide_ad then queues the next refresh.
                    post_hide_ad(500);
                }
            });

            // Added after the banner view, so the FrameLayout draws it on top.
            mExpressContainer.addView(img);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ------lisenners

    @Override
    public void onError(int code, String message) {
        // A load error clears the window and retries after 10 s, unless onDestroy has already run.
        Log.e(TAG, "load error : " + code + ", " + message);
        // An answer that arrives after onDestroy is dropped.
        if(mExpressContainer == null) {
            return;
        }
        mExpressContainer.removeAllViews();

        post_load_ad_delay(10000);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null container means onDestroy has already run, so the late result is dropped.
        if (ads == null || ads.size() == 0 || mExpressContainer == null) {
            return;
        }
        // Only the first ad is used, matching setAdCount(1); the one it replaces is released.
        if(mTTAd != null)
            mTTAd.destroy();
        // Only the first ad is used, matching the count of one requested; the previous ad was
        // released just before.
        mTTAd = ads.get(0);

        bindAdListener(mTTAd);
        // Start time for the render timing that the render callbacks log.
        startTime = System.currentTimeMillis();
        mTTAd.render();
    }

    private static long startTime = 0;

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(TAG, "广告被点击");

        // A click only sends the analytics event; the banner stays until the next refresh or a
        // close.
        UmengApi.onUmengEvent("EVENT_BANNER_CLICK", "NORMAL");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e(TAG, "广告展示");

        // Counts the impression; the show-to-show interval comes from the load timer alone.
        UmengApi.onUmengEvent("EVENT_BANNER_SHOW", "NORMAL");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
        Log.e(TAG, msg + " code:" + code);

        // A render failure retries the load after 10 s.
        post_load_ad_delay(10000);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
        //返回view的宽高 单位 dp
        Log.e(TAG, "渲染成功");

        // Clears first so the window holds only the new banner and its close button.
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(view);
        add_close_btn();

        // The next refresh comes after BANNER_SHOW_INTERNAL ms, a numeric string; a close in
        // between clears the view, and hide_ad queues the same delay again.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL));
    }

    @Override
    public void onIdle() {
        Log.e(TAG, "点击开始下载");
    }

    /**
     * Set on the first progress callback and never reset, so the message is logged once per
     * process.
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

        // A choice in the SDK's own dislike dialog clears the banner at once; unlike hide_ad, it
        // queues no next load.
        mExpressContainer.removeAllViews();
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "点击取消 ");
    }

}
