package com.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.runtime.FullScreenVideoActivity;
import com.google.runtime.RewardVideoActivity;
import com.google.runtime.SplashActivity;

public class AdManager {
    private static Context mContext;
    private static final String TAG = "AdManager_XYZ";

    public static void onCreate(Context mContext) {
        AdManager.mContext = mContext;
    }



    public static void onResume() {
        if (Params.is_in_home)
            post_onResumeSplashAD();
    }

    private static final int CHECK_IN_HOME = 1;
    private static void check_in_home() {
        mHandler.removeMessages(CHECK_IN_HOME);
        mHandler.sendEmptyMessageDelayed(CHECK_IN_HOME, 500);
    }


    public static void onPause() {
        check_in_home();
    }


    private static final int SHOW_SPLASH_AD = 0;

    public static void post_onResumeSplashAD() {
        mHandler.removeMessages(SHOW_SPLASH_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_SPLASH_AD, 500);
    }

    public static boolean resume_splash_ad_showed = true;

    public static void onResumeSplashAD() {
        Log.e(TAG, "resume_splash_ad_showed : " + resume_splash_ad_showed);
        if (resume_splash_ad_showed) {
            resume_splash_ad_showed = false;
        }
        else {
            resume_splash_ad_showed = true;

            if (Params.NEED_ONRESUME_SPLASH_AD.equals("1")) {
                Intent intent = new Intent(mContext, SplashActivity.class);
                ((Activity) mContext).startActivity(intent);
            }
        }
    }


    public static void onDestroy() {

    }

    private static void test() {
        post_show_reward_video( 1000, 1);
        post_show_full_video(1000);
    }

    public static void post_show_reward_video(long delayMillis, int reward_type) {
        if ((Params.need_block_ad && Params.CITY_NEED_REWARD_VIDEO.equals("1")) ||
                MathUtils.get_random_int(0, 100) > Integer.parseInt(Params.SWITCH_CHUAN_REWARD_VIDEO_RATE)) {
            Log.d(TAG, "show mate reward video");
            MetaPlayGameApi.post_show_video(delayMillis, reward_type);
        }
        else {
            RewardVideoActivity.post_show_ad_delay(delayMillis, reward_type);
        }

    }

    public static void post_show_full_video(long delayMillis) {
        if ((Params.need_block_ad && Params.CITY_NEED_FULL_SCREEN_VIDEO.equals("1")) ||
                MathUtils.get_random_int(0, 100) > Integer.parseInt(Params.SWITCH_CHUAN_FULL_VIDEO_RATE)) {
            Log.d(TAG, "show mate full video");
            MetaPlayGameApi.post_show_full_video(delayMillis);
        }
        else {
            FullScreenVideoActivity.post_show_ad_delay(delayMillis, -1);
        }

    }

    //获取激励视频失败
    public static void onRewardVideoFailed(int reward_type) {
        RewardUtils.rewardFailed(reward_type);
    }

    //获取激励视频成功
    public static void onRewardVideoSuccess(int reward_type) {
        RewardUtils.giveReward(reward_type);
    }


    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_SPLASH_AD:
                    onResumeSplashAD();
                    break;
                case CHECK_IN_HOME:
                    resume_splash_ad_showed = false;
                    Params.is_in_home = ApkUtils.isHome(mContext);
                    Log.e(TAG, "Params.is_in_home : " + Params.is_in_home);
                    break;
            }
        }
    };
}
