/*
 * Shows a full-screen splash image from assets, then a splash ad on top of it, and finally starts
 * the Unity player activity. A WeakHandler drives the timing. MSG_GO_MAIN moves on after 6 s
 * unless an ad result has arrived. LOAD_SPLASH starts at 2 s and polls every second until the
 * server config is loaded. GO_TO_MAIN_WAIT_CHECK_CITY polls every second until the city check is
 * done. Ad errors, timeouts, skips, countdown ends and a missing view all end in goToMainActivity,
 * which cancels pending messages and finishes. After onStop, the next onResume goes straight to
 * the main activity.
 */
package com.google.runtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.utils.InternetUtils;
import com.google.utils.Params;
import com.google.utils.UmengApi;
import com.union_test.toutiao.config.TTAdManagerHolder;
import com.union_test.toutiao.utils.WeakHandler;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 这个Activity用来加载开屏广告，结束后跳转到主页面。
 */

public class SplashActivity extends Activity implements WeakHandler.IHandler {
    /**
     * Full-screen container added to the decor view above the splash image; it holds the ad view.
     */
    private FrameLayout mSplashContainer;

    /**
     * Delivers every queued message to handleMsg on this activity.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private final static String TAG = "SplashActivity_xyz";
    /**
     * Set in onStop; the next onResume then skips any pending ad work and opens the main activity.
     */
    private boolean mForceGoMain;
    private static final String SPLASH_IMG = "splash_img.png";
    public static SplashActivity mActivity;
    //开屏广告加载超时时间（毫秒）
    private static final int AD_TIME_OUT = 6000;
    private static final int MSG_GO_MAIN = 1;
    private static final int LOAD_SPLASH = 2;
    private static final int GO_TO_MAIN_WAIT_CHECK_CITY = 3;
    private TTAdNative mTTAdNative;
    /**
     * True once the SDK reported any load result; it keeps the 6 s fallback from navigating as
     * well.
     */
    public boolean mHasLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config and SDK setup run first, because loadSplashAd reads Params and the SDK object is
        // created from the holder below.
        Params.init_config(SplashActivity.this);
        // 穿山甲初始化
        TTAdManagerHolder.init(getApplicationContext());

        mActivity = this;
        Log.d(TAG, "onCreate");
        // requestWindowFeature has to come before setContentView, which loadSplashImg calls, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadSplashImg();
        //开屏广告加载后需展示的容器
        mSplashContainer = new FrameLayout(this);
        mSplashContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup)getWindow().getDecorView()).addView(mSplashContainer);

        //step1:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //达到超时时间，跳转主页面
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        //延迟加载开屏广告
        mHandler.removeMessages(LOAD_SPLASH);
        // Example: with the config ready at 3.5 s, LOAD_SPLASH fires at 2 s, 3 s and 4 s and loads
        // at 4 s; if no load callback has arrived by 6 s, the fallback still goes to main.
        mHandler.sendEmptyMessageDelayed(LOAD_SPLASH, 2000);
        UmengApi.onCreate(this);
    }

    private void loadSplashImg(){
        Log.d(TAG, "loadSplashImg");
        ImageView splash_img = new ImageView(this);
        try {
            // If the asset is missing, open throws and the catch only logs it; no content view is
            // set, but the ad container is still added.
            InputStream is = getAssets().open(SPLASH_IMG);
            splash_img.setImageDrawable(Drawable.createFromStream(is, ""));
            is.close();
            //拉伸铺满控件
            splash_img.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams imagePar = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            splash_img.setLayoutParams(imagePar);
            setContentView(splash_img);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Clears both timers before navigating, so a pending message cannot reach goToMainActivity
        // again.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
        NativeInterSplash.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        NativeInterSplash.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeInterSplash.onDestroy();
    }
    private void loadSplashAd() {
        Log.d(TAG, "loadSplashAd");
        // With the native-interstitial splash switched on, NativeInterSplash takes over and the
        // SDK splash below is never requested.
        if(Params.NEED_NATIVE_INTER_SPLASH.equals("1")){
            NativeInterSplash.onCreate(SplashActivity.this);
            return;
        }
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Params.SPLASH_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG,"onError : " + code);
                Log.d(TAG,message + Params.SPLASH_ID);
                // Setting mHasLoaded keeps the fallback timer from also navigating, and the game
                // opens at once.
                mHasLoaded = true;
                showToast(message);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG,"开屏广告请求成功");
                mHasLoaded = true;
                // Clears every pending message, including the 6 s fallback, so from here only the
                // ad callbacks below move on to the main activity.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view!=null){
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                }
                else {
                    goToMainActivity();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG,"onAdClicked");
                        showToast("开屏广告点击");
                        UmengApi.onUmengEvent("EVENT_SPLASH_AD_CLICK",UmengApi.event_label);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG,"onAdShow");
                        showToast("开屏广告展示");
                        UmengApi.onUmengEvent("EVENT_SPLASH_AD_SHOW",UmengApi.event_label);
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG,"onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG,"onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
                // A download listener is attached only to ads whose interaction downloads an app;
                // hasShow limits the progress log to once per ad.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }


    /**
     * Checks run in order: a finishing activity returns, resume-splash mode during a paused launch
     * just finishes without opening the game, an unfinished city check retries in 1 s, and
     * otherwise the Unity activity starts.
     */
    public void goToMainActivity() {
        // Once the splash has finished, a late ad or timer callback must not open the game again.
        if (isFinishing()) {
            return;
        }

        if(Params.NEED_ONRESUME_SPLASH_AD.equals("1") && Params.launchPause){
            finish();
            return;
        }

        // Comes back through GO_TO_MAIN_WAIT_CHECK_CITY every second until
        // InternetUtils.has_check_city is true; removing first keeps only one retry pending.
        if(!InternetUtils.has_check_city) {
            mHandler.removeMessages(GO_TO_MAIN_WAIT_CHECK_CITY);
            mHandler.sendEmptyMessageDelayed(GO_TO_MAIN_WAIT_CHECK_CITY, 1000);
            return;
        }

        Intent intent = new Intent(SplashActivity.this,UnityPlayerActivity.class);
        startActivity(intent);
        mSplashContainer.removeAllViews();
        // Stops the timers and the config polling, which would otherwise still request an ad.
        mHandler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Only writes to the log; no toast is displayed.
     */
    private void showToast(String msg) {
        Log.e(TAG,msg);
    }

    @Override
    public void handleMsg(Message msg) {
        // The checks are separate ifs, and each message matches at most one code. MSG_GO_MAIN does
        // nothing once any load result has arrived.
        if (msg.what == MSG_GO_MAIN&&!mHasLoaded) {
            showToast("广告已超时，跳到主页面");
            goToMainActivity();
        }
        if(msg.what == LOAD_SPLASH){
            // Polls each second until the server config is loaded, because the ad request reads
            // values from it.
            if(Params.server_config_has_load)
                loadSplashAd();
            else {
                mHandler.removeMessages(LOAD_SPLASH);
                mHandler.sendEmptyMessageDelayed(LOAD_SPLASH, 1000);
            }
        }

        if(msg.what == GO_TO_MAIN_WAIT_CHECK_CITY){
            goToMainActivity();
        }
    }

}
