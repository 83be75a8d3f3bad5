/*
 * Sets up the MetaApi SDK, an optional player login and timed video ads, routing each delayed
 * action through one static Handler. onCreate stores the context, records the start time,
 * initialises both video helpers and the SDK, then has AdManager schedule the first full-screen
 * and reward videos. Each post method records video_type and queues a message, and handleMessage
 * reads that type when the message fires. Every full-screen show schedules the next one, so the
 * ads keep looping. mContext must be an Activity, because init and login cast it.
 */
package com.google.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.api.InitCallback;
import com.meta.android.mpg.common.api.LoginCallback;
import com.meta.android.mpg.common.api.ServerStatusListener;

public class MetaPlayGameApi implements LoginCallback {

    private final static String TAG = "MetaPlayGameApi_xyz";
    public static Context mContext;
    /**
     * Message codes for mHandler. Each post removes any pending message of its code first, so at
     * most one of each kind is waiting.
     */
    private final static int LOGIN = 0;
    private final static int SHOW_VIDEO = 1;
    private final static int SHOW_FULL_VIDEO = 2;

    /**
     * Shared between the post methods and handleMessage. Both post methods write it, so the value
     * read when a message fires comes from whichever post ran last.
     */
    public static int video_type = -1;

    //------------------------onCreate onStart onResume------------------------

    public static void onCreate(Context context) {
        mContext = context;
        MetaParams.game_start_time = System.currentTimeMillis();
        init();
        // Long.parseLong throws NumberFormatException when the config string is not a whole
        // number, and that aborts the rest of onCreate.
        AdManager.post_show_full_video(Long.parseLong(MetaParams.FULL_VIDEO_INTERVAL_LOOP_TIME));
        AdManager.post_show_reward_video(Long.parseLong(MetaParams.REWARD_VIDEO_INTERVAL_TIME), -1);
        test_ad();
    }

    public static void test_ad() {
        // A test switch. When it is "1", an extra full-screen show is queued 10000 ms after start.
        if (MetaParams.NEED_TEST_FULL_VIDEO.equals("1")) {
            post_show_full_video(10000);
        }
    }

    public static void onResume() {

    }


    //------------------------Handler------------------------

    public static Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_VIDEO:
                    MetaVideoUtils.show_video(video_type);
                    break;

                case SHOW_FULL_VIDEO:
                    MetaFullVideoUtils.show_video(video_type);

                    // Rescheduling after every show keeps the full-screen loop going.
                    AdManager.post_show_full_video(Long.parseLong(MetaParams.FULL_VIDEO_INTERVAL_LOOP_TIME));
                    break;

                case LOGIN:
                    login();
                    break;
            }
        }

    };

    //------------------------延迟播放------------------------

    public static void post_show_video(long delay, int video_type) {
        MetaPlayGameApi.video_type = video_type;
        // Removing the pending message first keeps only the latest request. Posting with 5000 and
        // then with 1000 leaves a single show 1000 ms out.
        mHandler.removeMessages(SHOW_VIDEO);
        mHandler.sendEmptyMessageDelayed(SHOW_VIDEO, delay);
    }

    public static void post_show_full_video(long delay) {
        MetaPlayGameApi.video_type = -1;
        mHandler.removeMessages(SHOW_FULL_VIDEO);
        mHandler.sendEmptyMessageDelayed(SHOW_FULL_VIDEO, delay);
    }

    //-----------------------广告初始化-------------------------

    private static void init() {
        MetaVideoUtils.onCreate(mContext);
        MetaFullVideoUtils.onCreate(mContext);

        // Login runs 3000 ms after init, through the handler rather than directly.
        if (MetaParams.NEED_LOGIN.equals("1")) {
            mHandler.removeMessages(LOGIN);
            mHandler.sendEmptyMessageDelayed(LOGIN, 3000);
        }

        // The SDK is given the Application, not the Activity. The callback only logs the result.
        MetaApi.initMetaSdk(((Activity) mContext).getApplication(), MetaParams.APP_KEY, new InitCallback() {
            @Override
            public void onInitialized(EventResult result) {
                if (result == EventResult.SUCCESS) {
                    Log.d(TAG, "init success");
                } else {
                    Log.d(TAG, result.toString() + MetaParams.APP_KEY);
                }
            }
        });
        // A stop notice only shows a toast, while a confirmed stop kills this process.
        MetaApi.addServerStatusListener(new ServerStatusListener() {
            @Override
            public void onReceiveServerStop() {
                Log.i("addServerStatusListener", "onReceiveServerStop");
                Toast.makeText(mContext, "停服维护", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConfirmServerStop() {
                Log.i("addServerStatusListener", "onConfirmServerStop");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    //------------------------登录接口------------------------

    public static void login() {
        // Each login passes a fresh instance as the callback. The instance holds no fields, and
        // its callbacks use the static mContext.
        MetaApi.login((Activity) mContext, new MetaPlayGameApi());
    }

    @Override
    public void loginSuccess(String userId, String userName, String code, String userSignature) {
        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginFail(EventResult eventResult) {
        Toast.makeText(mContext, String.format("登录失败: %s", eventResult.getMessage()), Toast.LENGTH_SHORT).show();
    }
}
