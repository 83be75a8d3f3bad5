/*
 * Robolectric tests of the platform SDK wrapper as MainActivity starts it: init, login, the reward
 * and full-screen videos, and the hand-over from the ad SDK's activities. setUp starts a
 * LocalServer, which points "mpg.api.base" at itself, and answers the state path with empty JSON.
 * It also sets a test app key with login off and static Params that route AdManager's videos to
 * the platform. Results are read from log lines by substring and from ShadowToast. The clock moves
 * by AppRunner.advance, and LocalServer.until polls for answers that arrive over the socket.
 */
package com.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.google.runtime.FullScreenVideoActivity;
import com.google.runtime.RewardVideoActivity;
import com.google.soutgouchuanshanjia.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The platform SDK from MainActivity's start: init, login, its reward and full video, the hand-over from the ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class MetaPlayGameTest {
    /**
     * Only the path is used, because requests sent straight to "mpg.api.base" carry just the path
     * as their URI.
     */
    private static final String STATE = "/apiserv/maintain/front/v1/state";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        server.answer(STATE, "{}");
        // These are statics, so every test starts from these values and changes only what it needs
        // before startMain.
        MetaParams.APP_KEY = "mpg5100001";
        MetaParams.NEED_LOGIN = "0";
        Params.need_block_ad = true;
        Params.CITY_NEED_REWARD_VIDEO = "1";
        Params.CITY_NEED_FULL_SCREEN_VIDEO = "1";
        Params.SWITCH_CHUAN_FULL_VIDEO_RATE = "100";
        Params.SWITCH_CHUAN_REWARD_VIDEO_RATE = "100";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void startMain() {
        AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
    }

    /**
     * Substring match, so a message only has to contain the text.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(msg)) return true;
        }
        return false;
    }

    /** The SDK starts with success, its server-stop listener shows "停服维护"; with NEED_LOGIN=1 the login runs after 3 s and shows "登录成功". */
    @Test
    public void startsAndLogsInAfterThreeSeconds() throws Exception {
        // A return_code of 200 with a title and content is expected to show the server-stop toast.
        server.answer(STATE, "{'return_code':200,'data':{'title':'t','content':'c'}}");
        MetaParams.NEED_LOGIN = "1";
        startMain();
        assertTrue(logged("MetaPlayGameApi_xyz", "init success"));
        assertTrue(logged("MetaVideoUtils_xyz", "init MetaVideoUtils success"));
        // The state answer arrives over the socket, outside Robolectric's clock, so the looper is
        // polled in real time.
        LocalServer.until(() -> ShadowToast.showedToast("停服维护"));
        assertTrue(ShadowToast.showedToast("停服维护"));
        // After 2 s the login toast is not there yet; one more second reaches the 3 s login delay.
        AppRunner.advance(2000);
        assertNotEquals("登录成功", ShadowToast.getTextOfLatestToast());
        AppRunner.advance(1000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** Without an app key the start fails, the login shows its failure and the platform video reports failure. */
    @Test
    public void withoutKeyLoginAndVideoFail() {
        // With an empty key the init fails, and the login after 3 s shows a failure toast.
        MetaParams.APP_KEY = "";
        MetaParams.NEED_LOGIN = "1";
        startMain();
        assertTrue(logged("MetaPlayGameApi_xyz", "ERROR_INIT_FAIL"));
        AppRunner.advance(3000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败: "));
        // The reward video then reports failure, with the not-initialised log line and the failure
        // toast.
        AdManager.post_show_reward_video(0, 1);
        AppRunner.advance(1000);
        assertTrue(logged("MetaVideoUtils_xyz", "未初始化验证"));
        assertEquals("奖励发放失败", ShadowToast.getTextOfLatestToast());
    }

    /** AdManager hands a reward video to the platform in a blocked city; close reports success, an old system failure. */
    @Test
    public void rewardVideoSucceedsOnCloseAndFailsWhenUnsupported() {
        startMain();
        // After this 1000 ms and 1 s of clock the show is logged; the reward toast appears only
        // after 3 more seconds.
        AdManager.post_show_reward_video(1000, 1);
        AppRunner.advance(1000);
        assertTrue(logged("MetaVideoUtils_xyz", "onVideoShow"));
        assertNotEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
        AppRunner.advance(3000);
        assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
        // SDK_INT is lowered to KITKAT for a single call and restored in finally, so later tests
        // see the real level again.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            MetaVideoUtils.show_video(2);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(logged("MetaVideoUtils_xyz", "ad not support"));
        assertEquals("奖励发放失败", ShadowToast.getTextOfLatestToast());
    }

    /** MetaFullVideoUtils keeps NO_AD_TIME and FULL_VIDEO_INTERVAL_TIME; every Nth show is a reward video. */
    @Test
    public void fullVideoObeysNoAdTimeIntervalAndEveryNth() {
        startMain();
        // The four calls below fall at 3, 6, 9 and 12 s of clock. The first is within NO_AD_TIME
        // and is refused; the second shows; the third is held back. The fourth is the second show
        // and so, with a count setting of 2, a reward video.
        MetaParams.NO_AD_TIME = "5000";
        MetaParams.FULL_VIDEO_INTERVAL_TIME = "10000";
        MetaParams.FULL_VIDEO_INTERVAL_LOOP_TIME = "600000";
        MetaParams.REWARD_VIDEO_SHOW_WHEN_FULL_VIDEO_SHOW_COUNT = "2";
        // The counter and the private last_show_time are statics, so they are reset here, the
        // latter by reflection.
        MetaFullVideoUtils.full_video_has_showed_count = 0;
        ReflectionHelpers.setStaticField(MetaFullVideoUtils.class, "last_show_time", 0L);
        showFullVideoAfter(3000);
        assertTrue(logged("MetaFullVideoUtils_xyz", "in no ad time"));
        assertEquals(0, MetaFullVideoUtils.full_video_has_showed_count);
        showFullVideoAfter(3000);
        assertEquals(1, MetaFullVideoUtils.full_video_has_showed_count);
        assertTrue(logged("MetaFullVideoUtils_xyz", "onVideoShow"));
        showFullVideoAfter(3000);
        assertEquals(1, MetaFullVideoUtils.full_video_has_showed_count);
        assertFalse(logged("MetaVideoUtils_xyz", "onVideoShow"));
        showFullVideoAfter(3000);
        assertEquals(2, MetaFullVideoUtils.full_video_has_showed_count);
        assertTrue(logged("MetaVideoUtils_xyz", "onVideoShow"));
    }

    private static void showFullVideoAfter(long ms) {
        AdManager.post_show_full_video(ms);
        AppRunner.advance(ms);
    }

    /** With no ad of the ad SDK ready, FullScreenVideoActivity and RewardVideoActivity hand over to the platform's videos. */
    @Test
    public void adActivitiesHandOverWhenNoAdIsReady() {
        // Empty ad IDs and null static ads leave no ad of the ad SDK ready, so both activities
        // have to hand over.
        Params.FULL_SCREEN_VIDEO_ID = "";
        Params.REWARD_VIDEO_ID = "";
        startMain();
        // need_block_ad is cleared only after startMain, so the start still takes the platform
        // path while later videos go through the ad SDK's activities.
        Params.need_block_ad = false;
        MetaParams.NO_AD_TIME = "0";
        MetaParams.FULL_VIDEO_INTERVAL_TIME = "0";
        ReflectionHelpers.setStaticField(FullScreenVideoActivity.class, "mttFullVideoAd", null);
        ReflectionHelpers.setStaticField(RewardVideoActivity.class, "mttRewardVideoAd", null);
        FullScreenVideoActivity.full_video_showed = false;
        // No full-video call is made here; 16 s of clock are expected to bring one from what
        // MainActivity's start scheduled.
        AppRunner.advance(16000);
        assertTrue(logged("MetaFullVideoUtils_xyz", "onVideoShow"));
        // The reward video hands over too, and 4 s later it is shown with the reward toast.
        AdManager.post_show_reward_video(0, 3);
        AppRunner.advance(4000);
        assertTrue(logged("MetaVideoUtils_xyz", "onVideoShow"));
        assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
    }
}
