/*
 * Shows template ("express") banner ads from the Bytedance ad SDK in a separate window over an
 * Activity, and reloads them on a timer. After onCreate builds the window, LOAD_AD fires
 * loadExpressAd. onNativeExpressAdLoad keeps the first ad in mTTAd, binds its listeners and calls
 * render. onRenderSuccess puts the rendered view into the container, and the success, fail and
 * show callbacks schedule the next load after the configured interval plus random seconds. The
 * current ad is destroyed when it is replaced or in onDestroy. The class shares Params, including
 * BANNER_ID, with BannerActivity.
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

import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class BannerExpress implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAppDownloadListener, TTAdDislike.DislikeInteractionCallback{
    private static final String TAG = "BannerExpress_xyz";

    /**
     * Must be an Activity: bannerLayout, onDestroy and bindDislike cast it to one.
     */
    public static Context mContext;
    private static TTAdNative mTTAdNative;
    private static BannerExpress mListenner;
    /**
     * Null before onCreate and after onDestroy; the load callbacks check this to drop late
     * answers.
     */
    private static FrameLayout mExpressContainer;
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_AD){
                loadExpressAd();
            }
        }
    };

    /**
     * The ad currently shown or being rendered. Only the latest one is held.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Set just before render so the render callbacks can log how many milliseconds rendering took.
     */
    private static long startTime = 0;
    /**
     * Shared container layout; its width is set to the full screen width in bannerLayout.
     */
    public static FrameLayout.LayoutParams banner_param;
    private static WindowManager.LayoutParams params;

    public static void onCreate(Context context)
    {
        mContext = context;

        // When express banners are turned off, nothing is created and no load is posted.
        if (Params.NEED_BANNER_EXPRESS.equals("0")) {
            Log.e(TAG, "do not need BANNER_EXPRESS");
            return;
        }

        mListenner = new BannerExpress();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        bannerLayout();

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
        if (mExpressContainer != null) {
            ((Activity)mContext).getWindowManager().removeView(mExpressContainer);
            mExpressContainer = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    public static void post_show_ad_delay(long time) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, time);
    }

    public static void post_load_ad_delay(long time) {
        // Clearing the pending LOAD_AD first means only the latest delay counts.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, time);
    }

    private static void bannerLayout()
    {
        mExpressContainer = new FrameLayout(mContext);

        params = new WindowManager.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Throws ClassCastException if mContext is not an Activity.
        WindowManager wm = ((Activity)mContext).getWindow().getWindowManager();

        banner_param = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

        // 根据配置修改位置
        params.height = WRAP_CONTENT;
        params.width = WRAP_CONTENT;
        // "0" places the banner at the bottom centre, and any other value places it at the top
        // centre.
        if (Params.BANNER_IN_TOP.equals("0")) {
            banner_param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            banner_param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }

        int screenW = ViewUtils.getPhoneWidth(mContext);

        banner_param.width = screenW;
        mExpressContainer.setLayoutParams(banner_param);

        // 设置隐藏虚拟按键
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        params.format = PixelFormat.TRANSPARENT;

        // NOT_FOCUSABLE keeps key input with the Activity. NOT_TOUCH_MODAL passes touches outside
        // the banner to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        // 添加广告容器到窗口
        wm.addView(mExpressContainer,params);
    }

    private static void loadExpressAd() {

        // In the no-ad period nothing is requested, and the check repeats every 60 s.
        if (Params.is_no_ad_time()) {
            post_load_ad_delay(60000);
            Log.e(TAG, "in no ad time, dont show ad");
            return;
        }

        // Returns without posting a load, so reloading stops until another callback posts one. It
        // also overwrites the shared Params.BANNER_ID for later requests from either banner class.
        if (Params.need_block_ad && Params.CITY_NEED_BANNER_EXPRESS.equals("1") ) {
            Log.e(TAG, "do not need ExpressAd");
            Params.BANNER_ID = "456454";
            return;
        }

        // The old banner is cleared before the request, so the area stays empty until the next
        // render succeeds.
        mExpressContainer.removeAllViews();

        // Requests one ad with a 350x60 dp template view and a 640x320 image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.BANNER_ID)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(350, 60) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        // The answer arrives at onNativeExpressAdLoad or onError.
        mTTAdNative.loadBannerExpressAd(adSlot, mListenner);
    }

    /**
     * Routes clicks, shows and render results to mListenner and sets the default dislike style.
     * Only download-type ads also get the download listener.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(mListenner);

        //使用默认个性化模板中默认dislike弹出样式
        bindDislike(ad, false);

        //可选，下载监听设置，仅下载类广告 (交互类型 4)
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }

        ad.setDownloadListener(mListenner); // 注册下载监听器
    }

    /**
     * With customStyle, the ad gets a DislikeDialog built from its filter words, and nothing is
     * set when there is no dislike info or no filter words. Otherwise the SDK's own dialog reports
     * to onSelected and onCancel. This class calls it only with false.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null) {
                return;
            }
            List<FilterWord> filterWords = dislikeInfo.getFilterWords();
            if (filterWords == null || filterWords.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, filterWords);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    Log.e(TAG, "点击 " + filterWord.getName());
                    // Removes the banner without scheduling another load.
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认样式
        ad.setDislikeCallback((Activity)mContext, mListenner);
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG, "load error : " + code + ", " + message);
        // An answer that arrives after onDestroy is dropped.
        if (mExpressContainer == null) {
            return;
        }
        mExpressContainer.removeAllViews();
        // Unlike BannerActivity's fixed retry, a load error waits for the configured interval plus
        // random seconds.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result, or one that arrives after onDestroy, returns without scheduling another
        // load. The refresh cycle resumes only if another callback posts one.
        if (ads == null || ads.size() == 0 || mExpressContainer == null){
            return;
        }
        // Only the latest ad is kept in mTTAd; the one it replaces is destroyed here.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        // Only the first ad of the list is used; the request asks for one.
        mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        startTime = System.currentTimeMillis();
        // Rendering finishes later in onRenderSuccess or onRenderFail.
        mTTAd.render();
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e(TAG, "广告被点击");
        UmengApi.onUmengEvent("EVENT_BANNER_CLICK", "normal");
        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.e(TAG, "广告展示");
        UmengApi.onUmengEvent("EVENT_BANNER_SHOW", "normal");
        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
        Log.e(TAG, msg + " code:" + code);

        // A failed render still schedules the next load, so the cycle continues.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
        Log.e(TAG, "渲染成功");
        //返回view的宽高 单位 dp
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(view);

        // If onAdShow also fires, its later post replaces this one, because each post clears the
        // previous LOAD_AD.
        post_load_ad_delay(Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onIdle() {
        Log.e(TAG, "点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The log appears only once per process, because the flag below is only ever set to true.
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

    private static boolean mHasShowDownloadActive = false;

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.e(TAG, "点击安装");
    }

    @Override
    public void onShow() {
        Log.e(TAG, "onShow");
        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.e(TAG, "点击 " + value);
        //用户选择不喜欢原因后，移除广告展示
        mExpressContainer.removeAllViews();

        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);

    }

    @Override
    public void onCancel() {
        Log.e(TAG, "点击取消 ");

        // Cancelling the dislike dialog keeps the banner and just schedules the next load.
        post_load_ad_delay( Long.parseLong(Params.BANNER_SHOW_INTERNAL) + MathUtils.get_random_int(0, 10) * 1000);
    }
}
