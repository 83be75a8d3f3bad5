package com.google.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.utils.AdManager;
import com.google.utils.AppRunner;
import com.google.utils.Params;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Full-screen and reward videos started from MainActivity. */
public class VideoAdTest extends AdTestBase {
    private static final String REWARD = "RewardUtils_xyz";

    /**
     * Asks for a video, reads the flag after 1 s, then gives it 4 more seconds. A shown video
     * plays out in about 3 s (fullVideoLoopsAndHandsOver), so it is closed and the flag reset
     * before the next call.
     */
    private static boolean fullVideoShows() {
        FullScreenVideoActivity.post_show_ad_delay(0, -1);
        AppRunner.advance(1000);
        boolean shown = FullScreenVideoActivity.full_video_showed;
        AppRunner.advance(4000);
        return shown;
    }

    /** Shown 15 s after resume, closed after playing, shown again on its loop; with no ad ready, handed to the platform. */
    @Test
    public void fullVideoLoopsAndHandsOver() {
        Params.SWITCH_CHUAN_FULL_VIDEO_RATE = "100";
        Params.FULL_SCREEN_VIDEO_LOOP_TIME = "20000";
        FullScreenVideoActivity.full_video_showed = false;
        main();
        // The first video shows 15 s after resume.
        AppRunner.advance(15000);
        Dialog first = getLatestDialog();
        assertTrue(adShown(first) && FullScreenVideoActivity.full_video_showed);
        AppRunner.advance(3000);
        assertFalse(first.isShowing() || FullScreenVideoActivity.full_video_showed);
        // FULL_SCREEN_VIDEO_LOOP_TIME of 20000 ms brings the next dialog within these 20 s.
        AppRunner.advance(20000);
        assertNotSame(first, getLatestDialog());
        assertTrue(adShown(getLatestDialog()));
        AppRunner.advance(3000);
        // No ad is ready at this point, so the request goes to the platform, as the
        // game_start_time log shows.
        assertFalse(logged("MetaFullVideoUtils_xyz", "game_start_time"));
        FullScreenVideoActivity.post_show_ad_delay(0, -1);
        AppRunner.advance(500);
        assertTrue(logged("MetaFullVideoUtils_xyz", "game_start_time"));
    }

    /** With NEED_FULL_SCREEN_VIDEO=0 nothing loads for three minutes, and the video is still handed to the platform. */
    @Test
    public void fullVideoOffHandsOver() {
        Params.NEED_FULL_SCREEN_VIDEO = "0";
        Params.SWITCH_CHUAN_FULL_VIDEO_RATE = "100";
        // Both static fields are cleared, so the run starts with no ad native and no loaded ad.
        ReflectionHelpers.setStaticField(FullScreenVideoActivity.class, "mTTAdNative", null);
        ReflectionHelpers.setStaticField(FullScreenVideoActivity.class, "mttFullVideoAd", null);
        main();
        AppRunner.advance(180000);
        assertTrue(logged("FullScreenVideo_xyz", "do not need FullScreenVideoAd"));
        assertTrue(logged("MetaFullVideoUtils_xyz", "game_start_time"));
    }

    /** No-ad time, the interval (kept in a blocking city) and the city block each keep a ready video off. */
    @Test
    public void fullVideoGates() {
        Params.SWITCH_CHUAN_FULL_VIDEO_RATE = "100";
        FullScreenVideoActivity.full_video_showed = false;
        main();
        AppRunner.advance(2000);
        // 600000 ms is ten minutes and the app started 2 s ago, so this is still no-ad time.
        Params.NO_AD_TIME = "600000";
        assertFalse(fullVideoShows());
        Params.NO_AD_TIME = "1";
        assertTrue(fullVideoShows());
        // Only the city block has changed here, and it keeps the video off.
        Params.need_block_ad = true;
        assertFalse(fullVideoShows());
        // With the interval at 0, CITY_NEED_FULL_SCREEN_VIDEO alone decides the next two checks.
        Params.FULL_SCREEN_VIDEO_SHOW_INTERNAL = "0";
        Params.CITY_NEED_FULL_SCREEN_VIDEO = "1";
        assertFalse(fullVideoShows());
        Params.CITY_NEED_FULL_SCREEN_VIDEO = "0";
        assertTrue(fullVideoShows());
    }

    /** Closing the video grants the pending reward; the ask-first dialog's "不了" fails it and "好" plays it; a video error fails it. */
    @Test
    public void rewardVideoRewardsAndFails() {
        Params.SWITCH_CHUAN_REWARD_VIDEO_RATE = "100";
        Activity main = main();
        // The last argument is the reward id, echoed in the logs as "giveReward : 3".
        AdManager.post_show_reward_video(0, 3);
        AppRunner.advance(500);
        assertTrue(adShown(getLatestDialog()));
        AppRunner.advance(3000);
        assertTrue(logged(REWARD, "giveReward : 3"));
        RewardVideoActivity.post_show_dialog_video("看视频领奖励?", 4);
        AppRunner.advance(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.advance(500);
        assertTrue(logged(REWARD, "rewardFailed : 4"));
        RewardVideoActivity.post_show_dialog_video("看视频领奖励?", 5);
        AppRunner.advance(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.advance(1000);
        assertTrue(adShown(getLatestDialog()));
        AppRunner.advance(3000);
        assertTrue(logged(REWARD, "giveReward : 5"));
        AppRunner.advance(1000);
        // With MainActivity finishing, the next request fails with its id, 6.
        main.finish();
        AdManager.post_show_reward_video(0, 6);
        AppRunner.advance(500);
        assertTrue(logged(REWARD, "rewardFailed : 6"));
    }
}
