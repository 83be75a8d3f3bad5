/*
 * Logs the reward outcome for any type. For a type of 0 or more it also shows a short toast on
 * ViewUtils.mContext, so ViewUtils.init must have run first.
 */
package com.google.utils;

import android.util.Log;
import android.widget.Toast;

public class RewardUtils {

    private static final String TAG = "RewardUtils_xyz";

    // type -1: no reward is owed
    public static void giveReward(int type) {
        Log.e(TAG, "giveReward : " + type);
        if (type < 0) return;
        Toast.makeText(ViewUtils.mContext, "奖励已发放", Toast.LENGTH_SHORT).show();
    }

    public static void rewardFailed(int type) {
        Log.e(TAG, "rewardFailed : " + type);
        if (type < 0) return;
        Toast.makeText(ViewUtils.mContext, "奖励发放失败", Toast.LENGTH_SHORT).show();
    }
}
